/*
 * Dialog that asks the user to rate the app in the store. Rate sets a preference flag and reports
 * 10 to the host, later reports 12, and the back key calls onDismissed. onAttach casts the host to
 * RateUsInStoreFragmentListener, and the dialog is built from an inflated layout in the
 * share_dialog theme.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.ImageUtils;

public class RateUsInStoreFragment extends DialogFragment {

    private Context context;
    private TextView titleTextView, instructionsTextView;
    private Button laterButton;
    private ImageButton rateButton;

    /**
     * The host activity, set in onAttach; each button and the back key report through it.
     */
    private RateUsInStoreFragmentListener listener;

    public static RateUsInStoreFragment newInstance() {
        return new RateUsInStoreFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            listener = (RateUsInStoreFragmentListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RateUsInStoreFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_rate_us_in_store_dialog, null);

        titleTextView = (TextView) view.findViewById(R.id.rate_us_title_tv);
        ImageUtils.applyTypeface(titleTextView, "BebasNeue_Bold.otf");

        instructionsTextView = (TextView) view.findViewById(R.id.rate_us_instructions_tv);
        ImageUtils.applyTypeface(instructionsTextView, "BebasNeue_Bold.otf");

        laterButton = (Button) view.findViewById(R.id.later_btn);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the later label is underlined.
        laterButton.setPaintFlags(8);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onStoreAction(12);
            }
        });

        rateButton = (ImageButton) view.findViewById(R.id.rate_btn);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is written before the host is told, so it is saved even though the host
                // then dismisses this dialog and closes the screen.
                Preferences.putBooleanRes(R.string.pref_rate_us_in_store, true);
                listener.onStoreAction(10);
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes every back event so that the dialog's own handling never runs, and calls
        // onDismissed only on ACTION_DOWN, once per press. Other keys return false and pass
        // through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * onStoreAction receives 10 for rate and 12 for later, and onDismissed is called for the back
     * key.
     */
    public interface RateUsInStoreFragmentListener {
        void onStoreAction(int flag);

        void onDismissed();
    }
}
