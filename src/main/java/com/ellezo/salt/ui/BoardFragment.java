/*
 * Hosts the shared Board canvas singleton inside a fragment and routes layer selections, canvas
 * ratio changes and export requests from the options menu. Layer callbacks from Board open a
 * matching options panel through the OptionsNavigator singleton or show the video controls, and
 * clearSelection pops that panel again. An export runs from a menu item, through a share dialog or
 * the subscription promo, into exportAndShare. That method builds an Rx observable of the output
 * Uri on an IO thread and saves or shares the result on the main thread, then spends a credit or
 * records the export. Media added while the fragment is paused is held as one pending Uri and
 * applied in onResume, which also registers the EventBus and Board listeners that onPause removes.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.board.BoardInfo;
import com.ellezo.salt.mile.board.CanvasRatio.Ratio;
import com.ellezo.salt.mile.board.LogoLayerInterface;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.mile.board.VideoBaseLayerInterface;
import com.ellezo.salt.mile.utils.ImageCreator;
import com.ellezo.salt.utils.AnimUtils;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.utils.ShareInfoUtils;
import com.ellezo.salt.utils.SubsExpManager;
import com.ellezo.salt.utils.TextOperations;
import com.ellezo.salt.utils.navigation.OptionsNavigator;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRatioView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsVideoControlsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements the board, ratio-picker and export-progress listener interfaces, so the Board
 * singleton, ratioView and the progress dialog all call back into this fragment directly.
 */
public class BoardFragment extends Fragment implements Board.BoardListener,  LayerOptionsRatioView.LayerOptionsRatioViewListener, ExportProgressFragment.ExportProgressFragmentListener {
    /**
     * Set in onAttach from the hosting context, which must implement BoardFragmentListener or
     * attaching fails.
     */
    private BoardFragmentListener boardFragmentListener;
    /**
     * True only from the end of onResume until onPause; addImage and addVideo read it to decide
     * whether the Board can take media now or it must wait as a pending Uri.
     */
    private boolean isResumed;

    /**
     * Container that attachBoardView fills with the Board's single view; the canvas size is taken
     * from its first measured layout.
     */
    @BindView(R.id.board)
    RelativeLayout board;

    private OptionsNavigator optionsNavigator;
    private Unbinder unbinder;

    @BindView(R.id.layer_options_text_ratio_view)
    LayerOptionsRatioView ratioView;

    @BindView(R.id.layer_options_video_controls_view)
    LayerOptionsVideoControlsView videoControlsView;

    /**
     * Subscription of the export in progress, kept so onDestroyView can stop its callbacks.
     */
    private Subscription exportSubscription;

    /**
     * At most one of these two is non-null, because setting either clears the other; the last
     * media picked while paused wins.
     */
    private Uri pendingImageUri;
    private Uri pendingVideoUri;

    /**
     * Progress dialog of the current export, or null when none is shown; dismissExportProgress
     * resets it.
     */
    private ExportProgressFragment exportProgressFragment;

    /**
     * Listener for the subscription-experiment share dialog: picking a target exports at once,
     * while the promo option opens SubsPromoActivity carrying the chosen target so
     * onActivityResult can resume the export.
     */
    private ShareImageExpDialogFragment.ShareImageExpDialogListener shareImageExpListener = new ShareImageExpDialogFragment.ShareImageExpDialogListener() {
        @Override
        public void onPackageClicked(SharePackageInfo packageInfo) {
            Timber.i("action_share_image: onPackageClicked");
            exportAndShare(packageInfo);
        }

        @Override
        public void onShowPromoScreen(SharePackageInfo packageInfo) {
            startSubsPromo(packageInfo);
        }
    };

    /**
     * Listener for the plain share dialog used outside the experiment; a pick goes straight to
     * exportAndShare.
     */
    private ShareImageDialogFragment.ShareImageDialogListener shareImageListener = new ShareImageDialogFragment.ShareImageDialogListener() {
        @Override
        public void onPackageClicked(SharePackageInfo packageInfo) {
            Timber.i("action_share_image: onPackageClicked");
            exportAndShare(packageInfo);
        }
    };

    /**
     * Chooses between the experiment share dialog and the plain one, after first updating the
     * user's eligibility for the subscription experiment.
     */
    private void showShareOptions() {
        // Credits granted by bundles: bundle count times the Remote Config initial_credit value.
        // For example, 2 bundles at initial_credit 3 give 6, so a user with 7 used credits and no
        // subscription passes the check below.
        int additionalCredits = CreditManager.getCreditBundleCount() * (int) FirebaseRemoteConfig.getInstance().getLong("initial_credit");
        if(!SubsExpManager.getInstance().isActiveSubscription() && CreditManager.getUsedCredits() > additionalCredits) {
            // Recorded before isInSubsExperiment is read below, so the branch sees the updated
            // eligibility.
            SubsExpManager.getInstance().setEligibleForSubsExperiment(false);
        }
        if(SubsExpManager.getInstance().isInSubsExperiment()) {
            if (SubsExpManager.getInstance().isActiveSubscription()) {
                showShareImageExpDialog();
            } else {
                // Without a subscription, the experiment dialog appears only when one of these
                // four Remote Config flags is true.
                if (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_low_price") ||
                        FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_high_price")) {
                    showShareImageExpDialog();
                } else if (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_low_price") ||
                        FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_high_price")) {
                    showShareImageExpDialog();
                }
            }
        } else {
            ShareImageDialogFragment shareImageDialogFragment = ShareImageDialogFragment.newInstance();
            shareImageDialogFragment.setListener(shareImageListener);
            shareImageDialogFragment.show(getActivity().getSupportFragmentManager(), ShareImageDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onTextLayerSelected(TextLayerInterface textLayerInterface) {
        showTextOptions(textLayerInterface, true);
    }

    /**
     * Reports the change to the host and pops any open layer panel before showing the video
     * controls for this layer.
     */
    @Override
    public void onVideoLayerEdited(VideoBaseLayerInterface videoLayerInterface) {
        Timber.d("onVideoBaseLayerClicked");
        notifyListenerSelection();
        clearSelection();
        showVideoControls(videoLayerInterface);
    }

    /**
     * Pops any open options panel before the Board adds the new text layer.
     */
    void addText() {
        clearSelection();
        Board.getInstance().addText();
    }

    public boolean isRatioViewVisible() {
        return ratioView.getVisibility() == View.VISIBLE;
    }

    /**
     * Selecting a logo takes the same path as editing one.
     */
    @Override
    public void onLogoLayerSelected(LogoLayerInterface logoLayerInterface) {
        onLogoLayerEdited(logoLayerInterface);
    }

    @Override
    public void onRatioChanged(Ratio ratio) {
        applyCanvasRatio(ratio);
    }

    /**
     * Callbacks the host activity must implement; onAttach enforces this with a cast.
     */
    public interface BoardFragmentListener {
        void onSelectionCleared();

        void onPrepareForExport();
    }

    public static BoardFragment newInstance() {
        return new BoardFragment();
    }

    /**
     * Called at the start of each layer-edit callback, before the new panel opens.
     */
    private void notifyListenerSelection() {
        if (boardFragmentListener != null) {
            boardFragmentListener.onSelectionCleared();
        }
    }

    /**
     * If the open panel already edits a text layer with the same id, that panel is kept, and its
     * text editor is launched only when selectText is true. Otherwise the panel stack is cleared
     * and a new text options panel replaces it. onTextLayerSelected passes true and
     * onTextLayerEdited passes false, so only a selection reopens the editor on an already open
     * panel.
     */
    private void showTextOptions(TextLayerInterface textLayerInterface, boolean selectText) {
        Fragment fragment = optionsNavigator.getCurrentFragment();
        if (fragment instanceof LayerOptionsTextFragment) {
            LayerOptionsTextFragment optionsTextFragment = (LayerOptionsTextFragment) fragment;
            if (optionsTextFragment.getTextLayer()
                    .getId() == textLayerInterface.getId()) {
                if (selectText) optionsTextFragment.launchTextEditor();
                return;
            }
        }
        clearSelection();
        LayerOptionsTextFragment textOptionsFragment = LayerOptionsTextFragment.newInstance(textLayerInterface, selectText);
        textOptionsFragment.setTextLayer(textLayerInterface);
        optionsNavigator.replaceFragment(textOptionsFragment);
    }

    /**
     * Stores the board's last used colours through TextOperations on an IO thread, observed on the
     * main thread; the export that calls this does not wait for it to finish.
     */
    private void applyTextOperations(BoardInfo boardInfo) {
        TextOperations.saveLastUsedColors(getContext(), boardInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<>());
    }

    /**
     * While resumed, the Board takes the image at once; otherwise it is kept as pending and
     * replaces any pending video. applyPendingMedia calls back in here only after isResumed is
     * set, so the media reaches the Board instead of being stored again.
     */
    public void addImage(Uri uri) {
        if (isResumed) {
            Board.getInstance().setImageUri(uri);
        } else {
            setPendingImageUri(uri);
        }
    }

    private void setPendingImageUri(Uri uri) {
        Timber.d("setPendingImageUri");
        pendingImageUri = uri;
        pendingVideoUri = null;
    }

    /**
     * Same rule as addImage: immediate while resumed, otherwise pending, which drops any pending
     * image.
     */
    public void addVideo(Uri uri) {
        if (isResumed) {
            Board.getInstance().setVideoUri(uri);
        } else {
            setPendingVideoUri(uri);
        }
    }

    private void setPendingVideoUri(Uri uri) {
        Timber.d("setPendingVideoUri");
        pendingVideoUri = uri;
        pendingImageUri = null;
    }

    /**
     * Runs at the end of onResume with isResumed already true, so each add call reaches the Board
     * directly. Because the setters keep only one pending Uri, at most one of the two branches
     * runs.
     */
    private void applyPendingMedia() {
        if (pendingVideoUri != null) {
            Timber.d("onResume pendingVideoUri %s", pendingVideoUri == null ? "NULL" : pendingVideoUri.toString());
            addVideo(pendingVideoUri);
            pendingVideoUri = null;
        }
        if (pendingImageUri != null) {
            Timber.d("onResume pendingImageUri %s", pendingImageUri == null ? "NULL" : pendingImageUri.toString());
            addImage(pendingImageUri);
            pendingImageUri = null;
        }
    }

    private void applyCanvasRatio(Ratio ratio) {
        Board.getInstance().setCanvasRatio(ratio);
    }

    private void refreshBoard() {
        attachBoardView();
    }

    private void bindRatioListener() {
        ratioView.setListener(this);
    }

    /**
     * Adds the Board singleton's view only when the container is empty, so repeated calls from
     * onResume and the first layout pass add it once. The singleton's view may still belong to an
     * older container, so that parent, which is cast to a RelativeLayout, is cleared first,
     * because Android rejects adding a view that already has a parent.
     */
    private void attachBoardView() {
        if (board != null && board.getChildCount() == 0) {
            View boardView = Board.getInstance().getView(getContext());
            if (boardView.getParent() != null)
                ((RelativeLayout) boardView.getParent()).removeAllViews();
            board.addView(boardView);
        }
    }

    /**
     * The dialog is created with 1 for a still image and 2 otherwise. It cannot be dismissed by
     * Back or an outside touch, and its cancel action reaches onCancelClick through this fragment
     * as its listener.
     */
    private void showExportProgress(boolean stillImage) {
        if(stillImage) {
            exportProgressFragment = ExportProgressFragment.newInstance(1);
        } else {
            exportProgressFragment = ExportProgressFragment.newInstance(2);
        }
        exportProgressFragment.setCancelable(false);
        exportProgressFragment.setListener(this);
        exportProgressFragment.show(getActivity().getSupportFragmentManager(), "ExportProgressFragment");
    }

    private void showShareImageExpDialog() {
        ShareImageExpDialogFragment shareImageDialogFragment = ShareImageExpDialogFragment.newInstance();
        shareImageDialogFragment.setListener(shareImageExpListener);
        shareImageDialogFragment.show(getActivity().getSupportFragmentManager(), ShareImageExpDialogFragment.class.getSimpleName());
    }

    /**
     * Opens the subscription promo with request code 2019 and the chosen share target as an extra;
     * on RESULT_OK, onActivityResult reads that same extra back to resume the export.
     */
    private void startSubsPromo(SharePackageInfo packageInfo) {
        Intent intent = new Intent(getContext(), SubsPromoActivity.class);
        intent.putExtra("extra_configure_type", SubsPromoActivity.ConfigureType.Normal.ordinal());
        intent.putExtra("extra_subs_promo_export_package_info", packageInfo);
        // The scene transition is used only where Constants reports support for it; otherwise the
        // plain launch is used.
        if(Constants.SCENE_TRANSITIONS_SUPPORTED) {
            startActivityForResult(intent, 2019,
                    ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, 2019);
        }
    }

    /**
     * With no background, this method only shows a toast. Otherwise it stores the colours, picks a
     * still image or a video export from the background type, shows progress and saves on an IO
     * thread. On success the result is either confirmed as saved to disk or handed to a share
     * intent, and a credit is then charged. Errors thrown while the observable is being built go
     * to the catch block, and errors in the stream go to onError.
     */
    private void exportAndShare(SharePackageInfo shareInfo) {
        if(!Board.getInstance().hasBackground()) {
            Toast.makeText(getContext(),
                    getString(R.string.toast_no_valid_media_for_processing),
                    Toast.LENGTH_LONG).show();
            Timber.i("createFinalImageAndShareWithPackage: " + getString(R.string.toast_no_valid_media_for_processing));
            return;
        }
        Observable<Uri> finalUriObservable;
        // Declared final so the anonymous observer can choose between the image and video
        // messages.
        final boolean stillImage;
        try {
            Timber.i("createFinalImageAndShareWithPackage: saving image");
            BoardInfo boardInfo = Board.getInstance().getBoardInfo();
            applyTextOperations(boardInfo);
            applyExportOptions(boardInfo, shareInfo.packageName);
            if (Board.getInstance().hasImageBackground()) {
                stillImage = true;
                showExportProgress(stillImage);
                finalUriObservable = ImageCreator.saveImageObservable(boardInfo);
            } else {
                stillImage = false;
                showExportProgress(stillImage);
                // Only the video path reports progress to the dialog; dismissExportProgress and
                // onDestroyView remove the listener again.
                ImageCreator.setProgressListener(exportProgressFragment);
                finalUriObservable = ImageCreator.saveVideoObservable(boardInfo);
            }
            Timber.d("createFinalImageAndShareWithPackage: saving output media");

            // Work runs on an IO scheduler, and results and errors are delivered on the main
            // thread, where the toasts and dialogs are touched.
            exportSubscription = finalUriObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppObserver<Uri>() {
                        @Override
                        public void onError(Throwable e) {
                            dismissExportProgress();
                            Toast.makeText(getContext(),
                                    getString(stillImage ? R.string.toast_failed_creating_image
                                            : R.string.toast_failed_creating_video),
                                    Toast.LENGTH_LONG).show();
                            Timber.e(e, "Error creating final %s", stillImage ? "image" : "video");
                        }

                        @Override
                        public void onNext(Uri finalUri) {
                            Timber.d("createFinalImageAndShareWithPackage: finished saving output media");
                            Timber.d("Final exported image uri: %s", finalUri == null ? "NULL" : finalUri.toString());
                            dismissExportProgress();
                            // For the save.to.disk target the file is already written, so only a
                            // confirmation toast is shown.
                            if (shareInfo.packageName.equalsIgnoreCase("save.to.disk")) {
                                Timber.d("createFinalImageAndShareWithPackage: image saved to disk");
                                Toast.makeText(getContext(),
                                        getString(stillImage ? R.string.toast_image_saved
                                                : R.string.toast_video_saved),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Intent exportIntent = ShareInfoUtils.getInstance().createPackageShareIntent(shareInfo.packageName, finalUri, stillImage);
                                // A null intent means no share intent could be built for that
                                // package; the file still exists, so the toast says it was saved.
                                if (exportIntent != null) {
                                    Timber.d("createFinalImageAndShareWithPackage: starting: " + shareInfo.packageName);
                                    startActivity(exportIntent);
                                } else {
                                    Timber.d("createFinalImageAndShareWithPackage: could not start " + shareInfo.packageName);
                                    Toast.makeText(getContext(),
                                            getString(stillImage ? R.string.toast_image_saved_but_sharing_failed
                                                    : R.string.toast_video_saved_but_sharing_failed),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            // A credit is charged after either outcome above, including when the
                            // share intent could not be built.
                            if(SubsExpManager.getInstance().isInSubsExperiment()) {
                                if (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_low_price") ||
                                        FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_high_price")) {
                                    SubsExpManager.getInstance().useInitialCredit();
                                }
                                SubsExpManager.getInstance().registerExport();
                            } else {
                                CreditManager.useCredit();
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures thrown while the board info or the observable is being built land here; the
            // progress dialog may already be showing, so it is dismissed.
            Timber.e(e, "Export media creation failed");
            dismissExportProgress();
            Toast.makeText(getContext(),
                    getString(R.string.error_general_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the progress listener before dismissing, so ImageCreator stops reporting to a
     * closing dialog. With no dialog, only the listener removal runs.
     */
    private void dismissExportProgress() {
        ImageCreator.removeProgressListener(exportProgressFragment);
        if(exportProgressFragment != null) {
            exportProgressFragment.dismiss();
            exportProgressFragment = null;
        }
    }

    /**
     * If the host lacks BoardFragmentListener, the cast fails and is rethrown with the activity
     * named, so a wrong host fails at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            boardFragmentListener = (BoardFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement BoardFragmentListener");
        }
    }

    /**
     * Only a successful return from the promo (request 2019) is handled. If it brings back a
     * target with a non-empty package name, the export resumes to that target; in every other case
     * the experiment share dialog opens so the user can pick one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK
                && requestCode == 2019) {
            if(data!= null && data.hasExtra("extra_subs_promo_export_package_info")) {
                SharePackageInfo packageInfo = data.getParcelableExtra("extra_subs_promo_export_package_info");
                if(packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
                    exportAndShare(packageInfo);
                } else {
                    showShareImageExpDialog();
                }
            } else {
                showShareImageExpDialog();
            }
        }
    }

    @Override
    public void onCancelClick() {
        // Cancels the composition in ImageCreator before closing the dialog.
        ImageCreator.cancelComposition();
        dismissExportProgress();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_activity_actions, menu);
        // Once any credit has been used, the save item is dropped from the menu.
        if (CreditManager.getUsedCredits() > 0) {
            menu.removeItem(R.id.action_save_image);
        }
    }

    /**
     * Binds views, turns on the options menu and defers canvas setup to the first layout pass,
     * because the container's measured width and height are known only then. The Board canvas is
     * sized from them and its view attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_board, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        optionsNavigator = OptionsNavigator.getInstance();
        board.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first call, so later relayouts do not resize the canvas.
                board.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int boardWidth = board.getMeasuredWidth();
                int boardHeight = board.getMeasuredHeight();
                Board.getInstance().setCanvasSize(boardWidth, boardHeight);
                refreshBoard();
            }
        });
        bindRatioListener();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton board would otherwise keep this view's controls, and their context.
        Board.getInstance().removeCanvasListener(videoControlsView);
        // Runs after the canvas listener removal above, which still needs videoControlsView to be
        // bound.
        unbinder.unbind();

        // Stops delivery of a running export's result, whose callbacks would touch the destroyed
        // view.
        if (exportSubscription != null) {
            exportSubscription.unsubscribe();
        }
        // Detaches a progress dialog that may still be registered with ImageCreator.
        ImageCreator.removeProgressListener(exportProgressFragment);
    }

    /**
     * Closes any open panel; image layers open no options panel of their own here.
     */
    @Override
    public void onImageLayerEdited() {
        Timber.d("onImageLayerClicked");
        notifyListenerSelection();
        clearSelection();
    }

    /**
     * Delivered only while the fragment is resumed, since EventBus registration spans onResume to
     * onPause; a RuntimeException from the Board is logged and shown as a general error.
     */
    @Subscribe
    public void onEvent(LogoListFragment.AddLogoEvent addLogoEvent) {
        try {
            Board.getInstance().addLogo(addLogoEvent.getLogo());
        } catch (RuntimeException e) {
            Timber.e(e, "Could not add Logo layer");
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both export items first prepare the board and stop with a toast when there is no background,
     * then save the board preferences. Inside the experiment, saving opens the promo for users
     * without a subscription and exports directly for subscribers; sharing goes through
     * showShareOptions. Each handled item returns true to consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_image:
                prepareBoardForExport();
                Timber.d("onOptionsItemSelected: action_save_image");
                if(!Board.getInstance().hasBackground()) {
                    Toast.makeText(getContext(),
                            getString(R.string.toast_no_valid_media_for_processing),
                            Toast.LENGTH_LONG).show();
                    Timber.d("action_save_image: " + getString(R.string.toast_no_valid_media_for_processing));
                    return true;
                }
                Board.getInstance().savePreferences();
                SharePackageInfo packageInfo = ShareInfoUtils.getInstance().createSaveToDiskInfo(getContext());
                if(SubsExpManager.getInstance().isInSubsExperiment())   {
                    if(!SubsExpManager.getInstance().isActiveSubscription()) {
                        startSubsPromo(packageInfo);
                    } else {
                        exportAndShare(packageInfo);
                    }
                }
                return true;
            case R.id.action_share_image:
                prepareBoardForExport();
                Timber.d("onOptionsItemSelected: action_share_image");
                if (!Board.getInstance().hasBackground()) {
                    Toast.makeText(getContext(),
                            getString(R.string.toast_no_valid_media_for_processing),
                            Toast.LENGTH_LONG).show();
                    Timber.d("action_share_image: " + getString(R.string.toast_no_valid_media_for_processing));
                    return true;
                }
                Board.getInstance().savePreferences();
                Timber.i("action_share_image: opening ShareImageDialogFragment");
                showShareOptions();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears the selection so no panel is open, lets the host prepare, and pauses a playing video;
     * only a video background has playback to pause.
     */
    private void prepareBoardForExport() {
        clearSelection();
        if (boardFragmentListener != null) {
            boardFragmentListener.onPrepareForExport();
        }
        if (videoControlsView != null && Board.getInstance().hasVideoBackground()) videoControlsView.pauseIfPlaying();
    }

    /**
     * Undoes onResume. isResumed goes false first, so media arriving now becomes pending;
     * EventBus, the Board listener and the fragment manager are dropped and video updates stop, so
     * no callbacks reach the paused fragment.
     */
    @Override
    public void onPause() {
        isResumed = false;
        EventBus.getDefault().unregister(this);
        Board.getInstance().pauseVideo();
        Board.getInstance().clearListener();
        optionsNavigator.clearFragmentManager();
        videoControlsView.stopUpdates();
        super.onPause();
    }

    /**
     * The board view, fragment manager and Board listener are restored before pending media is
     * applied. isResumed is set just before applyPendingMedia so that addImage and addVideo hand
     * the media straight to the Board.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (board != null) refreshBoard();
        optionsNavigator.setFragmentManager(getActivity()
                .getSupportFragmentManager());
        Board.getInstance().setListener(this);
        Ratio ratio = Board.getInstance().getCanvasRatio();
        // Keeps the ratio picker in step with the Board's current ratio, which outlives this
        // fragment.
        if (ratio != null) this.ratioView.setRatioValue(ratio);

        // Shows the controls again for a video background, because onPause stopped their updates.
        if (Board.getInstance().hasVideoBackground()) showVideoControls(Board.getInstance().getVideoLayer());
        isResumed = true;
        applyPendingMedia();
    }

    @Subscribe
    public void onEvent(StickerListFragment.AddStickerEvent addStickerEvent) {
        Board.getInstance().addLogo(addStickerEvent.getModel());
    }

    /**
     * Pops the options back stack. The video controls are hidden only for an image background;
     * with a video background they stay on screen.
     */
    void clearSelection() {
        optionsNavigator.clearBackStack();
        if (Board.getInstance().hasImageBackground()) {
            videoControlsView.setVisibility(View.GONE);
        }
    }

    /**
     * True while a layer's options panel is open over the board, the selection clearSelection
     * closes.
     */
    boolean hasSelection() {
        return optionsNavigator != null && optionsNavigator.getCurrentFragment() != null;
    }

    /**
     * Works like showTextOptions for logos: an open panel for the same logo id is kept, otherwise
     * the stack is cleared and a new logo panel replaces it. The host is notified first, even when
     * the panel is kept.
     */
    @Override
    public void onLogoLayerEdited(LogoLayerInterface logoLayer) {
        Timber.d("onLogoLayerClicked");
        notifyListenerSelection();
        Fragment fragment = optionsNavigator.getCurrentFragment();
        if (fragment instanceof LayerOptionsLogoFragment) {
            LayerOptionsLogoFragment logoFragment = (LayerOptionsLogoFragment) fragment;
            if (logoFragment.getLogoLayer()
                    .getId() ==
                    logoLayer.getId()) {
                return;
            }
        }
        clearSelection();
        LayerOptionsLogoFragment fragment1 = LayerOptionsLogoFragment.newInstance(logoLayer);
        fragment1.setLogoLayer(logoLayer);
        optionsNavigator.replaceFragment(fragment1);
    }

    @Override
    public void onTextLayerEdited(TextLayerInterface textLayer) {
        Timber.d("onTextLayerClicked");
        notifyListenerSelection();
        showTextOptions(textLayer, false);
    }


    /**
     * Binds the controls to the given video layer before showing them; onResume and
     * onVideoLayerEdited both use it.
     */
    public void showVideoControls(VideoBaseLayerInterface videoBaseLayer) {
        videoControlsView.setVideoBaseLayerInterface(videoBaseLayer);
        videoControlsView.setVisibility(View.VISIBLE);
    }


    /**
     * Only GONE counts as hidden, so a view that is INVISIBLE is hidden again rather than shown.
     */
    public void toggleRatioView() {
        if (ratioView.getVisibility() == View.GONE) {
            AnimUtils.show(ratioView);
        } else {
            AnimUtils.hide(ratioView);
        }
    }

    /**
     * Any change to the set of layers closes the open options panel.
     */
    @Override
    public void onLayersChanged() {
        clearSelection();
    }

    private void applyExportOptions(BoardInfo boardInfo, String packageName) {
    }
}
