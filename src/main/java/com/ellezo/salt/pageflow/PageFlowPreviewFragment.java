/*
 * Shows a rendered preview of the card built from the shared page flow info. Every change to the
 * view model's info runs updateContent, which advances one stage at a time: it uploads the local
 * picture when no server picture exists, then generates the config when it is empty, and finally
 * fetches the HTML and loads it into the WebView. When the page finishes, a bitmap snapshot of the
 * WebView goes into an image view and the loading overlay is hidden. A failed network stage shows
 * a dialog whose retry reruns only that stage. The done button ends the flow through the host
 * activity, which must implement PageFlowInterface.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ellezo.salt.R;
import com.ellezo.salt.data.AppError;
import com.ellezo.salt.data.DataManager;
import com.ellezo.salt.data.DataUserAssets;
import com.ellezo.salt.databinding.FragmentPageFlowPreviewBinding;
import com.ellezo.salt.utils.AssetsUtils;
import com.ellezo.salt.utils.DialogUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

import java.io.File;

import timber.log.Timber;

/**
 * Shows a preview of the card built from the page flow info.
 */
public class PageFlowPreviewFragment extends Fragment {

    /**
     * Set in onAttach from the host context and used only when the done button is pressed.
     */
    private PageFlowInterface callback;
    /**
     * Obtained with the activity as owner, so this fragment shares the same PageFlowViewModel
     * instance, and the same info, with everything else in that activity.
     */
    private PageFlowViewModel viewModel;

    /**
     * Valid only between onCreateView and onDestroyView. The delayed snapshot runnable checks
     * Utils.isFragmentNotReady before it touches the binding.
     */
    private FragmentPageFlowPreviewBinding binding;

    private WebView webView;
    private BigActionButton doneButton;
    private LinearLayout loadingLayout;

    public PageFlowPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Each stage returns early, so one call starts at most one request. For example, with a local
     * picture and no server URL, the first pass uploads. Once the upload stores a server URL, the
     * next pass skips to the config check, and once a config exists the pass goes straight to
     * loadHtml. The overlay stays visible until a stage fails or the page finishes.
     */
    private void updateContent(PageFlowObj obj) {
        setLoading(true);

        //first we need to upload the local pic if we have one
        if (!TextUtils.isEmpty(obj.getProfilePicUrl())
                && TextUtils.isEmpty(obj.getServerProfilePicUrl())) {
            uploadProfilePic();
            return;
        }

        //then we'll generate the config if needed
        if (TextUtils.isEmpty(obj.getConfig())) {
            generateConfig();
            return;
        }

        //then we get the html
        loadHtml();
    }

    private void initViews() {
        webView = binding.webView;
        doneButton = binding.doneBtn;
        loadingLayout = binding.progressBarLayout;
    }

    /**
     * JavaScript and DOM storage are enabled for the page that loadHtml injects, and
     * InternalWebViewClient handles its load events and snapshot.
     */
    private void setupWebView() {
        doneButton.setTitle(R.string.page_flow_preview_done);
        doneButton.setListener(this::onDoneClicked);
        webView.setWebViewClient(new InternalWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * On success, nothing here calls loadHtml directly. The pipeline continues only when
     * updateContent runs again through the info observer after updateConfig. The retry method
     * belongs to the anonymous listener, so this::retry reruns just this stage.
     */
    private void generateConfig() {
        DataManager.getInstance().generateConfig(viewModel.getInfo().getValue(), null, new DataUserAssets.UserInfoToConfigListener() {
            @Override
            public void onSuccess(String s) {
                viewModel.updateConfig(s);
            }

            @Override
            public void onFailure(AppError error) {
                Timber.d("generateConfigByUserInfo error %s", error.toString());
                setLoading(false);
                DialogUtils.showSimpleDialog(getContext(),
                        0,
                        R.string.error_general_try_again,
                        this::retry,
                        null).show();
            }

            private void retry(View v) {
                generateConfig();
            }
        });
    }

    /**
     * The HTML is passed base64-encoded with the "base64" encoding argument, so characters such as
     * '#' or '%' in it are not interpreted by loadData. The overlay stays up until onPageFinished
     * takes the snapshot.
     */
    private void loadHtml() {
        DataManager.getInstance().getHtml(viewModel.getInfo().getValue().getConfig(), null, new DataUserAssets.ConfigToHtmlListener() {
            @Override
            public void onSuccess(String s) {
                Timber.d("get html success %s", s);
                // getBytes uses the platform default charset. For example, "<p>" is three bytes
                // and encodes to "PHA+", and NO_PADDING only drops trailing '=' characters when
                // the length is not a multiple of three.
                String base64 = Base64.encodeToString(s.getBytes(), Base64.NO_PADDING);
                webView.loadData(base64, "text/html", "base64");
            }

            @Override
            public void onFailure(AppError error) {
                Timber.d("get html error %s", error.toString());
                setLoading(false);
                DialogUtils.showSimpleDialog(getContext(),
                        0,
                        R.string.error_general_try_again,
                        this::retry,
                        null).show();
            }

            private void retry(View v) {
                loadHtml();
            }
        });
    }

    private void onDoneClicked() {
        callback.finishFlow();
    }

    private void onPageFlowChanged(PageFlowObj obj) {
        updateContent(obj);
    }

    public static PageFlowPreviewFragment newInstance() {
        PageFlowPreviewFragment fragment = new PageFlowPreviewFragment();
        return fragment;
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's space in the layout, so the rest of the
     * screen does not shift when loading toggles.
     */
    private void setLoading(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The file comes from the local profilePicUrl path. On success the returned value is given the
     * User asset prefix and stored as the server URL, so the rerun of updateContent moves past the
     * upload stage. A ForbiddenSignedOutAction error only hides the overlay and shows no retry
     * dialog.
     */
    private void uploadProfilePic() {
        File file = viewModel.getInfo().getValue().getProfilePicFile();

        DataManager.getInstance().processAndUploadFile(file, DataUserAssets.FileType.PicCntr, new DataUserAssets.DataUserAssetsPageFlowListener() {
            @Override
            public void onResult(String s, AppError appError) {
                if (appError == null) {
                    viewModel.updateServerProfilePicUrl(AssetsUtils.addPrefix(AssetsUtils.AssetType.User, s));
                    updateContent(viewModel.getInfo().getValue());
                } else {
                    Timber.d("Load photo to library failed %s", appError.toString());
                    setLoading(false);

                    if (appError != AppError.ForbiddenSignedOutAction) {
                        DialogUtils.showSimpleDialog(getContext(),
                                0,
                                R.string.error_general_try_again,
                                this::retry,
                                null).show();
                    }
                }
            }

            private void retry(View v) {
                uploadProfilePic();
            }
        });
    }

    /**
     * Fails fast with a message naming the activity when the host does not implement
     * PageFlowInterface, instead of failing later at the first done click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callback = (PageFlowInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageFlowPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Drops the binding because the fragment can outlive its view, and the binding would otherwise
     * keep the destroyed views alive.
     */
    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * initViews and setupWebView must run before observing, because the observer calls
     * updateContent, which uses loadingLayout and webView. Observing with the view lifecycle stops
     * updates once the view is destroyed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupWebView();

        viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
        viewModel.getInfo().observe(getViewLifecycleOwner(), obj -> {
            onPageFlowChanged(obj);
        });
    }

    private class InternalWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Timber.d("onPageFinished");

            // Waits 200 ms after onPageFinished before taking the snapshot. The fragment may have
            // lost its view by then, hence the readiness check.
            Utils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    Timber.d("onPageFinished runOnUIThread");
                    if (Utils.isFragmentNotReady(PageFlowPreviewFragment.this)) {
                        return;
                    }

                    Timber.d("onPageFinished runOnUIThread isFragmentFinishing false");

                    webView.setDrawingCacheEnabled(true);
                    webView.buildDrawingCache();
                    Bitmap drawingCache = webView.getDrawingCache();

                    if (drawingCache != null) {
                        Timber.d("drawingCache width %d height %d", drawingCache.getWidth(), drawingCache.getHeight());
                        // The snapshot is copied as a mutable bitmap so the image view does not
                        // hold the WebView's own cache bitmap, which the WebView may drop once
                        // caching is turned off below. A null cache skips the image, but loading
                        // is still hidden.
                        Bitmap b = drawingCache.copy(drawingCache.getConfig(), true);
                        binding.webImageView.setImageBitmap(b);
                    }

                    webView.setDrawingCacheEnabled(false);

                    setLoading(false);
                }
            }, 200);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Timber.d("onPageStarted");
        }

        /**
         * Returning true blocks every navigation triggered from inside the preview, so the
         * injected card stays on screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading url %s", url);

            //we want to stay here

            return true;
        }

        /**
         * Stops the load and hides the overlay. The no-internet toast appears only when the device
         * is offline, so other errors stay silent apart from the log.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Timber.d("onReceivedError %s", error.toString());

            setLoading(false);

            webView.stopLoading();

            if (!Utils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), R.string.error_general_no_internet, Toast.LENGTH_LONG).show();
            }

            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Timber.d("onReceivedHttpError %s", errorResponse.getReasonPhrase());
            setLoading(false);
        }

        /**
         * The default behavior of super cancels the load on an SSL error, so only the overlay is
         * hidden here and no retry is offered.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Timber.d("onReceivedSslError %s", error.toString());
            setLoading(false);
        }
    }
}
