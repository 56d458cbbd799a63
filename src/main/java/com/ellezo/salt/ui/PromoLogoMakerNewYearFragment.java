/*
 * Shows a seasonal variant of the logo maker promotion that records it was seen, relabels its
 * start button when a package is installed, and closes the host activity from either button. Start
 * launches through Utils.launchAppOrOpenStore and sends an analytics event before finishing, while
 * later only finishes.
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
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SaltTextView;

public class PromoLogoMakerNewYearFragment extends Fragment {
  public static PromoLogoMakerNewYearFragment newInstance() {
    return new PromoLogoMakerNewYearFragment();
  }

  /**
   * The binding fills this before onCreateView reads it, and its text changes only on the
   * installed path.
   */
  @BindView(R.id.start_btn)
  SaltTextView actionBtnText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_promo_logo_maker_new_year, container, false);
    ButterKnife.bind(this, view);
    Preferences.putBooleanRes(R.string.pref_user_saw_logo_maker_new_year_2019_promo, true);

    // When Definitions.logoMakerPackage is not installed, the label keeps whatever text the layout
    // defines.
    if (Utils.isPackageInstalled(getContext(), Definitions.logoMakerPackage)) {
      actionBtnText.setText(R.string.dialog_start_now);
    }

    return view;
  }

  @OnClick(R.id.start_btn)
  public void onStartClick() {
    if (!Utils.isActivityGone(getActivity())) {
      Utils.launchAppOrOpenStore(getActivity());

      // Sent after the launch call and before finish, while getContext() still returns the
      // attached context.
      Analytics.builder(getContext())
              .setEvent(Analytics.Event.LogoMakerPromoNewYear).send();

      getActivity().finish();
    }
  }

  @OnClick(R.id.later_btn)
  public void onLaterClick() {
    if (!Utils.isActivityGone(getActivity())) {
      getActivity().finish();
    }
  }

}
