/*
 * Shows one article URL in a WebView with JavaScript and DOM storage enabled, a progress bar, and
 * an offline/error state with retry. The URL travels in the arguments Bundle from newInstance and
 * is read each time loadPage runs. The inner WebViewClient hides progress when a page finishes or
 * fails. It keeps links on the feed's host inside the WebView and hands other links to an external
 * app. The host activity gets the on-screen back click, and consults handleBackPress for the
 * hardware back key.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.utils.rss.RssActivityListener;

import timber.log.Timber;

public class RssWebViewFragment extends Fragment {

    @BindView(R.id.rss_web_view)
    WebView webView;

    @BindView(R.id.rss_web_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.rss_web_try_again_btn)
    TextView reloadBtn;

    @BindView(R.id.rss_web_error_text_view)
    TextView errorTextView;

    private RssActivityListener activityListener;

    public static RssWebViewFragment newInstance(String rssUrl) {
        RssWebViewFragment rssWebViewFragment = new RssWebViewFragment();
        Bundle args = new Bundle();
        // loadPage reads the URL back under this same key.
        args.putString("extra_url", rssUrl);
        rssWebViewFragment.setArguments(args);
        return rssWebViewFragment;
    }

    private void showProgress(boolean isShowing) {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        progressBar.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    private void showErrorState(boolean isShowing) {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        errorTextView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        reloadBtn.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    private void loadPage() {
        if (Utils.isFragmentNotReady(this)) {
            return;
        }

        if (Utils.isNetworkConnected(getContext())) {
            showErrorState(false);
            showProgress(true);
            // The progress bar stays visible until onPageFinished or onReceivedError hides it.
            webView.loadUrl(getArguments().getString("extra_url"));
        } else {
            showErrorState(true);
            showProgress(false);
        }
    }

    public boolean handleBackPress() {
        // Returns true after stepping back in page history, telling the activity it consumed the
        // press. Returns false at the first page, or once unbind has nulled webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without RssActivityListener fails this cast, and the failure is rethrown as a
            // ClassCastException naming the activity.
            activityListener = (RssActivityListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement RssActivityListener");
        }
    }

    @OnClick(R.id.rss_web_back_btn)
    public void onBackClick() {
        // Leaves the page fragment outright, skipping WebView history.
        if (!Utils.isActivityGone(getActivity()) && activityListener != null) {
            activityListener.onRssBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rss_web_view, container, false);

        ButterKnife.bind(this, root);

        return root;
    }

    @OnClick(R.id.rss_web_try_again_btn)
    void onReloadClick() {
        // With history, the current page is reloaded in place. Without it, loadPage starts again
        // from the argument URL after its network check.
        if (webView.canGoBack()) {
            webView.reload();
        } else {
            loadPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The clients and settings are applied before the first loadPage, so the initial load
        // already uses them.
        webView.setWebViewClient(new InternalWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);

        loadPage();
    }

    private class InternalWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Timber.d("onPageFinished");
            showProgress(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showProgress(false);

            Timber.d("onReceivedError errorCode %d description %s failingUrl %s", errorCode, description, failingUrl);

            // After stopping, the WebView steps back to the previous page if there is one, so a
            // failed link leaves the last loaded page showing.
            webView.stopLoading();
            if (webView.canGoBack()) {
                webView.goBack();
            }

            // The toast appears only when the device is offline.
            if (!Utils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), R.string.general_error_no_internet, Toast.LENGTH_LONG).show();
            }

            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading url %s", url);

            // Returning false lets the WebView load the URL itself.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                Timber.d("shouldOverrideUrlLoading host %s", host);
                if (!TextUtils.isEmpty(host) && (host.equals("feed.example") || host.equals("www.feed.example"))) {
                    Timber.d("shouldOverrideUrlLoading returning false");
                    return false;
                }
            }

            // Links outside the feed's own site open in an external app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent starts only while the fragment is attached. Returning true cancels the
            // WebView's own load either way.
            if (isAdded()) {
                startActivity(intent);
            }

            return true;
        }
    }
}
