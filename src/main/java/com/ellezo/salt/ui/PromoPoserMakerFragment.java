/*
 * Shows a promotion screen that records it was seen, then either opens an app through
 * Utils.launchSecondAppOrOpenStore or just closes the host activity. It follows the same pattern
 * as the logo maker promotion but with its own layout, preference key and launch helper. The
 * negative and close buttons share one handler.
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

public class PromoPoserMakerFragment extends Fragment {
  public static PromoPoserMakerFragment newInstance() {
    return new PromoPoserMakerFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_promo_poster_maker, container, false);
    ButterKnife.bind(this, view);
    Preferences.putBooleanRes(R.string.pref_user_saw_get_poster_maker_dialog, true);
    return view;
  }

  @OnClick(R.id.promo_poster_maker_positive_btn)
  public void onStartClick() {
    // The launch helper receives the activity before finish is requested on it.
    if (!Utils.isActivityGone(getActivity())) {
      Utils.launchSecondAppOrOpenStore(getActivity());
      getActivity().finish();
    }
  }

  /**
   * Both ids in this annotation route to this one method, so the negative and close buttons behave
   * the same.
   */
  @OnClick({R.id.promo_poster_maker_negative_btn, R.id.promo_poster_maker_close_btn})
  public void onLaterClick() {
    if (!Utils.isActivityGone(getActivity())) {
      getActivity().finish();
    }
  }

}
