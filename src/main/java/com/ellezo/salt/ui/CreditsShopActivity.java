/*
 * onCreate builds the shop list: three packs, which are the promo set when the half-price pref is
 * on and the normal set otherwise, then three free offers, each a row whose button calls
 * onItemClick. A pack button starts a purchase through BillingManager, and its purchase callback
 * credits each new purchase token. A free offer opens an external page and credits a reward once
 * per offer type, with the flag kept in Preferences. The balance label refreshes after every
 * crediting, and onDestroy ends the billing connection.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.ellezo.salt.R;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.billing.InAppCreditsPack01;
import com.ellezo.salt.billing.InAppCreditsPack01Discount;
import com.ellezo.salt.billing.InAppCreditsPack02;
import com.ellezo.salt.billing.InAppCreditsPack02Discount;
import com.ellezo.salt.billing.InAppCreditsPack03;
import com.ellezo.salt.billing.InAppCreditsPack03Discount;
import com.ellezo.salt.classes.CreditShopItem;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

/**
 * The credit packs (their half-price versions while that promo runs) and the free offers, over
 * the balance. A bought pack is credited once per purchase, a free offer once.
 */
public class CreditsShopActivity extends AppCompatActivity {

    /**
     * The order of each array is the row order on screen.
     */
    private static final CreditShopItem.Type[] PACKS = {CreditShopItem.Type.BuyCredits1, CreditShopItem.Type.BuyCredits2, CreditShopItem.Type.BuyCredits3};
    private static final CreditShopItem.Type[] PROMO_PACKS = {CreditShopItem.Type.BuyCredits1Promo50, CreditShopItem.Type.BuyCredits2Promo50, CreditShopItem.Type.BuyCredits3Promo50};
    /**
     * Offers without a SKU; onItemClick tells them from packs because getSku returns null for
     * them.
     */
    private static final CreditShopItem.Type[] FREE_OFFERS = {CreditShopItem.Type.Rate, CreditShopItem.Type.FollowInstagram, CreditShopItem.Type.LikeFacebook};

    private BillingManager billingManager;
    /**
     * Purchase tokens already credited during this activity's life; it is held in memory only, so
     * a new activity instance starts empty.
     */
    private final Set<String> creditedPurchases = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_shop);
        findViewById(R.id.credits_shop_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        billingManager = new BillingManager(this, new BillingManager.BillingManagerListener() {
            @Override
            public void onBillingResponse(Response response) {
                Timber.d("CreditsShopActivity billing response %s", response);
            }

            @Override
            public void onPurchasesUpdated(List purchases) {
                // Every purchase update goes to onPacksBought, which skips tokens it has seen
                // before.
                onPacksBought(purchases);
            }
        }, false, true);

        // Defaults to false, so without the pref the full-price packs are shown.
        boolean halfPrice = Preferences.getBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, false);
        ViewGroup list = findViewById(R.id.credits_shop_list);
        // Exactly one of the two pack sets is added, so a pack never appears twice.
        for (CreditShopItem.Type type : halfPrice ? PROMO_PACKS : PACKS) {
            addItem(list, type);
        }
        for (CreditShopItem.Type type : FREE_OFFERS) {
            addItem(list, type);
        }
        // Shown once after the rows are built; later changes call showCredits again.
        showCredits();
    }

    private void addItem(ViewGroup list, final CreditShopItem.Type type) {
        CreditShopItem item = CreditShopItem.createItem(this, type);
        // attachToRoot is false, so the row gets the list's layout params but is added by hand
        // below.
        View row = LayoutInflater.from(this).inflate(R.layout.item_credit_shop, list, false);
        ((TextView) row.findViewById(R.id.credit_shop_item_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.credit_shop_item_description)).setText(item.getDescription());
        TextView action = row.findViewById(R.id.credit_shop_item_action_btn);
        action.setText(item.getActionText());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(type);
            }
        });
        // Highlighted items get the activated state, which a state-list drawable in the row can
        // style.
        row.setActivated(item.isHighlighted());
        list.addView(row);
    }

    private void showCredits() {
        ((TextView) findViewById(R.id.credits_shop_credits_tv)).setText(String.format(Locale.ENGLISH, "%d", CreditManager.getCurrentCredits()));
    }

    /**
     * Maps the six pack types to their SKUs; every other type, such as Rate, falls out of the
     * switch and returns null.
     */
    private static String getSku(CreditShopItem.Type type) {
        switch (type) {
            case BuyCredits1:
                return InAppCreditsPack01.getSku();
            case BuyCredits1Promo50:
                return InAppCreditsPack01Discount.getSku();
            case BuyCredits2:
                return InAppCreditsPack02.getSku();
            case BuyCredits2Promo50:
                return InAppCreditsPack02Discount.getSku();
            case BuyCredits3:
                return InAppCreditsPack03.getSku();
            case BuyCredits3Promo50:
                return InAppCreditsPack03Discount.getSku();
        }
        return null;
    }

    /**
     * A pack starts the billing flow and returns at once; its credit waits for onPurchasesUpdated.
     */
    private void onItemClick(CreditShopItem.Type type) {
        String sku = getSku(type);
        if (sku != null) {
            billingManager.initiatePurchaseFlow(sku);
            return;
        }
        // Any non-pack type other than Rate and FollowInstagram opens the Facebook page; in
        // FREE_OFFERS that is LikeFacebook.
        if (type == CreditShopItem.Type.Rate) {
            Utils.openThirdStore(this);
        } else if (type == CreditShopItem.Type.FollowInstagram) {
            Utils.tryStartActivity(this, Utils.createInstagramAppIntent(this));
        } else {
            Utils.tryStartActivity(this, Utils.createFacebookPageIntent(this));
        }
        // One key per offer type, for example credit_shop_reward_Rate; the reward comes on the
        // tap, whatever happens in the opened app.
        String rewardKey = "credit_shop_reward_" + type.name();
        // The flag is set before the credit is added, so a second tap finds it true and adds
        // nothing.
        if (!Preferences.getBooleanByKey(rewardKey, false)) {
            Preferences.putBooleanByKey(rewardKey, true);
            CreditManager.addCredits(CreditShopItem.getRewardAmount(type));
            showCredits();
        }
    }

    /**
     * Each paid pack purchase is credited once.
     */
    private void onPacksBought(List purchases) {
        // An unchecked cast, because the listener hands over a raw List that is assumed to hold
        // Purchase objects.
        for (Purchase purchase : (List<Purchase>) purchases) {
            // Set.add returns false for a token already present, so a repeated update for the same
            // purchase is skipped.
            if (!creditedPurchases.add(purchase.getPurchaseToken())) {
                continue;
            }
            // Scans every type, so each product in the purchase that matches a pack SKU adds that
            // pack's reward; a purchase holding one pack's SKU gets one reward.
            for (CreditShopItem.Type type : CreditShopItem.Type.values()) {
                String sku = getSku(type);
                if (sku != null && purchase.getProducts().contains(sku)) {
                    CreditManager.addCredits(CreditShopItem.getRewardAmount(type));
                }
            }
        }
        // Refreshes the label even when every token had already been credited.
        showCredits();
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection opened in onCreate.
        billingManager.endConnection();
        super.onDestroy();
    }
}
