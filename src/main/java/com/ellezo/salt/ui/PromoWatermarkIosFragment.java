/*
 * Shows a promotion screen that records it was seen. It calls Utils.shareAppIos from either the
 * badge or the share button and closes the host activity from the close button, and sharing leaves
 * the activity open.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Utils;

public class PromoWatermarkIosFragment extends Fragment {

  public static PromoWatermarkIosFragment newInstance() {
    return new PromoWatermarkIosFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_promo_watermark_ios, container, false);
    ButterKnife.bind(this, view);
    Preferences.putBooleanRes(R.string.pref_user_saw_watermark_ios_dialog, true);
    return view;
  }

  /**
   * The two ids map to one handler, so tapping the badge or the share button has the same effect.
   */
  @OnClick({R.id.watermark_ios_app_store_badge, R.id.watermark_ios_share_btn})
  public void onShareClick() {
    if (!Utils.isActivityGone(getActivity())) {
      Utils.shareAppIos(getActivity());
    }
  }

  @OnClick(R.id.watermark_ios_close_btn)
  public void onLaterClick() {
    if (!Utils.isActivityGone(getActivity())) {
      getActivity().finish();
    }
  }

}
