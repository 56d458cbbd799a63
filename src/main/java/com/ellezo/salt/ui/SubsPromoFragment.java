/*
 * Shows a subscription offer screen with an auto-scrolling horizontal promo list and two plans,
 * annual and monthly, priced from InAppSubYearly3Trial03 and InAppSubMonthly3Trial03. newInstance
 * stores a flag in the arguments. onCreateView binds the views, starts the scroll, fills in prices
 * and the discount, preselects annual and, when the flag is false, hides the monthly row. The
 * annual radio button's tag holds the selection state: the two row click handlers write it, and
 * onGetStartedClick reads it to choose which product to pass to the host activity, which must
 * implement SubsPromoListener.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.InAppProduct;
import com.ellezo.salt.billing.InAppSubMonthly3Trial03;
import com.ellezo.salt.billing.InAppSubYearly3Trial03;
import com.ellezo.salt.classes.SubsPromoAdapter;
import com.ellezo.salt.widget.SaltTextView;

import timber.log.Timber;

public class SubsPromoFragment extends Fragment {

    @BindView(R.id.subs_promo_annual_info_price)
    SaltTextView annualInfoTextView;

    @BindView(R.id.subs_promo_monthly_info_price)
    SaltTextView monthlyInfoTextView;

    @BindView(R.id.subs_promo_annual_info_discount)
    SaltTextView annualDiscountTextView;

    @BindView(R.id.subs_promo_monthly_info)
    LinearLayout monthlyLayout;

    @BindView(R.id.subs_promo_annual_info)
    LinearLayout annualLayout;

    @BindView(R.id.subs_promo_monthly_info_radio_btn)
    ImageView monthlyRadioBtn;

    @BindView(R.id.subs_promo_annual_info_radio_btn)
    ImageView annualRadioBtn;

    @BindView(R.id.subs_promo_recycler_view)
    RecyclerView recyclerView;

    private static final String EXTRA_SHOW_MONTHLY_FLAG = "extra_show_monthly";

    /**
     * Set in onAttach from the host context, and null only until onAttach has run.
     */
    private SubsPromoListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time and is rethrown with a message naming the host, so a host
        // without the interface never reaches the click handlers.
        try {
            listener = (SubsPromoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement SubsPromoListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_subs_promo, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView();

        // If the flag was never stored, the default true keeps the monthly plan visible.
        applyMonthlyVisibility(getArguments().getBoolean(EXTRA_SHOW_MONTHLY_FLAG, true));
        return view;
    }

    private void applyMonthlyVisibility(boolean showMonthly) {
        // Prices and the default annual selection are applied first. Hiding the monthly row
        // afterwards still leaves annual selected and a tag in place for onGetStartedClick.
        updatePrices();

        if (!showMonthly) {
            monthlyLayout.setVisibility(View.GONE);
            // The discount text compares annual against twelve monthly payments, so it is hidden
            // together with the monthly row.
            annualDiscountTextView.setVisibility(View.GONE);
        }
    }

    public static SubsPromoFragment newInstance(boolean showMonthly) {
        SubsPromoFragment fragment = new SubsPromoFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_MONTHLY_FLAG, showMonthly);
        fragment.setArguments(args);
        return fragment;
    }

    private void updatePrices() {
        annualInfoTextView.setText(
                getString(R.string.subs_promo_annual_per_year,
                        InAppSubYearly3Trial03.getPrice()));
        monthlyInfoTextView.setText(
                getString(R.string.subs_promo_monthly_per_month,
                        InAppSubMonthly3Trial03.getPrice()));
        // Preselects annual and sets the radio tag. onGetStartedClick unboxes that tag, so the tag
        // has to exist before the button can be pressed.
        onAnnualBtnClick();

        // The 12L literal makes the product a long. Example: monthly amount 1000 and yearly 8400
        // give fullAnnualPrice 12000, annualDiscount 3600 and percent 100*3600/12000 = 30. Integer
        // division truncates, so a yearly amount of 8401 gives 100*3599/12000 = 29.
        long fullAnnualPrice = InAppSubMonthly3Trial03.getAmount() * 12L;
        long annualDiscount = fullAnnualPrice - InAppSubYearly3Trial03.getAmount();
        long annualDiscountPercent = 100 * annualDiscount / fullAnnualPrice;
        Timber.d("fullAnnualPrice %s , annualDiscount %s , annualDiscountPercent %s, ", fullAnnualPrice, annualDiscount, annualDiscountPercent);
        // The percent sign is passed as a separate format argument next to the number.
        annualDiscountTextView.setText(getString(
                R.string.subs_promo_annual_plan_discount,
                annualDiscountPercent, "%"));
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that its own size does not depend on the adapter contents, so changes
        // to the contents need no re-layout of the list itself.
        recyclerView.setHasFixedSize(true);
        SubsPromoAdapter subsPromoAdapter = new SubsPromoAdapter();
        // After the adapter is set, one scroll of 100000 pixels over 800000 ms with a linear
        // interpolator moves the list at a constant 0.125 px per ms, about 125 px per second.
        recyclerView.setAdapter(subsPromoAdapter);
        // Slow, steady auto-scroll through the promo items
        recyclerView.smoothScrollBy(100000, 0, new LinearInterpolator(), 800000);
    }

    @OnClick(R.id.subs_promo_get_started_btn)
    public void onGetStartedClick() {
        if (listener != null) {
            InAppProduct selectedProduct;
            // The annual radio button's tag holds its current drawable, marking the selected plan
            final int selectedPlanResourceId = (int) annualRadioBtn.getTag();
            // Any other tag value, as set by onMonthlyBtnClick, falls through to the monthly
            // product.
            if (selectedPlanResourceId == R.drawable.ic_subs_promo_circle_selected) {
                selectedProduct = new InAppSubYearly3Trial03();
            } else {
                selectedProduct = new InAppSubMonthly3Trial03();
            }
            // A new product instance is built on each press and handed to the host.
            listener.onProductSelected(selectedProduct);
        }
    }

    @OnClick(R.id.subs_promo_restore_purchases_btn)
    public void onRestorePurchasesClick() {
        if (listener != null) {
            listener.onRestorePurchases();
        }
    }

    @OnClick(R.id.subs_promo_monthly_info)
    public void onMonthlyBtnClick() {
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
        // Only the annual button carries a tag. The monthly button shows its state by image alone,
        // so this tag is what records the monthly choice.
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_unselected);
    }

    @OnClick(R.id.subs_promo_annual_info)
    public void onAnnualBtnClick() {
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_selected);
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
    }

    /**
     * Implemented by the host activity of both promo fragments. This fragment calls
     * onProductSelected and onRestorePurchases, and SubsPromoHalfOffFragment also calls
     * showIllustration.
     */
    public interface SubsPromoListener {
        void onProductSelected(InAppProduct inAppProduct);

        void showIllustration(int illustrationId);

        void onRestorePurchases();

        void onError();
    }
}
