/*
 * Shows the Christmas logo-maker promo screen with two actions. Later only closes the host
 * activity. Start launches the app or its store page, logs an analytics event and closes. Creating
 * the view records in preferences that the promo was seen.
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

public class PromoLogoMakerChristmasFragment extends Fragment {

    @BindView(R.id.start_btn)
    SaltTextView actionBtnText;

    public PromoLogoMakerChristmasFragment() {
    }

    public static PromoLogoMakerChristmasFragment newInstance() {
        PromoLogoMakerChristmasFragment fragment = new PromoLogoMakerChristmasFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promo_logo_maker_christmas, container, false);
        ButterKnife.bind(this, rootView);

        // Written on every view creation, so the flag is set even if the user leaves without
        // tapping either button.
        Preferences.putBooleanRes(R.string.pref_user_saw_logo_maker_christmas_2019_promo, true);
        // The start button keeps its layout text unless the logo maker package is installed, in
        // which case it shows the start-now string.
        if (Utils.isPackageInstalled(getContext(), Definitions.logoMakerPackage)) {
            actionBtnText.setText(R.string.dialog_start_now);
        }

        return rootView;
    }

    @OnClick(R.id.later_btn)
    public void onLaterClick() {
        // Skips finish when Utils.isActivityGone reports the host activity as gone.
        if (!Utils.isActivityGone(getActivity())) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.start_btn)
    public void onStartClick() {
        if (!Utils.isActivityGone(getActivity())) {
            // The launch and the analytics event happen before the host activity is finished.
            Utils.launchAppOrOpenStore(getActivity());
            Analytics.builder(getContext()).setEvent(Analytics.Event.LogoMakerPromoChristmas).send();
            getActivity().finish();
        }
    }
}
