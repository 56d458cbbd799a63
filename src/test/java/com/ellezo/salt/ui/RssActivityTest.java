/*
 * Drives the RSS reader activity against a local feed server that runs once for the whole class.
 * It checks the article list, the in-app web page, offline and broken-feed handling, and the
 * new-feed flag. Each test starts with the feed file deleted, so the activity has to download the
 * feed unless a test first writes its own content into that file. Background loading is awaited
 * with Idle.until, while fragment changes and posted callbacks are drained with
 * ShadowLooper.idleMainLooper. Web page behaviour is checked by calling the activity's
 * WebViewClient directly, since Robolectric's WebView renders nothing.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.Idle;
import com.ellezo.salt.LocalServer;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.rss.RssManager;
import com.ellezo.salt.widget.toolbar.WatermarkToolbar;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RssActivityTest {

    // The RSS feed stand-in, on the port of the app's frames_server_url setting.
    @ClassRule public static LocalServer rssFeed = new LocalServer("rss-server/rss_server.py", 8766);

    /**
     * The file the app reads the feed from; the unreadable-feed and newer-feed tests write their
     * own content into it to control what the activity and RssManager see.
     */
    private File feedFile;

    @Before
    public void setUp() throws Exception {
        // Deleting it before each test keeps one test's download or written content from deciding
        // the next test's result.
        feedFile = FileUtils.getFileInNamedDir("misc", "rss_input.txt");
        feedFile.delete();
    }

    @Test
    public void feedListsTheServedArticlesAndARowOpensItsPage() throws Exception {
        RssActivity activity = Robolectric.buildActivity(RssActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rss_list_recycler_view);
        // The served feed holds three articles and loading is asynchronous, so the test polls the
        // adapter count instead of asserting at once.
        Idle.until(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(View.GONE, activity.findViewById(R.id.rss_list_progress_bar).getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("Three places to put your logo", ((TextView) row.findViewById(R.id.rss_item_title)).getText().toString());
        // The publication date is shown as a two-digit day, the full month name and a four-digit
        // year.
        assertEquals("02 September 2024", ((TextView) row.findViewById(R.id.rss_item_pub_date)).getText().toString());

        row.performClick();
        // Draining the main looper commits the fragment transaction the click started, so the web
        // view exists afterwards.
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.rss_web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://feed.example/posts/logo-places", shadowWebView.getLastLoadedUrl());

        // The page's progress shows while it loads and hides when it has finished.
        View webProgress = activity.findViewById(R.id.rss_web_progress_bar);
        // The page progress bar is already visible once the URL is requested, before onPageStarted
        // arrives, and only onPageFinished hides it.
        assertEquals(View.VISIBLE, webProgress.getVisibility());
        WebViewClient client = shadowWebView.getWebViewClient();
        client.onPageStarted(webView, "https://feed.example/posts/logo-places", null);
        assertEquals(View.VISIBLE, webProgress.getVisibility());
        client.onPageFinished(webView, "https://feed.example/posts/logo-places");
        assertEquals(View.GONE, webProgress.getVisibility());

        // Links of the feed's own site stay inside; others open outside.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.feed.example/posts/other"));
        // A foreign host returns true and starts an ACTION_VIEW intent with the same URL, while
        // the www-prefixed host above still counts as the feed's own site.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());

        // Back walks the page's history first, then returns to the list.
        shadowWebView.setCanGoBack(true);
        // While the page can go back, a back press calls goBack once and keeps the web fragment;
        // once it cannot, the fragment is popped after the looper drains.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RssWebViewFragment.class.getSimpleName()));
        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RssWebViewFragment.class.getSimpleName()));

        // The toolbar's back action leaves the reader.
        WatermarkToolbar toolbar = activity.findViewById(R.id.rss_list_toolbar);
        // The navigation icon is reached as an ImageButton child of the toolbar, and every such
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheErrorAndReloadFetchesOnceOnline() throws Exception {
        // The current network info is kept for restoring later, then cleared so that the app sees
        // no connection.
        ConnectivityManager connectivity = (ConnectivityManager) AppLoader.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        RssActivity activity = Robolectric.buildActivity(RssActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rss_list_recycler_view);
        View reload = activity.findViewById(R.id.rss_list_try_again_btn);
        // With no connection the activity skips the fetch: the error text and reload button show,
        // and the progress bar stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rss_list_error_text_view).getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rss_list_progress_bar).getVisibility());

        // Restoring the saved network makes the reload click fetch the three-article feed and hide
        // the reload button.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        reload.performClick();
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void unreadableFeedShowsTheErrorInsteadOfSpinning() throws Exception {
        // A truncated document that cannot be parsed, so loading must end in the error state
        // instead of leaving the progress bar running.
        try (FileWriter writer = new FileWriter(feedFile)) {
            writer.write("<rss><channel><item><title>cut off");
        }

        ActivityController<RssActivity> controller = Robolectric.buildActivity(RssActivity.class).setup();
        RssActivity activity = controller.get();
        View reload = activity.findViewById(R.id.rss_list_try_again_btn);
        Idle.until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rss_list_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rss_list_error_text_view).getVisibility());

        // Reload downloads the feed again, replacing the broken file.
        reload.performClick();
        RecyclerView list = activity.findViewById(R.id.rss_list_recycler_view);
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void newerFeedLightsTheGrowDotUntilTheListIsOpened() throws Exception {
        // Seeds the stored feed with one old item, so that the served feed counts as newer on the
        // first check.
        try (FileWriter writer = new FileWriter(feedFile)) {
            writer.write("<rss><channel><item><title>Old</title><pubDate>Wed, 01 Jan 2020 09:00:00 +0000</pubDate></item></channel></rss>");
        }
        AtomicInteger counts = new AtomicInteger();
        // Counts every EVENT_COUNT notification; the finally block removes the observer because
        // ObserversCenter is shared across tests.
        ObserversCenter.ObserversCenterDelegate observer = (code, params) -> counts.incrementAndGet();
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_COUNT);
        try {
            // A newer feed sets the has-new flag and sends one notification; the looper is drained
            // so any posted notification arrives before the count is read.
            RssManager.getInstance().checkForNewFeed();
            ShadowLooper.idleMainLooper();
            assertTrue(Preferences.getBooleanRes(R.string.pref_has_new_rss_feed, false));
            assertEquals(1, counts.get());

            // The same feed again is nothing new.
            RssManager.getInstance().checkForNewFeed();
            ShadowLooper.idleMainLooper();
            assertEquals(1, counts.get());
            // Each read of the feed file closes it again.
            int open = new File("/proc/self/fd").list().length;
            // /proc/self/fd lists this process's open descriptors. Fifty reads that each left one
            // file open would add fifty, while the bound of 25 leaves room for unrelated files the
            // runtime opens.
            for (int i = 0; i < 50; i++) RssManager.getInstance().getLatestArticleDate();
            assertTrue(new File("/proc/self/fd").list().length < open + 25);

            // Opening the list clears the flag and sends a second EVENT_COUNT notification.
            Robolectric.buildActivity(RssActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertFalse(Preferences.getBooleanRes(R.string.pref_has_new_rss_feed, true));
            assertEquals(2, counts.get());
        } finally {
            ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_COUNT);
        }
    }
}
