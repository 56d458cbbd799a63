/*
 * Shows an RSS channel's article list with pull-to-refresh, an offline/error state and a retry
 * button. Loading starts in onViewCreated with a network check, then an Rx fetch. The fetch runs
 * on an IO thread and delivers on the main thread, where the observer fills the adapter or shows
 * the error views. setupRecyclerView runs before the first load because the observer writes into
 * the adapter. Item clicks and the toolbar back action go to the host activity, whose listener
 * interfaces are checked in onAttach.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.ArticleAdapter;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.model.rss.Channel;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.utils.rss.RssActivityListener;
import com.ellezo.salt.utils.rss.RssManager;
import com.ellezo.salt.widget.toolbar.Action;
import com.ellezo.salt.widget.toolbar.WatermarkToolbar;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RssListFragment extends Fragment implements WatermarkToolbar.ToolbarListener {

    @BindView(R.id.rss_list_toolbar)
    WatermarkToolbar toolbar;

    @BindView(R.id.rss_list_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.rss_list_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.rss_list_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rss_list_try_again_btn)
    TextView reloadBtn;

    @BindView(R.id.rss_list_error_text_view)
    TextView errorTextView;

    private ArticleAdapter adapter;
    private ArticleAdapter.OnRssItemClickListener itemClickListener;
    private RssActivityListener activityListener;

    /**
     * The flag is passed through to RssManager. The first load passes false, while pull-to-refresh
     * and the retry button pass true.
     */
    private void fetchFeed(boolean checkForUpdateId) {
        RssManager.getInstance()
                .getRssChannelObservable(checkForUpdateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createFeedObserver());
    }

    private Observer createFeedObserver() {
        return new AppObserver<Channel>() {
            @Override
            public void onNext(Channel channel) {

                // A null channel only produces a toast. The list keeps the articles it already
                // had, and the error text and retry button stay hidden.
                if (channel == null) {
                    Toast.makeText(getContext(), getString(R.string.error_general_try_again), Toast.LENGTH_LONG).show();
                    showLoading(false);
                } else {
                    adapter.setArticles(channel.getArticles());
                    showLoading(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error fetching and processing RSS feed");
                showLoading(false);
                showError(true);
            }
        };
    }

    private void refreshFeed() {
        swipeRefreshLayout.setRefreshing(true);
        loadContent(true);
    }

    public static RssListFragment newInstance() {
        return new RssListFragment();
    }

    private void markFeedSeen() {
        Preferences.putBooleanRes(R.string.pref_has_new_rss_feed, false);
        // The preference is written first, then the EVENT_COUNT notification is delivered on the
        // main thread.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_COUNT);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Starts with no articles; onNext supplies them through setArticles. itemClickListener is
        // already set here, because onAttach runs before onViewCreated.
        adapter = new ArticleAdapter(null, Glide.with(this), itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void showLoading(boolean isShowing) {
        // These view helpers return early when Utils.isFragmentNotReady reports the fragment
        // cannot update. Fetch results arrive asynchronously and may come after the view is gone.
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        progressBar.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        // Every call clears the pull-to-refresh spinner, whether it shows or hides the progress
        // bar.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(boolean isShowing) {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        errorTextView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        reloadBtn.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    private void loadContent(boolean checkForUpdates) {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        // When offline, the error views appear and no fetch starts. When online, the error views
        // are hidden before the progress bar appears.
        if (Utils.isNetworkConnected(getContext())) {
            showError(false);
            showLoading(true);
            fetchFeed(checkForUpdates);
        } else {
            showError(true);
            showLoading(false);
        }
    }

    @Override
    public void onToolbarAction(View v, WatermarkToolbar.ToolbarAction id) {
        switch (id) {
            case Start:
                // The toolbar's start action asks the host to go back, only while the activity is
                // still present and a listener was attached.
                if (!Utils.isActivityGone(getActivity()) && activityListener != null) {
                    activityListener.onRssBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts sit in one try, so a host missing either interface gets a single
            // ClassCastException naming the activity.
            itemClickListener = (ArticleAdapter.OnRssItemClickListener) context;
            activityListener = (RssActivityListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement needed Listeners");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rss_list, container, false);

        ButterKnife.bind(this, root);

        // Registering this fragment as the toolbar listener is what routes the back action to
        // onToolbarAction.
        toolbar.setListener(this)
                .setStartAction(Action.BackBlackThin)
                .setTitle(R.string.rss_title);

        return root;
    }

    @OnClick(R.id.rss_list_try_again_btn)
    void onReloadClick() {
        loadContent(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();

        swipeRefreshLayout.setColorSchemeResources(R.color.cream_purple_light, R.color.cream_purple);
        swipeRefreshLayout.isRefreshing();
        swipeRefreshLayout.setOnRefreshListener(this::refreshFeed);
        // The first load passes false. markFeedSeen runs right after, so opening the list clears
        // the new-feed flag whether or not the fetch succeeds.
        loadContent(false);
        markFeedSeen();
    }
}
