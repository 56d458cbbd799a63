/*
 * Builds the About screen: it shows the app version, turns the privacy-policy and terms-of-service
 * labels into tappable links, and opens the Facebook and Instagram pages from two buttons.
 * ButterKnife binds the three labels and the two button clicks in onCreateView, and onDestroyView
 * releases that binding. The version label is written twice, in order: first from string resources
 * in onCreateView, then in onViewCreated, which runs afterwards. Each social click that gets past
 * the activity check also stores a preference flag recording the visit.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.ComUtils;
import com.ellezo.salt.utils.Utils;

public class AboutFragment extends Fragment {

    /**
     * Holds the binding made in onCreateView so that onDestroyView can release the bound views and
     * click listeners.
     */
    private Unbinder binding;

    @BindView(R.id.app_version_tv) TextView app_version_tv;
    @BindView(R.id.pp_tv) TextView pp_tv;
    @BindView(R.id.tos_tv) TextView tos_tv;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    public AboutFragment() {
        // Required empty public constructor
    }

    @OnClick(R.id.facebook_btn)
    public void onFacebookClick() {
        openFacebook();
    }

    @OnClick(R.id.instagram_btn)
    public void onInstagramClick() {
        openInstagram();
    }

    private void openFacebook() {
        // Returns before building the intent when the activity is gone, so no intent is started
        // and the visit flag stays unchanged.
        if (Utils.isActivityGone(getActivity())) return;

        Intent intent = Utils.createFacebookPageIntent(getActivity());
        Utils.tryStartActivity(getActivity(), intent);
        Preferences.putBooleanRes(R.string.pref_about_visit_facebook, true);
    }

    private void openInstagram() {
        if (Utils.isActivityGone(getActivity())) return;

        Intent intent = Utils.createInstagramAppIntent(getActivity());
        Utils.tryStartActivity(getActivity(), intent);
        Preferences.putBooleanRes(R.string.pref_about_visit_instagram, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        binding = ButterKnife.bind(this, v);
        // Fallback text: the format resource filled with the version number kept in resources.
        String versionFormat = getString(R.string.about_app_version);
        String versionNumber = getString(R.string.about_app_version_number);
        String version = String.format(versionFormat, versionNumber);
        app_version_tv.setText(version);

        // setupLinks uses pp_tv and tos_tv, which are only set once ButterKnife.bind above has
        // run.
        setupLinks();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and listeners; a second unbind on the same binding throws
        // IllegalStateException.
        binding.unbind();
    }

    /**
     * Wraps the URL in an ACTION_VIEW intent so the system picks an app that can show it.
     */
    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        Utils.startActivitySafely(getActivity(), i);
    }

    private void setupLinks() {
        // The link target is looked up on each tap, not when the span is built: a URL stored in
        // preferences wins, otherwise the string resource is used.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(Preferences.getStringResOrDefault(R.string.pref_privacy_policy_link, getString(R.string.general_privacy_policy_link)));
            }
        };
        String ppText = getString(R.string.general_privacy_policy);
        Spannable spanText = new SpannableStringBuilder(ppText);
        // Both spans cover the full text, from 0 to its length, so the whole label is clickable
        // and colored; EXCLUSIVE_EXCLUSIVE keeps them from spreading onto text inserted at either
        // edge.
        spanText.setSpan(span, 0, ppText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ColorCompat.getColor(getContext(), R.color.theme_blue_dark)), 0, ppText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pp_tv.setText(spanText);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpans, so the
        // link would not react.
        pp_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Reuses the same variables for the terms-of-service label, built the same way with its
        // own preference key and fallback resource.
        span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(Preferences.getStringResOrDefault(R.string.pref_terms_of_service_link, getString(R.string.general_terms_of_service_link)));
            }
        };
        String tosText = getString(R.string.general_terms_of_service);
        spanText = new SpannableStringBuilder(tosText);
        spanText.setSpan(span, 0, tosText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ColorCompat.getColor(getContext(), R.color.theme_blue_dark)), 0, tosText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos_tv.setText(spanText);
        tos_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set version name
        if (app_version_tv != null) {
            String version = ComUtils.getVersionName(getContext());
            if (!TextUtils.isEmpty(version)) {
                String format = getString(R.string.about_app_version);
                String versionText = String.format(format, version);
                app_version_tv.setText(versionText);
            }
        }
    }
}
