/*
 * Shows a promotion screen that offers an annual and a monthly subscription at an introductory
 * price, with a countdown to the end of the offer. onCreateView binds the views, starts a
 * BillingManager and runs configureScreen once with the purchase state known at that moment.
 * configureScreen runs again when the billing response arrives and the purchase history has been
 * queried. configureScreen hides an option whose intro product is already purchased, or reports an
 * error when both are. The annual radio button's tag records the selection, and onGetStartedClick
 * reads it. onResume starts a one-second countdown and onStop cancels it.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.billing.InAppProduct;
import com.ellezo.salt.billing.InAppSubMonthly3Intro03;
import com.ellezo.salt.billing.InAppSubYearly3Intro03;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SaltTextView;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SubsPromoIntroductoryFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; it receives the chosen product, errors and the illustration
     * to show.
     */
    private SubsPromoFragment.SubsPromoListener listener;
    /**
     * Active timer or null; startCountdown replaces it and cancelCountdown clears it.
     */
    private CountDownTimer countDownTimer;
    private BillingManager billingManager;

    @BindView(R.id.subs_promo_annual_info)
    LinearLayout annualInfoLayout;

    @BindView(R.id.subs_promo_monthly_info)
    LinearLayout monthlyInfoLayout;

    @BindView(R.id.subs_promo_annual_info_price)
    SaltTextView annualInfoTextView;

    @BindView(R.id.subs_promo_monthly_info_price)
    SaltTextView monthlyInfoTextView;

    @BindView(R.id.subs_promo_annual_info_discount)
    SaltTextView annualDiscountTextView;

    @BindView(R.id.subs_promo_gift_info_primary)
    SaltTextView giftIntoTextView;

    @BindView(R.id.subs_promo_monthly_info_radio_btn)
    ImageView monthlyRadioBtn;

    @BindView(R.id.subs_promo_annual_info_radio_btn)
    ImageView annualRadioBtn;

    @BindView(R.id.subs_promo_gift_info_countdown_hours)
    SaltTextView countdownHours;

    @BindView(R.id.subs_promo_gift_info_countdown_minutes)
    SaltTextView countdownMinutes;

    @BindView(R.id.subs_promo_gift_info_countdown_seconds)
    SaltTextView countdownSeconds;

    public SubsPromoIntroductoryFragment() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.builder(getContext())
                .setEvent(Analytics.Event.SubsScreenIntroductory)
                .send();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement SubsPromoListener; a failed cast is rethrown with a
            // clearer message.
            listener = (SubsPromoFragment.SubsPromoListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(getActivity().toString() + " must implement SubsPromoListener");
        }
    }

    @OnClick(R.id.subs_promo_annual_info)
    public void onAnnualBtnClick() {
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        // the tag tells onGetStartedClick which plan is selected
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_selected);
        // Only the annual button gets a tag; the monthly button's state exists only in its image.
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
    }

    @OnClick(R.id.subs_promo_get_started_btn)
    public void onGetStartedClick() {
        // The click is logged even when no listener is attached.
        Analytics.builder(getContext())
                .setEvent(Analytics.Event.SubsScreenIntroductoryClick)
                .send();

        if (listener != null) {
            InAppProduct product;
            // Annual is bought only while its tag equals the selected drawable id;
            // onMonthlyBtnClick sets the unselected id, so any other tag means monthly.
            if ((Integer) annualRadioBtn.getTag() == R.drawable.ic_subs_promo_circle_selected) {
                product = new InAppSubYearly3Intro03();
            } else {
                product = new InAppSubMonthly3Intro03();
            }

            listener.onProductSelected(product);
        }
    }

    @OnClick(R.id.subs_promo_monthly_info)
    public void onMonthlyBtnClick() {
        monthlyRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_selected);
        annualRadioBtn.setImageResource(R.drawable.ic_subs_promo_circle_unselected);
        // Resetting the tag is what makes onGetStartedClick choose monthly; the images are never
        // read.
        annualRadioBtn.setTag(R.drawable.ic_subs_promo_circle_unselected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_subs_promo_introductory, container, false);
        ButterKnife.bind(this, mainView);

        // Billing is set up before the first configureScreen, so its history callback can
        // configure the screen again later.
        setupBillingManager();
        configureScreen();

        return mainView;
    }

    private void setupBillingManager() {
        // When the activity is gone, billing is skipped and billingManager stays null.
        if (Utils.isActivityGone(getActivity())) {
            return;
        }

        billingManager = new BillingManager(getActivity(), new BillingManager.BillingManagerListener() {
            @Override
            public void onBillingResponse(Response response) {
                // The response can arrive after the activity has gone away, so this is checked
                // again before history is queried.
                if (Utils.isActivityGone(getActivity())) {
                    return;
                }

                billingManager.queryPurchaseHistory(new BillingManager.BillingManagerHistoryListener() {
                    @Override
                    public void onHistoryReceived() {
                        Timber.d("onHistoryQueryFinished");
                        // Runs again so the hidden options match the purchase state after history
                        // arrives.
                        configureScreen();
                    }
                });
            }

            @Override
            public void onPurchasesUpdated(List purchases) {

            }
        }, false, false);
    }

    private void configureScreen() {
        boolean hidingYearlyIntro = InAppSubYearly3Intro03.isPurchased();
        boolean hidingMonthlyIntro = InAppSubMonthly3Intro03.isPurchased();

        Timber.d("configureScreen shouldNotShowYearly %s shouldNotShowMonthly %s", hidingYearlyIntro, hidingMonthlyIntro);

        // If both intro offers were used, the listener's onError takes over and no texts are set.
        if (hidingYearlyIntro && hidingMonthlyIntro) {
            Timber.d("Both introductory products were used already, initiate fallback");

            if (listener != null) {
                listener.onError();
            }

            return;
        }

        configureTexts();

        // Annual is the default selection, and it is reset on every call, including the call after
        // history arrives.
        onAnnualBtnClick();

        // At most one option is hidden. If annual is hidden, the selection moves to monthly so
        // that Get Started never buys a hidden product.
        if (hidingMonthlyIntro) {
            monthlyInfoLayout.setVisibility(View.GONE);
        } else if (hidingYearlyIntro) {
            annualInfoLayout.setVisibility(View.GONE);
            onMonthlyBtnClick();
        }
    }

    private void configureTexts() {
        if (listener != null) {
            listener.showIllustration(R.drawable.ic_subs_gift_illustration);
        }

        giftIntoTextView.setText(getString(R.string.subs_promo_introductory_3_month_price, InAppSubYearly3Intro03.getIntroPrice()));
        annualInfoTextView.setText(getString(R.string.subs_promo_annual_per_year_short, InAppSubYearly3Intro03.getPrice()));
        monthlyInfoTextView.setText(getString(R.string.subs_promo_monthly_per_month_short, InAppSubMonthly3Intro03.getPrice()));

        // The annual plan is compared with twelve monthly payments. For example, a monthly amount
        // of 1000 gives 12000; an annual amount of 6000 gives a discount of 6000 and
        // 100*6000/12000 = 50. Integer division truncates, so a discount of 6999 out of 12000
        // shows 58.
        long fullAnnualPrice = InAppSubMonthly3Intro03.getAmount() * 12L;
        long annualDiscount = fullAnnualPrice - InAppSubYearly3Intro03.getAmount();
        long annualDiscountPercent = 100 * annualDiscount / fullAnnualPrice;

        Timber.d("fullAnnualPrice %s , annualDiscount %s , annualDiscountPercent %s, ", fullAnnualPrice, annualDiscount, annualDiscountPercent);

        // The percent sign is passed as a format argument, not written into the string.
        annualDiscountTextView.setText(getString(R.string.subs_promo_annual_plan_discount, annualDiscountPercent, "%"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // startCountdown cancels any earlier timer first, so at most one timer runs while the
        // screen is visible.
        startCountdown();
    }

    private void startCountdown() {
        final long millisTillEnd = PromotionUtils.getIntroductoryEndTime() - System.currentTimeMillis();

        Timber.d("setConfigureTypeIntroductory millisTillEnd: %s", millisTillEnd + "");

        // An end time in the past, or more than Definitions.dayMillis away, sends the user to the
        // half-off flow and finishes the activity without starting a timer.
        if (millisTillEnd < 0 || millisTillEnd > Definitions.dayMillis) {
            Timber.d("setConfigureTypeIntroductory failure , exiting screen");

            if (!Utils.isActivityGone(getActivity())) {
                PromotionUtils.startIntroToHalfOff(getActivity(), false);
                getActivity().finish();
            }

            return;
        }

        cancelCountdown();
        // Ticks once per Definitions.millisPerSecond for the remaining time. onFinish draws zeros
        // because the last tick can still show a value above zero.
        countDownTimer = new CountDownTimer(millisTillEnd, Definitions.millisPerSecond) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountdown(0);
            }
        };

        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateCountdown(long millis) {
        // Clamps the value to the range 0 to Definitions.dayMillis before splitting it into units.
        if (millis < 0) {
            millis = 0;
        }

        millis = Math.min(millis, Definitions.dayMillis);

        // Example: 3723500 ms gives 3723 s, so 3 seconds, then 62 minutes mod 60 = 2, then 1 hour,
        // shown as 01:02:03. Hours do not wrap.
        int second = (int) (millis / 1000) % 60;
        int minute = (int) ((millis / (1000 * 60)) % 60);
        int hour = (int) (millis / (1000 * 60 * 60));

        // Locale.ENGLISH keeps Western digits whatever the device locale is.
        countdownHours.setText(String.format(Locale.ENGLISH, "%02d", hour));
        countdownMinutes.setText(String.format(Locale.ENGLISH, "%02d", minute));
        countdownSeconds.setText(String.format(Locale.ENGLISH, "%02d", second));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping here keeps the ticks from updating views while the screen is not visible.
        cancelCountdown();
    }
}
