/*
 * Shows a share chooser dialog that lists share targets, charges nothing itself but gates each
 * pick on the credit balance, and hands the chosen target to a listener. onCreateView binds the
 * views, drops the title bar and calls setupDialog, which fills the title and list and installs
 * the click handler. onResume refreshes the credit count and onStart stretches the window to the
 * screen. The listener is held in a static weak reference set through setListener, so it is shared
 * by every instance and must be set before an item is clicked for the pick to reach anyone.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.ShareChooserDialogAdapter;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.utils.ShareInfoUtils;
import com.ellezo.salt.utils.SubsExpManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ShareImageDialogFragment extends DialogFragment {

    private static final String TAG = ShareImageDialogFragment.class.getSimpleName();

    @BindView(R.id.share_chooser_credits_tv)
    TextView currentCreditsTextView;

    @BindView(R.id.share_chooser_share_with_tv)
    TextView exportTextView;

    @BindView(R.id.share_chooser_lv)
    ListView shareAppsListView;

    /**
     * Static, so the last listener set by any instance is the one every instance notifies; the
     * weak reference lets the listener be collected without this dialog holding it alive.
     */
    private static WeakReference listenerRef;

    private Unbinder unbinder;


    /**
     * Needs the bound views, so it runs only after ButterKnife.bind in onCreateView.
     */
    private void setupDialog() {

        int perExport = CreditManager.getExportCost();

        // Picks the singular title only for a cost of exactly 1; a cost of 2 uses the plural
        // resource formatted as its number, and 0 or negative costs also take the plural form.
        int titleStringRes = perExport != 1 ?
                R.string.share_dialog_title : R.string.share_dialog_title_single;

        exportTextView.setText(String.format(
                getString(titleStringRes), perExport));

        // The same list instance backs the adapter and the click handler, so the clicked position
        // indexes straight into it.
        final List<SharePackageInfo> shareInfos = ShareInfoUtils.getInstance().getShareTargets(
                getContext(), true);

        final ShareChooserDialogAdapter adapter = new ShareChooserDialogAdapter(getContext(),
                R.layout.share_chooser_dialog_item, shareInfos);

        shareAppsListView.setAdapter(adapter);
        shareAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                int currentCredits = CreditManager.getCurrentCredits();
                int perExportCredits = CreditManager.getExportCost();
                Log.d(TAG, "onItemClick: current: " + currentCredits + " perExport: " + perExportCredits);

                // With no credits left the user is flagged for the subscription experiment and the
                // dialog closes without recording a use or notifying the listener; this return
                // happens before the try, so the dismiss here is the only one on this path.
                if (currentCredits <= 0) {
                    SubsExpManager.getInstance().setEligibleForSubsExperiment(true);
                    dismiss();
                    return;
                }

                Log.d(TAG, "onItemClick: sufficient credits for export");

                try {
                    // Records the package use before the listener is told, so the use is stored
                    // even when no listener is alive.
                    final SharePackageInfo shareInfo = shareInfos.get(i);

                    // record package use
                    ShareInfoUtils.getInstance().recordPackageUse(
                            shareInfo.packageName);

                    Log.d(TAG, "onItemClick: sufficient credits for export");
                    if (listenerRef != null) {
                        ShareImageDialogListener listener = (ShareImageDialogListener) listenerRef.get();
                        if (listener != null) {
                            Log.d(TAG, "onItemClick: calling listener.onPackageClicked");
                            listener.onPackageClicked(shareInfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onItemClick", e);
                    Toast.makeText(getContext(), getString(R.string.error_share_could_not_share_image),
                            Toast.LENGTH_LONG).show();
                } finally {
                    // Runs on success and on failure alike, so the dialog always closes once a
                    // target has been tried.
                    dismiss();
                }
            }
        });
    }

    public static ShareImageDialogFragment newInstance() {
        return new ShareImageDialogFragment();
    }

    /**
     * Reads the stored credit preference, defaulting to 0, and formats it with an English locale
     * so the count always shows ASCII digits.
     */
    private void updateCreditsText() {
        currentCreditsTextView.setText(String.format(Locale.ENGLISH, "%d", Preferences.getIntRes(
                R.string.pref_current_credits, 0)));
    }

    public void setListener(ShareImageDialogListener listener) {
        listenerRef = new WeakReference(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_image_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupDialog();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Opens the credit shop; the count shown here is refreshed by onResume when the user returns.
     */
    @OnClick(R.id.share_chooser_get_credits_btn)
    public void onGetCreditClick() {
        startActivity(new Intent(getActivity(), CreditsShopActivity.class));
    }

    @Override
    public void onResume() {
        // Refreshes on every resume, not only on creation, so credits bought while the dialog was
        // covered show up.
        super.onResume();
        updateCreditsText();
        Log.d(TAG, "onResume: credits left: " + Preferences.getIntRes(R.string.pref_current_credits, 0));
    }

    // Override the Fragment.onStart() method
    @Override
    public void onStart() {
        super.onStart();
        // Dialog windows wrap their content by default; this sets full width and, when a display
        // is known, the display height in pixels, falling back to match-parent for both.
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
     * Package-private, so only classes in this package can implement it and receive the chosen
     * target.
     */
    interface ShareImageDialogListener {
        void onPackageClicked(SharePackageInfo sharePackageInfo);
    }

}
