/*
 * Presents an options panel for a logo layer, with opacity and rotation controls, a bounds-reset
 * button, and done and close buttons. The layer is supplied through setLogoLayer and held weakly.
 * onResume copies its alpha, rotation and handle state into the views and registers this fragment
 * as its listener, and onPause unregisters it. Control changes go straight to the layer. Close
 * restores the alpha and rotation captured in newInstance, then pops the panel through
 * OptionsNavigator.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.LogoLayer;
import com.ellezo.salt.mile.board.LogoLayerInterface;
import com.ellezo.salt.utils.AnimUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.utils.navigation.OptionsNavigator;
import com.ellezo.salt.widget.layeroptions.LayerOptionsMainBtn;
import com.ellezo.salt.widget.layeroptions.LayerOptionsOpacityView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRotationView;

import java.lang.ref.WeakReference;

public class LayerOptionsLogoFragment extends Fragment implements LogoLayer.LogoLayerListener, LayerOptionsOpacityView.LayerOptionsOpacityViewListener, LayerOptionsRotationView.LayerOptionsRotationViewListener
{
	@BindView(R.id.layer_options_logo_btn_rotation)
	LayerOptionsMainBtn rotationBtn;
	@BindView(R.id.layer_options_logo_btn_opacity)
	LayerOptionsMainBtn opacityBtn;
	@BindView(R.id.layer_options_logo_btn_visibility)
	LayerOptionsMainBtn visibilityBtn;
	@BindView(R.id.layer_options_logo_opacity_view)
	LayerOptionsOpacityView opacityView;
	@BindView(R.id.layer_options_logo_rotation_view)
	LayerOptionsRotationView rotationView;

	/**
	 * Held weakly so the fragment does not keep the layer alive. Once the layer is collected,
	 * getLogoLayer returns null and every action skips it.
	 */
	private WeakReference<LogoLayerInterface> logoLayerRef;
	/**
	 * Assigned in onCreateView, and dismiss depends on it, so dismiss cannot run before the view
	 * exists.
	 */
	private OptionsNavigator navigator;

	/**
	 * The layer's current alpha and rotation become the values that close restores. With a null
	 * layer the arguments stay empty, and those reads would return 0 and 0.0f.
	 */
	public static LayerOptionsLogoFragment newInstance( LogoLayerInterface imageLayer )
	{
		Bundle args = new Bundle();
		if (imageLayer != null)
		{
			args.putInt("initial_alpha", imageLayer.getImageAlpha());
			args.putFloat("initial_rotation", imageLayer.getRotation());
		}
		LayerOptionsLogoFragment fragment = new LayerOptionsLogoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initVisibility( LogoLayerInterface logoLayerInterface )
	{
		visibilityBtn.setBackgroundHidden(true);
		// Whether the layer's handles are visible sets the visibility button's selected state.
		onSelectionChanged(logoLayerInterface.areHandlesVisible());
	}

	private void initOpacity( LogoLayerInterface logoLayerInterface )
	{
		opacityView.setAlphaValue(logoLayerInterface.getImageAlpha());
		opacityView.setListener(this);
	}

	private void initRotation( LogoLayerInterface logoLayerInterface )
	{
		rotationView.setRotationValue(logoLayerInterface.getRotation());
		rotationView.setListener(this);
	}

	private void animateView( View view, boolean isSelected )
	{
		if (isSelected)
		{
			AnimUtils.expand(view);
		}
		else
		{
			AnimUtils.collapse(view);
		}
	}

	public LogoLayerInterface getLogoLayer()
	{
		if (logoLayerRef != null) return logoLayerRef.get();
		else return null;
	}

	/**
	 * Must be called before onResume; without a layer, onResume dismisses the panel at once.
	 */
	void setLogoLayer( LogoLayerInterface layer )
	{
		logoLayerRef = new WeakReference<>(layer);
	}

	@Override
	public void onSelectionChanged( boolean handlesVisible )
	{
		visibilityBtn.setBtnSelected(handlesVisible);
	}

	@Override
	public void onLayerRotationChanged( float rotation )
	{
		// The rotation control is updated only on supported devices, since the rotation button is
		// hidden on all others.
		if (Utils.isSupportedDevice()) rotationView.setRotationValue(rotation);
	}

	protected void dismiss()
	{
		navigator.popBackStack();
	}

	@Override
	public void onRotationChanged( int angle )
	{
		LogoLayerInterface logoLayer = getLogoLayer();
		// The control reports an int angle, which the layer takes as its rotation; for example, 45
		// becomes 45.0f.
		if (logoLayer != null) logoLayer.setRotation(angle);
	}

	@OnClick(R.id.layer_options_logo_close_btn)
	public void onCloseClicked()
	{
		LogoLayerInterface logoLayer = getLogoLayer();
		// Reverts both values to the snapshot taken in newInstance, undoing any control changes,
		// before closing. Done closes without reverting.
		if (logoLayer != null && getArguments() != null)
		{
			logoLayer.setImageAlpha(getArguments().getInt("initial_alpha"));
			logoLayer.setRotation(getArguments().getFloat("initial_rotation"));
		}
		dismiss();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate(R.layout.fragment_layer_options_logo, container, false);
		ButterKnife.bind(this, view);
		navigator = OptionsNavigator.getInstance();
		// On unsupported devices the rotation button is hidden, which matches
		// onLayerRotationChanged skipping its update there.
		if (!Utils.isSupportedDevice()) rotationBtn.setVisibility(View.GONE);

		return view;
	}

	@OnClick(R.id.layer_options_logo_done_btn)
	public void onOkClicked()
	{
		dismiss();
	}

	@OnClick(R.id.layer_options_logo_btn_opacity)
	void onOpacityBtnClick()
	{
		// If the rotation panel is selected, this clears that selection and switches straight to
		// the opacity panel without animating. Otherwise the opacity panel expands or collapses
		// according to the opacity button's selected state.
		if (rotationBtn.isBtnSelected())
		{
			rotationBtn.setBtnSelected(false);
			rotationView.setVisibility(View.GONE);
			opacityView.setVisibility(View.VISIBLE);
		}
		else
		{
			animateView(opacityView, opacityBtn.isBtnSelected());
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		LogoLayerInterface logoLayer = getLogoLayer();
		// Paired with addListener in onResume, so the layer stops calling back into a fragment
		// that is no longer resumed.
		if (logoLayer != null) logoLayer.removeListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LogoLayerInterface logoLayer = getLogoLayer();
		// An unset or collected layer closes the panel instead of showing controls with no layer
		// behind them.
		if (logoLayer == null)
		{
			dismiss();
			return;
		}
		initOpacity(logoLayer);
		initRotation(logoLayer);
		initVisibility(logoLayer);
		logoLayer.addListener(this);
	}

	@OnClick(R.id.layer_options_logo_btn_rotation)
	void onRotationBtnClick()
	{
		// Same switching as onOpacityBtnClick, with the two panels swapped.
		if (opacityBtn.isBtnSelected())
		{
			opacityBtn.setBtnSelected(false);
			opacityView.setVisibility(View.GONE);
			rotationView.setVisibility(View.VISIBLE);
		}
		else
		{
			animateView(rotationView, rotationBtn.isBtnSelected());
		}
	}

	@OnClick(R.id.layer_options_logo_btn_visibility)
	void onVisibilityBtnClick()
	{
		LogoLayerInterface logoLayer = getLogoLayer();
		// This button resets the layer's bounds; its selected state only mirrors whether the
		// handles are visible.
		if (logoLayer != null) logoLayer.resetBounds();
	}

	@Override
	public void onOpacityChanged( int alpha )
	{
		LogoLayerInterface logoLayer = getLogoLayer();
		if (logoLayer != null) logoLayer.setImageAlpha(alpha);
	}
}
