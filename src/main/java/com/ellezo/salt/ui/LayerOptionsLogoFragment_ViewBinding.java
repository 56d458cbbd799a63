/*
 * Connects LayerOptionsLogoFragment to its layout. Five fields (three option buttons plus the
 * opacity and rotation panels) are looked up by id with type checks. Five views get click
 * listeners that call the rotation, opacity, visibility, done and close handlers. unbind clears
 * all the fields and listeners in one pass and may run only once.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.layeroptions.LayerOptionsMainBtn;
import com.ellezo.salt.widget.layeroptions.LayerOptionsOpacityView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRotationView;

public class LayerOptionsLogoFragment_ViewBinding implements Unbinder
{
	private LayerOptionsLogoFragment target;

	/**
	 * The clickable views are kept here, apart from the target's fields, so unbind can detach
	 * their listeners; done and close have no field on the fragment at all.
	 */
	private View rotationBtnView;
	private View opacityBtnView;
	private View visibilityBtnView;
	private View doneBtnView;
	private View closeBtnView;

	public LayerOptionsLogoFragment_ViewBinding( final LayerOptionsLogoFragment target, View source )
	{
		this.target = target;

		View view;
		// For each of the three option buttons, one lookup serves both the field, after a type
		// check against LayerOptionsMainBtn, and the click listener.
		view = Utils.findRequiredView(source, R.id.layer_options_logo_btn_rotation, "field 'rotationBtn' and method 'onRotationBtnClick'");
		target.rotationBtn = Utils.castView(view, R.id.layer_options_logo_btn_rotation, "field 'rotationBtn'", LayerOptionsMainBtn.class);
		rotationBtnView = view;
		// DebouncingOnClickListener guards against rapid repeated taps calling the handler more
		// than once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onRotationBtnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layer_options_logo_btn_opacity, "field 'opacityBtn' and method 'onOpacityBtnClick'");
		target.opacityBtn = Utils.castView(view, R.id.layer_options_logo_btn_opacity, "field 'opacityBtn'", LayerOptionsMainBtn.class);
		opacityBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onOpacityBtnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.layer_options_logo_btn_visibility, "field 'visibilityBtn' and method 'onVisibilityBtnClick'");
		target.visibilityBtn = Utils.castView(view, R.id.layer_options_logo_btn_visibility, "field 'visibilityBtn'", LayerOptionsMainBtn.class);
		visibilityBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onVisibilityBtnClick();
			}
		});
		// The two panels are looked up with type checks but get no click listener here; the
		// fragment attaches its own listeners to them in onResume.
		target.opacityView = Utils.findRequiredViewAsType(source, R.id.layer_options_logo_opacity_view, "field 'opacityView'", LayerOptionsOpacityView.class);
		target.rotationView = Utils.findRequiredViewAsType(source, R.id.layer_options_logo_rotation_view, "field 'rotationView'", LayerOptionsRotationView.class);
		// Done and close only need the click route, so their views are not cast or assigned to the
		// fragment.
		view = Utils.findRequiredView(source, R.id.layer_options_logo_done_btn, "method 'onOkClicked'");
		doneBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onOkClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.layer_options_logo_close_btn, "method 'onCloseClicked'");
		closeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onCloseClicked();
			}
		});
	}

	@Override
	public void unbind()
	{
		LayerOptionsLogoFragment target = this.target;
		// The first call nulls target, so a second unbind throws.
		if( target == null ) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rotationBtn = null;
		target.opacityBtn = null;
		target.visibilityBtn = null;
		target.opacityView = null;
		target.rotationView = null;

		// Dropping each listener releases the anonymous classes, which hold the fragment.
		rotationBtnView.setOnClickListener(null);
		rotationBtnView = null;
		opacityBtnView.setOnClickListener(null);
		opacityBtnView = null;
		visibilityBtnView.setOnClickListener(null);
		visibilityBtnView = null;
		doneBtnView.setOnClickListener(null);
		doneBtnView = null;
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
	}
}
