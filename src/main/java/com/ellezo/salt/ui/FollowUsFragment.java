/*
 * Shows a themed dialog with buttons that open Facebook and Instagram pages, plus a button that
 * closes it. Each link handler returns early if the activity is gone, builds its intent through
 * Utils, tries to start it and then records a visit flag in Preferences.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.ImageUtils;
import com.ellezo.salt.utils.Utils;

public class FollowUsFragment extends DialogFragment {
	private TextView titleTextView;
	private ImageButton instagramButton;
	private ImageButton facebookButton;
	private Button noThanksButton;
	private Context context;

	public static FollowUsFragment newInstance() {
		return new FollowUsFragment();
	}

	/**
	 * The visit flag is written after the start attempt whatever its outcome, so it records that
	 * the button was used, not that the page opened.
	 */
	private void openFacebook() {
		if (Utils.isActivityGone(getActivity())) {
			return;
		}

		Intent intent = Utils.createFacebookPageIntent(getActivity());
		Utils.tryStartActivity(getActivity(), intent);

		Preferences.putBooleanRes(R.string.pref_about_visit_facebook, true);
	}

	/**
	 * Same flow as openFacebook, with the Instagram intent and its own preference key.
	 */
	private void openInstagram() {
		if (Utils.isActivityGone(getActivity())) {
			return;
		}

		Intent intent = Utils.createInstagramAppIntent(getActivity());
		Utils.tryStartActivity(getActivity(), intent);

		Preferences.putBooleanRes(R.string.pref_about_visit_instagram, true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.context = activity;
		} catch (ClassCastException e) {

		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View fragView = inflater.inflate(R.layout.fragment_follow_us_dialog, null);

		titleTextView = (TextView) fragView.findViewById(R.id.follow_us_title_tv);
		ImageUtils.applyTypeface(titleTextView, "BebasNeue_Bold.otf");

		instagramButton = (ImageButton) fragView.findViewById(R.id.instagram_btn);
		instagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInstagram();
			}
		});
		facebookButton = (ImageButton) fragView.findViewById(R.id.facebook_btn);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFacebook();
			}
		});

		noThanksButton = (Button) fragView.findViewById(R.id.no_thanks_btn);
		noThanksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing the dialog returned by getDialog also removes this DialogFragment.
				getDialog().dismiss();
			}
		});

		// The ContextThemeWrapper applies the share_dialog style to the builder and to the dialog
		// it creates.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
		builder.setView(fragView);
		return builder.create();
	}
}
