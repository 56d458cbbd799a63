/*
 * Shows one of four onboarding slides. newInstance stores the position in the arguments,
 * onCreateView inflates and binds the views, and onViewCreated fills in the image, title and text
 * for that position. The two lifecycle steps must run in this order, because bindSlideContent
 * writes to the views that binding assigns.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class IntroSlidingFragment extends Fragment
{

	@BindView(R.id.intro_sliding_image)
	ImageView imageView;
	@BindView(R.id.intro_sliding_title)
	SaltTextView titleView;
	@BindView(R.id.intro_sliding_info)
	SaltTextView infoView;

	private void bindSlideContent()
	{
		// The arguments must exist, so instances should come from newInstance. A missing key reads
		// as 0, the first slide. A position outside 0 to 3 matches no case and leaves the layout's
		// own content in place.
		int slideNo = getArguments().getInt("extra_position", 0);
		switch (slideNo)
		{
		case 0:
			imageView.setImageResource(R.drawable.ic_intro_a_illustration);
			titleView.setText(R.string.intro_a_title);
			infoView.setText(R.string.intro_a_info);
			break;
		case 1:
			imageView.setImageResource(R.drawable.ic_intro_b_illustration);
			titleView.setText(R.string.intro_b_title);
			infoView.setText(R.string.intro_b_info);
			break;
		case 2:
			imageView.setImageResource(R.drawable.ic_intro_c_illustration);
			titleView.setText(R.string.intro_c_title);
			infoView.setText(R.string.intro_c_info);
			break;
		case 3:
			imageView.setImageResource(R.drawable.ic_intro_d_illustration);
			titleView.setText(R.string.intro_d_title);
			infoView.setText(R.string.intro_d_info);
			break;
		}
	}

	public static IntroSlidingFragment newInstance( int position )
	{
		IntroSlidingFragment fragment = new IntroSlidingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate(R.layout.fragment_intro_sliding, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated(view, savedInstanceState);
		bindSlideContent();
	}
}
