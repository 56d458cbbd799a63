/*
 * Shows a promotion screen, records in preferences that it was seen, and closes its host activity
 * from any of its buttons. ButterKnife.bind wires the click handlers. The positive button calls
 * Utils.launchAppOrOpenStore before finishing, while the negative and close buttons only finish.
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

public class PromoLogoMakerFragment extends Fragment {
  public static PromoLogoMakerFragment newInstance() {
    return new PromoLogoMakerFragment();
  }

  /**
   * The seen flag is written each time the view is created, before any button is pressed, so
   * closing the screen at once still counts as seen.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_promo_logo_maker, container, false);
    ButterKnife.bind(this, view);
    Preferences.putBooleanRes(R.string.pref_user_saw_get_logo_maker_dialog, true);
    return view;
  }

  @OnClick(R.id.logo_maker_promo_positive_btn)
  public void onStartClick() {
    // getActivity() can return null once the fragment is detached, so the Utils.isActivityGone
    // check comes first and the launch and finish only run when it returns false.
    if (!Utils.isActivityGone(getActivity())) {
      Utils.launchAppOrOpenStore(getActivity());
      getActivity().finish();
    }
  }

  @OnClick({R.id.logo_maker_promo_negative_btn, R.id.logo_maker_promo_close_btn})
  public void onLaterClick() {
    if (!Utils.isActivityGone(getActivity())) {
      getActivity().finish();
    }
  }

}
