/*
 * Wires the get-started button in the fragment's view to onGetStartedClick and undoes that in
 * unbind. The fragment gets no view fields, only this click route.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class IntroGetStartedFragment_ViewBinding implements Unbinder
{
	private IntroGetStartedFragment target;

	private View getStartedBtnView;

	public IntroGetStartedFragment_ViewBinding( final IntroGetStartedFragment target, View source )
	{
		this.target = target;

		View view;
		// Throws if the layout has no view with this id.
		view = Utils.findRequiredView(source, R.id.intro_get_started_btn, "method 'onGetStartedClick'");
		getStartedBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onGetStartedClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		IntroGetStartedFragment target = this.target;
		// The first call nulls target, so calling unbind twice throws.
		if( target == null ) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		getStartedBtnView.setOnClickListener(null);
		getStartedBtnView = null;
	}
}
