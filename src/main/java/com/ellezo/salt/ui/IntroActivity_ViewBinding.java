/*
 * Connects IntroActivity's annotated fields to the views in its layout and routes the skip and
 * next buttons to onSkipClick and onNextClick; unbind later reverses every link. The target's
 * layout must already be set, because each lookup throws when an id is missing or the view has a
 * different type.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DotIndicatorOld;
import com.ellezo.salt.widget.SaltTextView;

public class IntroActivity_ViewBinding implements Unbinder
{
	private IntroActivity target;

	/**
	 * The click views are kept here so that unbind can detach their listeners even after the
	 * target's fields have been cleared.
	 */
	private View skipBtnView;
	private View nextBtnView;

	public IntroActivity_ViewBinding( final IntroActivity target, View source )
	{
		this.target = target;

		View view;
		target.intro_terms_tv = Utils.findRequiredViewAsType(source, R.id.intro_terms_tv, "field 'intro_terms_tv'", TextView.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'viewPager'", ViewPager.class);
		target.bottomPane = Utils.findRequiredViewAsType(source, R.id.intro_bottom_pane, "field 'bottomPane'", LinearLayout.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.intro_indicator, "field 'indicator'", DotIndicatorOld.class);
		// One lookup supplies both the skipBtn field, after a type check, and the view that
		// receives the click listener.
		view = Utils.findRequiredView(source, R.id.intro_sliding_progress_skip_btn, "field 'skipBtn' and method 'onSkipClick'");
		target.skipBtn = Utils.castView(view, R.id.intro_sliding_progress_skip_btn, "field 'skipBtn'", SaltTextView.class);
		skipBtnView = view;
		// DebouncingOnClickListener guards against rapid repeated taps calling the handler more
		// than once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onSkipClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.intro_sliding_progress_next_btn, "field 'nextBtn' and method 'onNextClick'");
		target.nextBtn = Utils.castView(view, R.id.intro_sliding_progress_next_btn, "field 'nextBtn'", SaltTextView.class);
		nextBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onNextClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		IntroActivity target = this.target;
		// The first call nulls target, so a second unbind throws instead of clearing twice.
		if( target == null ) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.intro_terms_tv = null;
		target.viewPager = null;
		target.bottomPane = null;
		target.indicator = null;
		target.skipBtn = null;
		target.nextBtn = null;

		// Removing the listeners drops the anonymous classes' hold on the activity.
		skipBtnView.setOnClickListener(null);
		skipBtnView = null;
		nextBtnView.setOnClickListener(null);
		nextBtnView = null;
	}
}
