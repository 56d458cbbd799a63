/*
 * Shows a half-price subscription offer: discounted prices from InAppSubYearly3Trial04 and
 * InAppSubMonthly3Trial04, next to the regular Trial03 prices drawn with a strikethrough.
 * onCreateView binds the views and fills the content, asking the host for a gift illustration and
 * preselecting annual, and onViewCreated logs a screen event. As in SubsPromoFragment, the annual
 * radio button's tag records the chosen plan. onGetStartedClick logs a click event, then reads the
 * tag to pass a Trial04 product to the host. The Unbinder kept from binding is released in
 * onDestroyView.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.InAppProduct;
import com.ellezo.salt.billing.InAppSubMonthly3Trial03;
import com.ellezo.salt.billing.InAppSubMonthly3Trial04;
import com.ellezo.salt.billing.InAppSubYearly3Trial03;
import com.ellezo.salt.billing.InAppSubYearly3Trial04;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.widget.SaltTextView;

public class SubsPromoHalfOffFragment extends Fragment {

    @BindView(R.id.subs_promo_annual_info_original_price)
    SaltTextView annualOriginalInfoTextView;

    @BindView(R.id.subs_promo_monthly_info_original_price)
    SaltTextView monthlyOriginalInfoTextView;

    @BindView(R.id.subs_promo_annual_info_price)
    SaltTextView annualInfoTextView;

    @BindView(R.id.subs_promo_monthly_info_price)
    SaltTextView monthlyInfoTextView;

    @BindView(R.id.subs_promo_monthly_info_radio_btn)
    ImageView monthlyRadioBtn;

    @BindView(R.id.subs_promo_annual_info_radio_btn)
    ImageView annualRadioBtn;

    /**
     * Uses SubsPromoFragment's listener interface, so one host activity can serve both screens.
     */
    private SubsPromoFragment.SubsPromoListener listener;

    /**
     * Held so onDestroyView can clear the view fields. It is nulled after unbinding, so a repeat
     * call skips it.
     */
    private Unbinder unbinder;

    public static SubsPromoHalfOffFragment newInstance() {
        // Takes no arguments; unlike SubsPromoFragment, this screen always shows the monthly plan.
        return new SubsPromoHalfOffFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SubsPromoFragment.SubsPromoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement SubsPromoListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_subs_promo_half_off, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because it writes into the bound views, and after onAttach, so the
        // listener is already set.
        setupContent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires each time the view is created, so returning to this fragment from the back stack
        // logs the screen again.
        Analytics.builder(getContext()).setEvent(Analytics.Event.SubsScreenHalfOff).send();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void setupContent() {
        if (listener != null) {
            listener.showIllustration(R.drawable.ic_subs_gift_illustration);
        }
        // The discounted prices use the short format strings, while the struck-through originals
        // show the bare Trial03 price.
        annualInfoTextView.setText(
                getString(R.string.subs_promo_annual_per_year_short,
                        InAppSubYearly3Trial04.getPrice()));
        monthlyInfoTextView.setText(
                getString(R.string.subs_promo_monthly_per_month_short,
                        InAppSubMonthly3Trial04.getPrice()));
        strikeOriginalPrices();
        // Sets the annual tag that onGetStartedClick unboxes.
        onAnnualBtnClick();
    }

    private void applyStrikethrough(TextView tv, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The span covers the whole text, from index 0 to its length. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted later at either end unstruck, and an empty price gives a zero-length span
        // with nothing struck.
        spannable.setSpan(new StrikethroughSpan(),
                0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The SPANNABLE buffer type keeps the text as a Spannable inside the view.
        tv.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void strikeOriginalPrices() {
        applyStrikethrough(
                annualOriginalInfoTextView,
                InAppSubYearly3Trial03.getPrice());
        applyStrikethrough(
                monthlyOriginalInfoTextView,
                InAppSubMonthly3Trial03.getPrice());
    }

    @OnClick(R.id.subs_promo_get_started_btn)
    public void onGetStartedClick() {
        // The click is logged before the listener check, so it is recorded even when there is no
        // host listener.
        Analytics.builder(getContext()).setEvent(Analytics.Event.SubsScreenHalfOffClick).send();
        if (listener != null) {
            InAppProduct selectedProduct;
            // The annual radio button's tag holds its current drawable, marking the selected plan
            final int selectedPlanResourceId = (int) annualRadioBtn.getTag();
            // A selected annual tag maps to the yearly Trial04 product; any other tag value maps
            // to monthly.
            if (selectedPlanResourceId == R.drawable.ic_subs_promo_circle_selected) {
                selectedProduct = new InAppSubYearly3Trial04();
            } else {
                selectedProduct = new InAppSubMonthly3Trial04();
            }
            listener.onProductSelected(selectedProduct);
        }
    }

    @OnClick(R.id.subs_promo_monthly_info)
    public void onMonthlyBtnClick() {
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_unselected);
    }

    @OnClick(R.id.subs_promo_annual_info)
    public void onAnnualBtnClick() {
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_selected);
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
    }
}
