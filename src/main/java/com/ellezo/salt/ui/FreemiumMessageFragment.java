/*
 * Shows a one-button dialog with a message about the credit system; tapping OK records in
 * Preferences that the user has seen it and closes the dialog.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

public class FreemiumMessageFragment extends DialogFragment {

	public static FreemiumMessageFragment newInstance() {
		FreemiumMessageFragment fragment = new FreemiumMessageFragment();
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View fragView = inflater.inflate(R.layout.fragment_freemium_message_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
		builder.setView(fragView);

		// Only the OK button writes the flag. Closing the dialog with back or an outside touch
		// leaves the flag unset, since the dialog stays cancelable.
		builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Preferences.putBooleanRes(R.string.pref_user_saw_new_credit_system_message, true);
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
