/*
 * Builds the dialog offering the logo maker app: it inflates a layout, lets ButterKnife bind its
 * views and button handlers, sets the title typeface and wraps the view in a themed AlertDialog.
 * Button clicks reach onGetItClick or onLaterClick through the binding's listeners; "get it" opens
 * the store before dismissing, "later" only dismisses.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ellezo.salt.R;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.ImageUtils;

public class GetLogoMakerDialogFragment extends DialogFragment {

    public static GetLogoMakerDialogFragment newInstance() {
        return new GetLogoMakerDialogFragment();
    }

    /**
     * Null until ButterKnife.bind in onCreateDialog assigns it from the inflated layout.
     */
    TextView titleTextView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_get_logo_maker_dialog, null);
        // Must run before applyTypeface, because bind is what fills titleTextView.
        ButterKnife.bind(this, dialogView);

        ImageUtils.applyTypeface(titleTextView, "BebasNeue_Bold.otf");

        // The ContextThemeWrapper gives the built dialog the share_dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
        builder.setView(dialogView);

        return builder.create();
    }

    public void onGetItClick() {
        openLogoMakerStore();
        this.dismiss();
    }

    public void onLaterClick() {
        this.dismiss();
    }

    // Remote config decides between a Play Store search and a fixed link
    private void openLogoMakerStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (FirebaseRemoteConfig.getInstance().getBoolean("use_logo_maker_true_search_text_false_dynamic_link")) {
            intent.setData(Uri.parse("http://play.google.com/store/search?q="
                    + FirebaseRemoteConfig.getInstance().getString("logo_maker_search_term") + "&c=apps"));
            intent.setPackage("com.android.vending");
        } else {
            intent.setData(Uri.parse(Definitions.logoMakerShareLink));
        }
        startActivity(intent);
    }
}
