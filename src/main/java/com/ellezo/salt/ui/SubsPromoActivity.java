/*
 * Picks one of the subscription offer fragments from an ordinal in the launching intent and shows
 * it. When the fragment reports a product, its id, amount and currency are stored and a purchase
 * flow is started through BillingManager. When BillingManager reports updated purchases and
 * SubsExpManager then sees an active subscription, onSubscribed records the trial entry with the
 * screen's origin and finishes. The close button goes through onBackPressed, so both exits send
 * the exit event and notify PromotionUtils. onError swaps in the plain plans fragment and hides
 * the illustration.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.billing.InAppProduct;
import com.ellezo.salt.billing.InAppSubMonthly3Intro03;
import com.ellezo.salt.billing.InAppSubMonthly3Trial03;
import com.ellezo.salt.billing.InAppSubMonthly3Trial04;
import com.ellezo.salt.billing.InAppSubYearly3Intro03;
import com.ellezo.salt.billing.InAppSubYearly3Trial03;
import com.ellezo.salt.billing.InAppSubYearly3Trial04;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.utils.AnalyticsHelper;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.SubsExpManager;

import java.util.List;

import timber.log.Timber;

/**
 * Hosts the subscription offer chosen by "extra_configure_type" and buys the plan its fragment
 * picks. Ends with RESULT_OK, handing back "extra_subs_promo_export_package_info", once a
 * subscription is active.
 */
public class SubsPromoActivity extends AppCompatActivity implements SubsPromoFragment.SubsPromoListener {

    /**
     * Passed by ordinal in "extra_configure_type".
     */
    public enum ConfigureType {
        /**
         * Normal is ordinal 0 and the fallback when the extra is absent. Intro has no fragment of
         * its own and gets the plans fragment; it differs from Normal only in the origin reported
         * by getOrigin.
         */
        Normal,
        Intro,
        Introductory,
        HalfOff
    }

    private BillingManager billingManager;
    private ConfigureType configureType;
    private ImageView illustrationView;
    /**
     * Set by select just before each purchase flow and read by onSubscribed. It stays null when no
     * product was chosen here, for example when only onRestorePurchases ran, and then no trial
     * entry is recorded.
     */
    private String selectedProductId;
    private long selectedAmount;
    private String selectedCurrency;

    /**
     * The offer a promotion notification leads to: half off once it is ready, the introductory
     * offer while its 24 hours run, else the plans.
     */
    public static ConfigureType getPromotionConfigureType() {
        // Half off takes precedence when both the half-off and the introductory conditions hold.
        if (PromotionUtils.isHalfOffPromoReady()) {
            return ConfigureType.HalfOff;
        }
        return PromotionUtils.isHalfOffPromoEndingSoon() ? ConfigureType.Introductory : ConfigureType.Normal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_promo);
        illustrationView = findViewById(R.id.subs_promo_illustration);
        findViewById(R.id.subs_promo_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra must be a valid ConfigureType ordinal, 0 to 3; a missing extra gives Normal.
        configureType = ConfigureType.values()[getIntent().getIntExtra("extra_configure_type", ConfigureType.Normal.ordinal())];
        billingManager = new BillingManager(this, new BillingManager.BillingManagerListener() {
            @Override
            public void onBillingResponse(Response response) {
                Timber.d("SubsPromoActivity billing response %s", response);
            }

            @Override
            public void onPurchasesUpdated(List purchases) {
                // Purchases are applied first, so SubsExpManager reflects them before the active
                // check. An update that leaves no active subscription keeps the screen open.
                billingManager.applyPurchasedSkus(purchases);
                if (SubsExpManager.getInstance().isActiveSubscription()) {
                    onSubscribed();
                }
            }
        }, false, true);

        if (savedInstanceState == null) {
            Fragment fragment;
            switch (configureType) {
                case Introductory:
                    fragment = new SubsPromoIntroductoryFragment();
                    break;
                case HalfOff:
                    fragment = SubsPromoHalfOffFragment.newInstance();
                    break;
                default:
                    fragment = SubsPromoFragment.newInstance(true);
            }
            showFragment(fragment);
        }
    }

    /**
     * Uses replace rather than add, so each call leaves a single fragment in the container;
     * onError relies on this to swap the offer for the plans.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subs_promo_content, fragment)
                .commit();
    }

    private void onSubscribed() {
        // Null when the subscription became active without a purchase started on this screen, such
        // as after restoring purchases; then only the result is set.
        if (selectedProductId != null) {
            AnalyticsHelper.recordTrialEntry(this, selectedProductId, selectedAmount, selectedCurrency, getOrigin());
        }
        Intent result = new Intent();
        // The caller's package info is echoed back unchanged, or null if the intent carried none.
        SharePackageInfo packageInfo = getIntent().getParcelableExtra("extra_subs_promo_export_package_info");
        result.putExtra("extra_subs_promo_export_package_info", packageInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    private Analytics.EventValues getOrigin() {
        // Precedence is Intro first, then any launch that carried export package info, then Normal
        // as MainMenu. Introductory and HalfOff without export info count as Promo.
        if (configureType == ConfigureType.Intro) {
            return Analytics.EventValues.IntroScreen;
        }
        if (getIntent().hasExtra("extra_subs_promo_export_package_info")) {
            return Analytics.EventValues.ActionExport;
        }
        return configureType == ConfigureType.Normal ? Analytics.EventValues.MainMenu : Analytics.EventValues.Promo;
    }

    @Override
    public void onBackPressed() {
        // The event and the PromotionUtils exit hook run before the activity actually finishes.
        // The close button also comes through here.
        Analytics.builder(this).setEvent(Analytics.Event.ExitedSubsPromoScreen).send();
        PromotionUtils.onSubsPromoScreenExit();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        billingManager.endConnection();
        super.onDestroy();
    }

    @Override
    public void onProductSelected(InAppProduct inAppProduct) {
        // Each known product class maps to its static id, amount and currency. Any other product
        // returns before a purchase flow starts and leaves the previous selection in place.
        if (inAppProduct instanceof InAppSubYearly3Trial03) {
            select(InAppSubYearly3Trial03.getProductId(), InAppSubYearly3Trial03.getAmount(), InAppSubYearly3Trial03.getCurrency());
        } else if (inAppProduct instanceof InAppSubMonthly3Trial03) {
            select(InAppSubMonthly3Trial03.getProductId(), InAppSubMonthly3Trial03.getAmount(), InAppSubMonthly3Trial03.getCurrency());
        } else if (inAppProduct instanceof InAppSubYearly3Intro03) {
            select(InAppSubYearly3Intro03.getProductId(), InAppSubYearly3Intro03.getAmount(), InAppSubYearly3Intro03.getCurrency());
        } else if (inAppProduct instanceof InAppSubMonthly3Intro03) {
            select(InAppSubMonthly3Intro03.getProductId(), InAppSubMonthly3Intro03.getAmount(), InAppSubMonthly3Intro03.getCurrency());
        } else if (inAppProduct instanceof InAppSubYearly3Trial04) {
            select(InAppSubYearly3Trial04.getProductId(), InAppSubYearly3Trial04.getAmount(), InAppSubYearly3Trial04.getCurrency());
        } else if (inAppProduct instanceof InAppSubMonthly3Trial04) {
            select(InAppSubMonthly3Trial04.getProductId(), InAppSubMonthly3Trial04.getAmount(), InAppSubMonthly3Trial04.getCurrency());
        } else {
            return;
        }
        // Uses the id just stored by select, so the id recorded in onSubscribed belongs to the
        // flow started last.
        billingManager.initiateSubsPurchaseFlow(selectedProductId);
    }

    private void select(String productId, long amount, String currency) {
        selectedProductId = productId;
        selectedAmount = amount;
        selectedCurrency = currency;
    }

    @Override
    public void showIllustration(int illustrationId) {
        // The illustration stays visible until onError hides it.
        illustrationView.setImageResource(illustrationId);
        illustrationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestorePurchases() {
        // Results arrive through onPurchasesUpdated, which finishes the screen if a subscription
        // turns out to be active.
        billingManager.queryAllPurchases();
    }

    /**
     * The introductory offer is used up: the plans are offered instead.
     */
    @Override
    public void onError() {
        // With Normal set here, a later purchase is reported by getOrigin as MainMenu or
        // ActionExport.
        configureType = ConfigureType.Normal;
        illustrationView.setVisibility(View.GONE);
        showFragment(SubsPromoFragment.newInstance(true));
    }
}
