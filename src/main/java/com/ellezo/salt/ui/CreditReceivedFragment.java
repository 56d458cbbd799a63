/*
 * A dialog built from a layout. newInstance stores the credit count in the arguments;
 * onCreateDialog reads it back for the title, reads the balance from CreditManager and wires OK to
 * dismiss.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.CreditManager;

import java.util.Locale;

/**
 * Tells the user how many credits they received and shows the balance, which already holds them.
 */
public class CreditReceivedFragment extends DialogFragment {

    private static final String EXTRA_CREDITS = "extra_credits";

    /**
     * Uses arguments rather than a field because arguments survive the system recreating the
     * fragment.
     */
    public static CreditReceivedFragment newInstance(int credits) {
        CreditReceivedFragment fragment = new CreditReceivedFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_CREDITS, credits);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null root is fine here because the dialog lays out the view, not a parent.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_credit_received, null);
        // getArguments is null unless the fragment was made through newInstance, so this line
        // relies on that path.
        int credits = getArguments().getInt(EXTRA_CREDITS);
        ((TextView) rootView.findViewById(R.id.credit_received_title_tv)).setText(
                getString(R.string.credit_received_title, credits));
        ((TextView) rootView.findViewById(R.id.credit_received_credits_tv)).setText(
                String.format(Locale.ENGLISH, "%d", CreditManager.getCurrentCredits()));
        // OK only dismisses; the credits were already added before this dialog opened, as the
        // class note says.
        rootView.findViewById(R.id.credit_received_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The ContextThemeWrapper gives the builder the share_dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
        builder.setView(rootView);
        return builder.create();
    }
}
