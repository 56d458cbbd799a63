/*
 * Hosts the feed screens: a list fragment placed on first creation, and a web page fragment
 * stacked over it when an article is picked. The hardware back key goes to the web fragment's page
 * history first. The fragments' own back actions skip that history.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.ArticleAdapter;
import com.ellezo.salt.utils.rss.RssActivityListener;

import timber.log.Timber;

public class RssActivity extends AppCompatActivity implements ArticleAdapter.OnRssItemClickListener,
        RssActivityListener {

    @Override
    public void onRssItemClick(String url) {
        Timber.d("onRssItemClick %s", url);
        // Adds a fresh page fragment on top instead of replacing the list. It is tagged and
        // back-stacked under the class name, so onBackPressed can find it and a pop returns to the
        // list.
        RssWebViewFragment rssWebViewFragment = RssWebViewFragment.newInstance(url);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rss_container, rssWebViewFragment, RssWebViewFragment.class.getSimpleName());
        transaction.addToBackStack(RssWebViewFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void onRssBack() {
        // Goes straight to the default back handling, without walking WebView history. From a page
        // this pops the page fragment; from the list, with an empty back stack, it finishes the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        RssWebViewFragment rssWebViewFragment = (RssWebViewFragment) getSupportFragmentManager()
                .findFragmentByTag(RssWebViewFragment.class.getSimpleName());

        if (rssWebViewFragment != null &&
                rssWebViewFragment.handleBackPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rss);

        ButterKnife.bind(this);

        // After recreation the fragment manager restores its fragments itself, so adding the list
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rss_container, RssListFragment.newInstance());
            transaction.commit();
        }
    }

}
