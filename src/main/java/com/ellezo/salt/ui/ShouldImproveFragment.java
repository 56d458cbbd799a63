/*
 * Shows a two-button prompt whose buttons report a fixed numeric option to the hosting activity,
 * which must implement ShouldImproveFragmentListener. onAttach captures that activity as the
 * listener, onCreateDialog builds the themed alert with the buttons wired to it, and onResume
 * installs a key listener that turns the back key into onDismissed. The fragment never dismisses
 * itself; closing is left to the listener.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.ImageUtils;

public class ShouldImproveFragment extends DialogFragment {

    private Button laterButton;
    private ImageButton feedbackButton;
    private TextView titleTextView;
    private TextView instructionsTextView;
    /**
     * The activity from onAttach; kept alongside the listener.
     */
    private Context context;

    private ShouldImproveFragmentListener listener;

    public static ShouldImproveFragment newInstance() {
        return new ShouldImproveFragment();
    }

    /**
     * Fails with a clear message at attach time when the host activity does not implement the
     * listener, instead of failing on the first button tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            listener = (ShouldImproveFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ShouldImproveFragmentListener");
        }
    }

    public interface ShouldImproveFragmentListener {
        void onOptionSelected(int value);

        void onDismissed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated without a parent because the alert dialog supplies its own container through
        // setView.
        View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_should_improve_dialog, null);

        // title
        titleTextView = (TextView) dialogView.findViewById(R.id.improve_title_tv);
        ImageUtils.applyTypeface(titleTextView, "BebasNeue_Bold.otf");

        //instructions
        instructionsTextView = (TextView) dialogView.findViewById(R.id.improve_instructions_tv);
        ImageUtils.applyTypeface(instructionsTextView, "BebasNeue_Bold.otf");

        // later button
        laterButton = (Button) dialogView.findViewById(R.id.later_btn);
        // Replaces the button's paint flags with only the underline flag, so it reads like a link.
        laterButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 12 to the listener and leaves the dialog open.
                listener.onOptionSelected(12);
            }
        });

        // feedback button
        feedbackButton = (ImageButton) dialogView.findViewById(R.id.feedback_btn);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 10 to the listener and leaves the dialog open.
                listener.onOptionSelected(10);
            }
        });

        // The themed wrapper makes the alert use the share_dialog style instead of the activity
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.share_dialog));

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume because the dialog exists only after onCreateDialog has run.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-up half of the back press is consumed too, so the default handler
                    // never closes the dialog.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    else {
                        // On key down the listener is told once per press, and it decides whether
                        // the dialog closes.
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    return true;
                }

                // Other keys fall through to the default dialog handling.
                return false;
            }
        });
    }
}
