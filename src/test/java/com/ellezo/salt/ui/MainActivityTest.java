/*
 * Starts the main editor activity with Robolectric and checks what it hosts and how it reacts: the
 * board fragment, the list pager, the bottom tabs, the drawer, shared media, app events, links and
 * the manifest's intent filters. startEditor gives a test a ready editor by accepting the terms,
 * granting media access and clearing activities started at launch. It keeps every controller so
 * destroyScreens can take each screen down afterwards. Board and Preferences outlive one activity,
 * so a test that needs a fresh page count stops the first editor before starting the next.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.Idle;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.mile.board.CanvasRatio;
import com.ellezo.salt.utils.OnboardManager;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.bottomTabStrip.BottomTabStrip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every editor started by startEditor, taken down in order by destroyScreens.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity startEditor(Intent intent) {
        // Without this preference the editor sends the user to the intro and finishes, as the
        // first test shows.
        Preferences.putBooleanRes(R.string.pref_user_agreed_to_terms_of_service, true);
        // With media access granted the photo list asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        // Screens the editor opens at launch, such as tutorials, are cleared so each test sees
        // only what its own taps start.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    /** Butterknife's click debouncer re-arms through a post, so each click is followed by an idle. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Class name of the next started activity, or null when none was started.
     */
    private static String nextStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void destroyScreens() {
        // Leaves no screen registered with ObserversCenter for the next test.
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newUserRunsTheStartUpThenGoesToTheIntro() throws Exception {
        // Only create runs and no terms preference is set, so the editor finishes itself at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();

        assertTrue(main.isFinishing());
        assertEquals(IntroActivity.class.getName(), nextStarted(main));
        // The start-up also sets up a user account; its id appears later, so the test waits for
        // it.
        Idle.until(() -> SaltAccount.getCurrentUserId() != null);
        controller.destroy();
    }

    @Test
    public void editorHostsTheBoardTheListsTheTabsAndTheDrawer() {
        MainActivity main = startEditor(null);

        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BoardFragment);
        ViewPager pager = main.findViewById(R.id.layers_categories_vp);
        // Without a sticker subscription the pager holds only two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImageListFragment));
        assertEquals(5, ((BottomTabStrip) main.findViewById(R.id.bottom_tab_strip)).getChildCount());
        assertTrue(main.findViewById(R.id.left_drawer) instanceof ListView);

        // The sticker list is a third page with a sticker subscription (the page count is shared
        // by every editor, so the first one goes first).
        started.remove(0).pause().stop().destroy();
        Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, true);
        main = startEditor(null);
        pager = main.findViewById(R.id.layers_categories_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to page 2 is what creates the sticker list fragment.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StickerListFragment));
    }

    /**
     * Each tab moves the pager to its page and, while its tutorial is not hidden, starts
     * VideoTutorialDialogActivity with the tutorial type's ordinal as the video_type extra.
     */
    @Test
    public void tabsOpenTheirListAndShowEachTutorialUntilHidden() {
        MainActivity main = startEditor(null);
        ViewPager pager = main.findViewById(R.id.layers_categories_vp);
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);

        click(main.findViewById(R.id.bottom_tab_btn_logos));
        // The panel animates, so frames are run before its state is read.
        Idle.frames(panel);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, panel.getPanelState());
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoTutorialDialogActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(OnboardManager.Type.AddLogo.ordinal(), tutorial.getIntExtra("video_type", -1));

        click(main.findViewById(R.id.bottom_tab_btn_photos));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(OnboardManager.Type.AddPhoto.ordinal(), shadowOf(main).getNextStartedActivity().getIntExtra("video_type", -1));

        // Tapping the tab of the page shown closes the panel; the hidden tutorial stays away.
        OnboardManager.hideOnboarding(OnboardManager.Type.AddPhoto);
        click(main.findViewById(R.id.bottom_tab_btn_photos));
        Idle.frames(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
        // Nothing was started because AddPhoto's tutorial is hidden.
        assertNull(nextStarted(main));

        click(main.findViewById(R.id.bottom_tab_btn_text));
        assertEquals(OnboardManager.Type.AddText.ordinal(), shadowOf(main).getNextStartedActivity().getIntExtra("video_type", -1));
    }

    /**
     * The video share carries a JPEG file under a video type, so the board goes by the declared
     * type, not the content.
     */
    @Test
    public void sharedPictureIsCopiedToTheCacheAndSharedVideoGoesStraightToTheBoard() throws Exception {
        File picture = new File(AppLoader.appContext.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent video = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        MainActivity main = startEditor(video);
        Idle.until(() -> Board.getInstance().hasVideoBackground());

        Intent image = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // newIntent delivers the image share to the running editor, which swaps the video
        // background for a picture.
        started.get(0).newIntent(image);
        Idle.until(() -> Board.getInstance().hasImageBackground());
        assertFalse(Board.getInstance().hasVideoBackground());
        // The picture is copied into the cache and served through the app's file provider
        // authority rather than the shared file URI.
        assertEquals("com.ellezo.salt.fileprovider",
                Board.getInstance().getBoardInfo().getImageInfo().getUri().getAuthority());
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerListsItsItemsAndRunsTheChosenOneOnceClosed() {
        MainActivity main = startEditor(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView list = main.findViewById(R.id.left_drawer);
        drawer.openDrawer(GravityCompat.START);
        Idle.frames(drawer);
        assertTrue(drawer.isDrawerOpen(list));

        ListAdapter adapter = list.getAdapter();
        // Rows begin after the header views, so the five checked titles are read at header + i;
        // index 3 is the share row.
        int header = list.getHeaderViewsCount();
        int[] first = {R.string.title_send_us_feedback, R.string.title_follow_us_facebook,
                R.string.title_follow_us_instagram, R.string.title_share_app, R.string.title_about_app};
        for (int i = 0; i < first.length; i++) {
            View row = adapter.getView(header + i, null, list);
            assertEquals(main.getString(first[i]), ((TextView) row.findViewById(R.id.drawer_list_item_title)).getText().toString());
        }

        // The tap only closes the drawer; the share runs once it is closed.
        adapter.getView(header + 3, null, list).performClick();
        assertNull(nextStarted(main));
        // Running frames lets the drawer finish closing, and only then does the share start.
        Idle.frames(drawer);
        assertFalse(drawer.isDrawerOpen(list));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void appEventsMoveToTheLogosAndRefreshTheGrowDot() {
        MainActivity main = startEditor(null);
        ViewPager pager = main.findViewById(R.id.layers_categories_vp);
        View growDot = main.findViewById(R.id.edit_bottom_tab_indicator_view);

        // EVENT_PERMISSION moves the pager to page 1, the logos page.
        ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_PERMISSION);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        Preferences.putBooleanRes(R.string.pref_page_flow_card_created, true);
        ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_COUNT);
        // With the card flag set and no new feed, the count event hides the dot.
        assertEquals(View.GONE, growDot.getVisibility());

        Preferences.putBooleanRes(R.string.pref_has_new_rss_feed, true);
        ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_COUNT);
        // The card flag stays set, yet a new feed shows the dot again.
        assertEquals(View.VISIBLE, growDot.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tallRatioFillsTheBoardAreaHeight() throws Exception {
        MainActivity main = startEditor(null);
        ViewGroup board = main.findViewById(R.id.board);
        // At xhdpi the 360 × 640 dp screen is 720 × 1280 px; the 9:16 board takes 1056 px of
        // height, leaving 224 px for the toolbar and tabs, and its width is 1056 × 9 / 16 = 594.
        Board.getInstance().setCanvasRatio(CanvasRatio.Ratio.Ratio_9_16);
        Idle.until(() -> board.getChildAt(0).getHeight() > 0);
        // 1280 px less the toolbar and the tab strip
        assertEquals(1056, board.getChildAt(0).getHeight());
        assertEquals(594, board.getChildAt(0).getWidth());
    }

    @Test
    public void addLogoLinkOpensTheEditor() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://photoapp.example/action/addlogo?image_uri=https://photoapp.example/logo.png"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity goes by the manifest's intent filters, so this and the next test check
        // the manifest, not the activity's code.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(MainActivity.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void editorIsOfferedForTheSharesItTakes() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(MainActivity.class.getName(), packages.resolveActivity(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), 0).activityInfo.name);
        // A PNG share resolves to no activity, so the filter takes image/jpeg but not image/png.
        assertNull(packages.resolveActivity(new Intent(Intent.ACTION_SEND).setType("image/png"), 0));
    }

    @Test
    public void shareAppTextKeepsASpaceBeforeTheLink() {
        String text = Utils.createShareIntent(AppLoader.appContext, false).getStringExtra(Intent.EXTRA_TEXT);
        // The text itself is the assertion message, so a failure shows what was built.
        assertTrue(text, text.endsWith(": " + AppLoader.appContext.getString(R.string.share_app_link)));
    }

    @Test
    public void rewardLinkGivesItsCreditsOnceAndShowsThem() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://photoapp.example/action/credit?reward=welcome5"));
        MainActivity editor = startEditor(link);
        // The credit dialog fragment appears once the link is handled and shows the reward's 5
        // credits.
        Idle.until(() -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreditReceivedFragment));
        CreditReceivedFragment received = (CreditReceivedFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreditReceivedFragment).findFirst().get();
        TextView amount = received.getDialog().findViewById(R.id.credit_received_credits_tv);
        assertEquals("5", amount.getText().toString());
        // The balance after the first redemption is kept to show the second link adds nothing.
        int credits = CreditManager.getCurrentCredits();

        // the link's reward is now redeemed
        startEditor(link);
        String redeemed = editor.getString(R.string.error_rewarded_link_credits_already_redeemed);
        // A second editor opened with the same link shows the already-redeemed toast instead.
        Idle.until(() -> redeemed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(credits, CreditManager.getCurrentCredits());
    }
}
