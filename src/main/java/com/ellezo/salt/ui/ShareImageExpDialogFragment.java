/*
 * Shows the share chooser used during the subscription experiment and decides, from remote config
 * flags and the subscription state, whether a picked target is exported or the promo screen is
 * shown first. setupDialog sets the header from the active experiment and closes the dialog at
 * once when no experiment flag is on. A click goes to exportThroughListener or showPromoScreen,
 * both of which record the package use and then call the matching listener method. onResume
 * refreshes the export count and onStart sizes the window. As in the plain chooser, the listener
 * sits in a static weak reference shared by all instances.
 */
package com.ellezo.salt.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.ShareChooserDialogAdapter;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.ShareInfoUtils;
import com.ellezo.salt.utils.SubsExpManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ShareImageExpDialogFragment extends DialogFragment {

    private static final String TAG = ShareImageExpDialogFragment.class.getSimpleName();

    @BindView(R.id.share_chooser_exports_tv)
    TextView currentExportsTextView;

    @BindView(R.id.share_chooser_exports_title_tv)
    TextView exportsTitleTextView;

    @BindView(R.id.share_chooser_lv)
    ListView shareAppsListView;

    private static WeakReference listenerRef;

    private Unbinder unbinder;


    /**
     * Free trial flags are checked before initial credit flags, so when both groups are on the
     * free trial layout wins.
     */
    private void setupDialog() {

        if ((FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_low_price") ||
                FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_high_price"))) {
            currentExportsTextView.setVisibility(View.GONE);
            exportsTitleTextView.setText(R.string.share_chooser_export_title);
        } else if (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_low_price") ||
                FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_high_price")) {
            // With a remaining limit of, say, 3 the count view is shown and titled as exports
            // left; at 0 it is hidden and the plain export title is used.
            if (SubsExpManager.getInstance().getExperimentExportLimit() > 0) {
                currentExportsTextView.setVisibility(View.VISIBLE);
                exportsTitleTextView.setText(R.string.share_chooser_exports_left);
            } else {
                currentExportsTextView.setVisibility(View.GONE);
                exportsTitleTextView.setText(R.string.share_chooser_export_title);
            }
        } else {
            // With no experiment flag set there is nothing to offer, so the dialog closes and the
            // list is never filled.
            dismiss();
            return;
        }

        final List<SharePackageInfo> shareInfos = ShareInfoUtils.getInstance().getShareTargets(
                getContext(), true);

        final ShareChooserDialogAdapter adapter = new ShareChooserDialogAdapter(getContext(),
                R.layout.share_chooser_dialog_item, shareInfos);

        shareAppsListView.setAdapter(adapter);
        shareAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d(TAG, "onItemClick: sufficient credits for export");

                try {
                    // An active subscription exports straight away, ahead of any experiment rule.
                    if(SubsExpManager.getInstance().isActiveSubscription()) {
                        exportThroughListener(shareInfos, i);
                    } else if ((FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_low_price") ||
                            FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_high_price"))) {
                        // In the free trial group every pick without a subscription goes to the
                        // promo screen, but only while a listener is still alive, so a cleared
                        // listener means no use is recorded.
                        if (listenerRef != null) {
                            ShareImageExpDialogListener listener = (ShareImageExpDialogListener) listenerRef.get();
                            if (listener != null) {
                                Log.d(TAG, "onItemClick: free trial experiment - show promo screen");
                                showPromoScreen(shareInfos, i);
                            }
                        }
                    } else if (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_low_price") ||
                            FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_high_price")) {
                        if (listenerRef != null && ((ShareImageExpDialogListener) listenerRef.get()) != null) {
                            int limit = SubsExpManager.getInstance().getExperimentExportLimit();
                            // For example a limit of 2 exports directly, while a limit of 0 sends
                            // the user to the promo screen with the same target.
                            if (limit > 0) {
                                exportThroughListener(shareInfos, i);
                            } else {
                                showPromoScreen(shareInfos, i);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onItemClick", e);
                    Toast.makeText(getContext(), getString(R.string.error_share_could_not_share_image),
                            Toast.LENGTH_LONG).show();
                } finally {
                    // Closes the dialog after every click, whichever branch ran or failed.
                    dismiss();
                }
            }
        });
    }

    public static ShareImageExpDialogFragment newInstance() {
        return new ShareImageExpDialogFragment();
    }

    /**
     * Records the package use even when the listener has been collected, then notifies the
     * listener if it is still there.
     */
    private void exportThroughListener(List<SharePackageInfo> shareInfos, int i) {
        final SharePackageInfo shareInfo = shareInfos.get(i);

        // record package use
        ShareInfoUtils.getInstance().recordPackageUse(
                shareInfo.packageName);

        if (listenerRef != null) {
            ShareImageExpDialogFragment.ShareImageExpDialogListener listener = (ShareImageExpDialogFragment.ShareImageExpDialogListener) listenerRef.get();
            if (listener != null) {
                Timber.tag(TAG).i("onExportMediumClicked: calling listener.onPackageClicked for package %s",
                        shareInfo.packageName);
                listener.onPackageClicked(shareInfo);
            }
        }
    }

    /**
     * A subscriber sees the unlimited title and no number; otherwise the count text changes only
     * when the limit is above 0 and setupDialog left the count visible, so a limit of 4 shows as
     * 4.
     */
    private void updateExportsText() {
        if (SubsExpManager.getInstance().isActiveSubscription()) {
            currentExportsTextView.setVisibility(View.GONE);
            exportsTitleTextView.setText(R.string.share_chooser_exports_unlimited);
        } else {
            int limit = SubsExpManager.getInstance().getExperimentExportLimit();
            if (limit > 0 && currentExportsTextView.getVisibility() == View.VISIBLE) {
                currentExportsTextView.setText(String.format(Locale.ENGLISH, "%d", limit));
            }
        }
    }

    /**
     * Mirrors exportThroughListener but calls onShowPromoScreen, so the listener gets the target
     * and can finish the export after the promo.
     */
    private void showPromoScreen(List<SharePackageInfo> shareInfos, int i) {
        final SharePackageInfo shareInfo = shareInfos.get(i);

        // record package use
        ShareInfoUtils.getInstance().recordPackageUse(
                shareInfo.packageName);

        if (listenerRef != null) {
            ShareImageExpDialogFragment.ShareImageExpDialogListener listener = (ShareImageExpDialogFragment.ShareImageExpDialogListener) listenerRef.get();
            if (listener != null) {
                Timber.tag(TAG).i("showPromoScreen: calling listener.onShowPromoScreen for package %s",
                        shareInfo.packageName);
                listener.onShowPromoScreen(shareInfo);
            }
        }
    }

    public void setListener(ShareImageExpDialogListener listener) {
        // Replaces the reference for every instance because the field is static.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_image_exp_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The title feature has to be requested before the dialog's content is shown, so it is
        // done here during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i(TAG, "onCreateView: ");
        setupDialog();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so a subscription bought on the promo screen switches the header to
        // unlimited.
        updateExportsText();
        Log.d(TAG, "onResume: credits left: " + Preferences.getIntRes(R.string.pref_current_credits, 0));
    }

    // Override the Fragment.onStart() method
    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog to full width and full display height, or match-parent for both when no
        // display is available.
        Window window = getDialog().getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();

            if (display == null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                Point displaySize = new Point();
                display.getSize(displaySize);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, displaySize.y);
            }
        }
    }

    /**
     * onPackageClicked means export now; onShowPromoScreen means the user must see the offer first
     * for the same target.
     */
    interface ShareImageExpDialogListener {
        void onPackageClicked(SharePackageInfo sharePackageInfo);
        void onShowPromoScreen(SharePackageInfo sharePackageInfo);
    }

}
