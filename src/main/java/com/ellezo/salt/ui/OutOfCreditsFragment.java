/*
 * Shows a dialog with the user's current credit count and two actions: close, or open the credits
 * shop and close. onCreateDialog inflates and binds the layout and reads the count from
 * preferences. The unbinder saved there is released in onDestroyView.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;

import java.util.Locale;

public class OutOfCreditsFragment extends DialogFragment {

    @BindView(R.id.out_of_credits_credits_tv)
    TextView currentCreditsTextView;

    private Unbinder unbinder;

    @OnClick(R.id.out_of_credits_close_btn)
    public void onCloseBtnClick() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog attaches it through setView.
        View rootView = inflater.inflate(R.layout.fragment_out_of_credits_dialog, null);

        unbinder = ButterKnife.bind(this, rootView);

        // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale; 0 is passed
        // as the fallback if the preference is absent.
        currentCreditsTextView.setText(String.format(Locale.ENGLISH, "%d", Preferences.getIntRes(R.string.pref_current_credits, 0)));

        // The builder uses a context wrapped in the share_dialog style, so the dialog takes that
        // theme.
        Context themedContext = new ContextThemeWrapper(getActivity(), R.style.share_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateDialog having set unbinder; this releases the bound text view.
        unbinder.unbind();
    }

    @OnClick(R.id.out_of_credits_get_credits_btn)
    public void onGetCreditsBtnClick() {
        Intent shop = new Intent(getActivity(), CreditsShopActivity.class);
        // The shop is started before dismiss, with the host activity as the context.
        startActivity(shop);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.message("OutOfCreditsFragment", "onResume");
    }
}
