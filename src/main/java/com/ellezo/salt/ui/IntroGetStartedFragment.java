/*
 * Shows the final onboarding page. Creating its view marks two promos as already seen, and its
 * button hands control to the host activity through IntroGetStartedFragmentListener, which
 * onAttach requires the host to implement.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

public class IntroGetStartedFragment extends Fragment
{

	private IntroGetStartedFragmentListener listener;

	public static IntroGetStartedFragment newInstance()
	{
		IntroGetStartedFragment fragment = new IntroGetStartedFragment();
		return fragment;
	}

	/**
	 * This runs each time the view is created, so both flags are set as soon as the page is built,
	 * not when the button is pressed.
	 */
	private void markPromosSeen()
	{
		Preferences.putBooleanRes(R.string.pref_user_saw_watermark_new_logo_promo, true);
		Preferences.putBooleanRes(R.string.pref_user_saw_video_watermark_dialog, true);
	}

	@Override
	public void onAttach( Context context )
	{
		super.onAttach(context);
		// A host that does not implement the listener fails here at attach time, with a message
		// naming it, rather than later on a click.
		try
		{
			listener = (IntroGetStartedFragmentListener) context;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(getActivity().toString()
					+ " must implement IntroGetStartedFragmentListener");
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate(R.layout.fragment_intro_get_started, container, false);
		ButterKnife.bind(this, view);
		markPromosSeen();
		return view;
	}

	@OnClick(R.id.intro_get_started_btn)
	public void onGetStartedClick()
	{
		// Skips the call when onAttach has not set a listener.
		if (listener != null) listener.onTermsAccepted();
	}

	public interface IntroGetStartedFragmentListener
	{
		void onTermsAccepted();
	}
}
