/*
 * Connects the app to Google Play Billing, loads prices for a fixed set of credit packs and
 * subscriptions, launches purchase flows and turns owned purchases into stored subscription state.
 * Every store call goes through runWhenConnected, which defers the call until a connection setup
 * succeeds; the constructor uses the same path to query purchases and product details if asked to.
 * Product details land in productDetailsMap and in the per-product price classes, and
 * launchPurchaseFlow can only start a flow for a product whose details are already in the map.
 * Purchases from a purchase flow and from queryAllPurchases both pass through handlePurchases,
 * which appends them to the shared purchases list, updates subscription state and notifies the
 * listener. After endConnection the client is null and every later store call returns without
 * doing anything.
 */
package com.ellezo.salt.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.AnalyticsHelper;
import com.ellezo.salt.utils.SubsExpManager;
import com.ellezo.salt.utils.SubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Registered with the BillingClient as its purchases listener, so purchase-flow results arrive
 * through onPurchasesUpdated; one instance owns one client and works against one activity.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = BillingManager.class.getSimpleName();

    //Handle a callback that purchases were updated from the Billing Library
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Passes false. Example: buying a credit pack reports only that pack; with true, the batch
        // would look as if no subscription were owned, and both the in-app and the sticker
        // subscription state would be cleared.
        handlePurchases(billingResult, purchases, false);
    }

    /**
     * A purchase flow reports only what it just bought, so the stored subscription state is
     * rewritten only from the complete list that queryAllPurchases gathers, or for a subscription
     * just bought.
     */
    private void handlePurchases(BillingResult billingResult, List purchases, boolean allPurchases) {

        // A non-OK result leaves the purchases list, the stored state and the listener untouched;
        // USER_CANCELED only gets its own log line.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "onPurchasesUpdated purchases count: " + purchases.size());
            // These locals collect what this batch holds; if several in-app subscriptions are
            // PURCHASED, inAppPurchase ends up as the last one in list order.
            boolean inAppSubscription = false;
            boolean stickerSubscription = false;
            Purchase inAppPurchase = null;
            for (Purchase purchase : (List<Purchase>) purchases) {
                Log.i(TAG, "onPurchasesUpdated purchase.isAutoRenewing(): " + purchase.isAutoRenewing());
                Timber.d("purchase.getPurchaseState() %d", purchase.getPurchaseState());
                // Pending and other non-PURCHASED entries are neither counted nor added to the
                // purchases list, so a pending subscription activates nothing here.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // The in-app check runs first, so a product that matched both sets would count
                // only as an in-app subscription.
                if (isInAppSubscription(purchase)) {
                    inAppSubscription = true;
                    inAppPurchase = purchase;
                } else if (isStickerSubscription(purchase)) {
                    stickerSubscription = true;
                }
                // Every PURCHASED entry is appended, credit packs included; the list grows across
                // calls and is cleared only at the start of queryAllPurchases.
                addVerifiedPurchase(purchase);
            }
            // Example: a full query with no in-app subscription has allPurchases true and
            // inAppSubscription false, so handleUserSubscription(null, false) marks the
            // subscription inactive; a flow result without one skips this step.
            if (allPurchases || inAppSubscription) {
                handleUserSubscription(inAppPurchase, inAppSubscription);
            }
            // Likewise a full query without a sticker subscription calls
            // updateSubscriptionState(false), while a flow result only ever sets it, never clears
            // it.
            if (allPurchases || stickerSubscription) {
                updateSubscriptionState(stickerSubscription);
            }
            if (listener != null) {
                // Passes the accumulated field, not the batch argument, so the listener sees every
                // purchase gathered since the last full query.
                listener.onPurchasesUpdated(this.purchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.i(TAG, "onPurchasesUpdated() error, resultCode: " + billingResult.getResponseCode());
        }
    }

    /**
     * Set to null by endConnection; isClientUnavailable checks it before each store call.
     */
    private BillingClient billingClient;

    private final Activity activity;
    /**
     * Raw list of Purchase objects shared by handlePurchases, addVerifiedPurchase and
     * queryAllPurchases.
     */
    private final List purchases = new ArrayList();
    private final BillingManagerListener listener;
    /**
     * True from a successful setup until the service reports a disconnect; runWhenConnected reads
     * it to decide whether a new connection is needed.
     */
    private boolean connected;
    /**
     * Stays -1 until a setup fails, then holds the failing response code.
     */
    private int lastResponseCode = -1;
    /**
     * Product id to ProductDetails, filled by persistProductsData; launchPurchaseFlow and
     * getFormattedPrice find nothing for a product until its details query has answered.
     */
    private Map productDetailsMap = new HashMap<>();

    /**
     * Receives Success after each successful setup and after each non-empty details answer, so a
     * construction with queryProducts can give three Success calls; of the failure values only
     * ServiceUnavailable and BillingUnavailable are sent from this class.
     */
    public interface BillingManagerListener {
        enum Response {Success, Canceled, Failure, FailureSubsNotSupported, ServiceUnavailable, BillingUnavailable}

        void onBillingResponse(Response response);

        void onPurchasesUpdated(List purchases);
    }

    /**
     * Called from queryPurchaseHistory only after a successful history answer has been applied to
     * the intro offers.
     */
    public interface BillingManagerHistoryListener {
        void onHistoryReceived();
    }

    /**
     * The optional queries wait in the setup task, so they run only if this first connection
     * succeeds and are dropped otherwise.
     */
    public BillingManager(final Activity activity, final BillingManagerListener listener, final boolean queryPurchases, final boolean queryProducts) {
        this.activity = activity;
        this.listener = listener;

        // Pending purchases are enabled on the client; handlePurchases still acts only on entries
        // in the PURCHASED state.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        startConnection(new Runnable() {
            @Override
            public void run() {
                // Purchases are requested before product details, but both requests are
                // asynchronous, so this order only fixes when they start.
                if (queryPurchases) {
                    queryAllPurchases();
                }
                if (queryProducts) {
                    queryAllProductDetails();
                }
            }
        });
    }

    /**
     * Called once per non-empty details answer, once for the in-app list and once for the
     * subscription list, so the map and the price stores fill in two passes.
     */
    private void persistProductsData(List productDetailsList) {
        if (productDetailsList == null) {
            return;
        }
        Timber.d("persistProductsData");
        // The currency preference is written only while it is empty, from the first product of
        // whichever answer arrives first; a subscription supplies the currency of its first
        // offer's first pricing phase.
        if (TextUtils.isEmpty(Preferences.getStringResOrDefault(R.string.pref_billing_currency, null))) {
            if (productDetailsList.size() > 0) {
                ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);
                if (BillingClient.ProductType.SUBS.equalsIgnoreCase(productDetails.getProductType()) &&
                        productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
                    Preferences.putStringRes(R.string.pref_billing_currency,
                            productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                } else if (BillingClient.ProductType.INAPP.equalsIgnoreCase(productDetails.getProductType())
                        && productDetails.getOneTimePurchaseOfferDetails() != null) {
                    Preferences.putStringRes(R.string.pref_billing_currency, productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }
            }
        }
        // Every product goes into the map before the type checks, so a product skipped below or
        // not in either id chain can still be looked up by launchPurchaseFlow and
        // getFormattedPrice.
        for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
            productDetailsMap.put(productDetails.getProductId(), productDetails);
            Timber.d("Product %s", productDetails.getProductId());
            if (BillingClient.ProductType.INAPP.equalsIgnoreCase(productDetails.getProductType())) {
                Timber.d("ProductType.INAPP");
                if (productDetails.getOneTimePurchaseOfferDetails() == null) {
                    continue;
                }
                Timber.d("getPriceAmountMicros %s", productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                // Same six ids, in the same order, as buildInAppProductList; each match saves the
                // formatted price, the micros amount and the currency code.
                if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack01.getSku())) {
                    InAppCreditsPack01.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack02.getSku())) {
                    InAppCreditsPack02.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack03.getSku())) {
                    InAppCreditsPack03.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack01Discount.getSku())) {
                    InAppCreditsPack01Discount.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack02Discount.getSku())) {
                    InAppCreditsPack02Discount.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppCreditsPack03Discount.getSku())) {
                    InAppCreditsPack03Discount.persistPriceData(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }

            }
            if (BillingClient.ProductType.SUBS.equalsIgnoreCase(productDetails.getProductType())) {
                Timber.d("ProductType.SUBS");

                // A subscription without offers or without pricing phases keeps whatever its price
                // class held before.
                if (productDetails.getSubscriptionOfferDetails() == null || productDetails.getSubscriptionOfferDetails().size() == 0) {
                    continue;
                }
                List<ProductDetails.PricingPhase> pricingPhases = productDetails.getSubscriptionOfferDetails()
                        .get(0).getPricingPhases().getPricingPhaseList();

                if (pricingPhases.size() == 0) {
                    continue;
                }

                // The last phase is the full recurring price. Example: an offer with phases [free
                // trial, yearly price] gives index 2 - 1 = 1, the yearly price, so a trial or
                // intro phase never becomes the saved price.
                ProductDetails.PricingPhase pricingPhase = pricingPhases.get(pricingPhases.size() - 1);
                Timber.d("getPriceAmountMicros %s",
                        pricingPhase.getPriceAmountMicros());

                // Compared in the same order as buildSubsProductList; an id matching none of these
                // is only kept in the map.
                if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly14Trial.getProductId())) {
                    InAppSubYearly14Trial.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthly3Trial01.getProductId())) {
                    InAppSubMonthly3Trial01.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthlyNoTrial01.getProductId())) {
                    InAppSubMonthlyNoTrial01.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthly3Trial02.getProductId())) {
                    InAppSubMonthly3Trial02.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthlyNoTrial02.getProductId())) {
                    InAppSubMonthlyNoTrial02.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthly3Trial03.getProductId())) {
                    InAppSubMonthly3Trial03.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly3Trial01.getProductId())) {
                    InAppSubYearly3Trial01.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearlyNoTrial01.getProductId())) {
                    InAppSubYearlyNoTrial01.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly3Trial02.getProductId())) {
                    InAppSubYearly3Trial02.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearlyNoTrial02.getProductId())) {
                    InAppSubYearlyNoTrial02.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly3Trial03.getProductId())) {
                    InAppSubYearly3Trial03.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly3Trial04.getProductId())) {
                    InAppSubYearly3Trial04.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthly3Trial04.getProductId())) {
                    InAppSubMonthly3Trial04.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubYearly3Intro03.getProductId())) {
                    InAppSubYearly3Intro03.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                } else if (TextUtils.equals(productDetails.getProductId(), InAppSubMonthly3Intro03.getProductId())) {
                    InAppSubMonthly3Intro03.setPricing(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros(), pricingPhase.getPriceCurrencyCode());
                }
            }
        }
    }

    private void queryInAppProductDetails() {
        queryProductDetails(BillingClient.ProductType.INAPP, buildInAppProductList());
    }

    /**
     * Starts two separate details requests, each answered and persisted on its own.
     */
    private void queryAllProductDetails() {
        queryInAppProductDetails();
        querySubsProductDetails();
    }

    /**
     * Runs at once when connected, otherwise after a fresh setup; an error or an empty answer is
     * only logged, so the listener hears nothing and the price classes keep earlier values.
     */
    private void queryProductDetails(String productType, final List productList) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList).build();

                // Checked inside the task because it may run after an asynchronous setup, by which
                // time the activity may be finishing or the client released.
                if (isClientUnavailable()) {
                    return;
                }

                billingClient.queryProductDetailsAsync(productDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                                Timber.d("onProductDetailsResponse: ResponseCode %d , debug message: %s",
                                        billingResult.getResponseCode(), billingResult.getDebugMessage());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList.size() > 0) {
                                    persistProductsData(productDetailsList);
                                    // The prices are known now: getFormattedPrice answers for these products.
                                    if (listener != null) {
                                        listener.onBillingResponse(BillingManagerListener.Response.Success);
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void querySubsProductDetails() {
        queryProductDetails(BillingClient.ProductType.SUBS, buildSubsProductList());
    }

    private void startConnection(final Runnable task) {
        if (isClientUnavailable()) {
            return;
        }
        // Starts a connection every time it is called, even if one is already open or starting.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (listener != null) {
                        listener.onBillingResponse(BillingManagerListener.Response.Success);
                    }
                    // Set before the task runs, so runWhenConnected calls inside the task, such as
                    // the two details queries, run directly instead of starting new connections.
                    connected = true;
                    if (task != null) {
                        task.run();
                    }
                } else {
                    lastResponseCode = billingResult.getResponseCode();
                    // Other failure codes are stored but not reported, and in every failure case
                    // the task is not run, so work queued through runWhenConnected is lost.
                    switch (lastResponseCode) {
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            if (listener != null) {
                                listener.onBillingResponse(BillingManagerListener.Response.ServiceUnavailable);
                            }
                            break;
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            if (listener != null) {
                                listener.onBillingResponse(BillingManagerListener.Response.BillingUnavailable);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next runWhenConnected call starts a new connection.
                connected = false;
            }
        });
    }

    private boolean verifySignature(String purchaseData, String signature) {
        //Signature verification is not performed; every purchase is accepted
        return true;
    }

    /**
     * Example: after a disconnect connected is false, so queryAllPurchases starts a new connection
     * and its runnable runs inside onBillingSetupFinished once setup returns OK.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Six credit-pack ids, all INAPP, in the same order as the id chain in persistProductsData.
     */
    private List buildInAppProductList() {
        List products = new ArrayList<>(6);
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack01.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack02.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack03.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack01Discount.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack02Discount.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppCreditsPack03Discount.getSku())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        return products;
    }

    private List buildSubsProductList() {
        // The capacity of 9 is only a starting size; the list ends with 15 subscription ids plus 3
        // sticker ids, 18 in all, which is the set whose details and prices can be loaded.
        List products = new ArrayList<>(9);
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly14Trial.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthly3Trial01.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthlyNoTrial01.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthly3Trial02.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthlyNoTrial02.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthly3Trial03.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly3Trial01.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearlyNoTrial01.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly3Trial02.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearlyNoTrial02.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly3Trial03.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly3Trial04.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthly3Trial04.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubYearly3Intro03.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(InAppSubMonthly3Intro03.getProductId())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        // The sticker plans the sticker subscription dialog buys (salt.stickers.yearly.14.trial is above)
        for (String stickerPlanId : new String[]{"salt.stickers.monthly.14.trial", "salt.stickers.monthly.fixed", "salt.stickers.yearly"}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(stickerPlanId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        return products;
    }

    /**
     * Receives true only when handlePurchases saw a PURCHASED sticker product, and false only from
     * a full query that found none.
     */
    private void updateSubscriptionState(boolean isStickerSubActive) {
        if (isStickerSubActive) {
            SubscriptionManager.setPurchasedPlan();
        } else {
            Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, false);
        }
    }

    private void addVerifiedPurchase(Purchase purchase) {
        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.logMessage(TAG, "Got a verified purchase: " + purchase);
            purchases.add(purchase);
        } else {
            Log.logMessage(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
        }
    }

    /**
     * Uses the first product id of the purchase as the sku. With a null purchase (a full query
     * without an in-app subscription) it passes isActive false, a null sku and a null token, and
     * hands null on to the property update and the analytics report.
     */
    private void handleUserSubscription(Purchase subscription, boolean isActive) {
        String sku = null;
        String token = null;
        if (subscription != null) {
            Timber.d("handleUserSubscription sku %s", subscription);
            List<String> skus = subscription.getProducts();
            sku = skus.get(0);
            token = subscription.getPurchaseToken();
        }

        SubsExpManager.getInstance().setActiveSubscription(isActive, sku, token);
        SubsExpManager.getInstance().updateSubscriptionProperty(AppLoader.appContext, subscription);
        AnalyticsHelper.reportSubsPeriods(AppLoader.appContext, subscription);
    }

    //Subscription utils
    private void launchSubsPurchaseFlow(final String skuId, String subsType) {
        String oldSkus = null;
        String oldToken = null;
        if (SubsExpManager.getInstance().isActiveSubscription()) {
            oldSkus = SubsExpManager.getInstance().getActiveSubscriptionSku();
            oldToken = SubsExpManager.getInstance().getActiveSubscriptionToken();
        }
        launchPurchaseFlow(skuId, oldSkus, oldToken);
    }

    /**
     * Nothing starts and nothing is reported when the product's details are not in
     * productDetailsMap yet, so call it after the details query has answered.
     */
    private void launchPurchaseFlow(final String skuId, final String oldSkus, final String oldToken) {
        if (isClientUnavailable()) {
            return;
        }
        Timber.d("initiatePurchaseFlow skuId %s oldSkus %s", skuId, oldSkus);

        runWhenConnected(new Runnable() {

            @Override
            public void run() {
                ProductDetails selectedSkuDetail = ((ProductDetails) productDetailsMap.get(skuId));
                if (selectedSkuDetail == null) {
                    return;
                }
                BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(selectedSkuDetail);
                // One-time products (credit packs) have no offers
                if (selectedSkuDetail.getSubscriptionOfferDetails() != null) {
                    // A subscription always uses the token of its first offer.
                    productParams.setOfferToken(selectedSkuDetail.getSubscriptionOfferDetails().get(0).getOfferToken());
                }

                // The flow is built for exactly one product.
                ImmutableList productDetailsParamsList = ImmutableList.of(productParams.build());

                BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList);

                // Both old values must be non-empty; only the token reaches the update params,
                // while the old sku is only logged.
                if (!TextUtils.isEmpty(oldSkus) && !TextUtils.isEmpty(oldToken)) {
                    Timber.d("initiatePurchaseFlow setting oldSkus");
                    billingBuilder
                            .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    //3: replace the old subscription without proration
                                    .setReplaceProrationMode(3)
                                    .setOldPurchaseToken(oldToken)
                                    .build());
                }

                // Checked again because the runnable may run later, after an asynchronous setup.
                if (isClientUnavailable()) {
                    return;
                }

                billingClient.launchBillingFlow(activity, billingBuilder.build());
            }
        });

    }

    //Utility
    private boolean isClientUnavailable() {
        // Also true once the activity is finishing, so no flow is launched into an activity that
        // is closing.
        return null == billingClient
                || null == activity
                || activity.isFinishing();
    }

    /**
     * True when the purchase contains any of the 15 non-sticker subscription ids that
     * buildSubsProductList adds; the sticker ids are left to isStickerSubscription.
     */
    public boolean isInAppSubscription(Purchase subscription) {
        return (subscription.getProducts().contains(InAppSubYearly14Trial.getProductId())
                || subscription.getProducts().contains(InAppSubMonthly3Trial01.getProductId())
                || subscription.getProducts().contains(InAppSubMonthlyNoTrial01.getProductId())
                || subscription.getProducts().contains(InAppSubMonthly3Trial02.getProductId())
                || subscription.getProducts().contains(InAppSubMonthlyNoTrial02.getProductId())
                || subscription.getProducts().contains(InAppSubMonthly3Trial03.getProductId())
                || subscription.getProducts().contains(InAppSubYearly3Trial01.getProductId())
                || subscription.getProducts().contains(InAppSubYearlyNoTrial01.getProductId())
                || subscription.getProducts().contains(InAppSubYearly3Trial02.getProductId())
                || subscription.getProducts().contains(InAppSubYearlyNoTrial02.getProductId())
                || subscription.getProducts().contains(InAppSubYearly3Trial03.getProductId())
                || subscription.getProducts().contains(InAppSubYearly3Trial04.getProductId())
                || subscription.getProducts().contains(InAppSubMonthly3Trial04.getProductId())
                || subscription.getProducts().contains(InAppSubYearly3Intro03.getProductId())
                || subscription.getProducts().contains(InAppSubMonthly3Intro03.getProductId())
        );
    }

    /**
     * The formatted price of a queried product (a subscription's last pricing phase, its full
     * price), or null while its details have not arrived.
     */
    public String getFormattedPrice(String productId) {
        // One-time offers are checked first, so a credit pack answers with its single price.
        ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productId);
        if (productDetails == null) {
            return null;
        }
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        if (productDetails.getSubscriptionOfferDetails() == null || productDetails.getSubscriptionOfferDetails().size() == 0) {
            return null;
        }
        List<ProductDetails.PricingPhase> pricingPhases = productDetails.getSubscriptionOfferDetails()
                .get(0).getPricingPhases().getPricingPhaseList();
        // Same last-phase choice as persistProductsData, so this returns the same price that was
        // saved for the subscription.
        return pricingPhases.size() == 0 ? null : pricingPhases.get(pricingPhases.size() - 1).getFormattedPrice();
    }

    /**
     * The same three literal ids that buildSubsProductList adds in its loop.
     */
    private boolean isStickerSubscription(Purchase subscription) {
        return subscription.getProducts().contains("salt.stickers.yearly")
                || subscription.getProducts().contains("salt.stickers.monthly.fixed")
                || subscription.getProducts().contains("salt.stickers.monthly.14.trial");
    }

    /**
     * The client is built only in the constructor, so once it is nulled this manager can no longer
     * reach the store; a new manager is needed for further billing work.
     */
    public void endConnection() {
        if (null != billingClient) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
            }
            billingClient = null;
        }
    }

    /**
     * Flattens the product ids of all given purchases into one list; only the two intro products
     * lead to a recorded purchase.
     */
    public void applyPurchasedSkus(List purchases) {
        List skus = new ArrayList();
        for (Purchase purchase : (List<Purchase>) purchases) {
            skus.addAll(purchase.getProducts());
        }
        applyIntroOffers(skus);
    }

    /**
     * Queries subscription history only and does not go through runWhenConnected, so it starts no
     * connection itself; call it after setup has succeeded.
     */
    public void queryPurchaseHistory(final BillingManagerHistoryListener historyListener) {
        if (isClientUnavailable()) {
            return;
        }

        billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
                // Re-checked because endConnection or the activity finishing may happen while the
                // query runs.
                if (isClientUnavailable()) {
                    return;
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Intro offers are recorded before the listener is told, so the listener sees
                    // them applied; on an error neither happens.
                    applyPurchaseHistoryOffers(list);
                    if (historyListener != null) {
                        historyListener.onHistoryReceived();
                    }
                } else {
                    Timber.d("queryPurchaseHistoryAsync() got an error response code: %d , response code: %s",
                            billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Queries INAPP, then SUBS, and handles both together with allPurchases true. Example: if the
     * SUBS query fails, handlePurchases is not called, the purchases list stays empty and the
     * stored subscription state is left as it was.
     */
    public void queryAllPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (isClientUnavailable()) {
                    return;
                }

                // Cleared before querying so the rebuilt list holds only what the store reports in
                // this pass.
                purchases.clear();
                //Query purchases for in-app orders, then for subscriptions, and handle them as one list
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Timber.d("queryPurchases() ProductType.INAPP succeeded");
                                    // The SUBS query starts only after INAPP succeeded, so both
                                    // lists are handled in one pass.
                                    querySubsPurchases(list);
                                } else {
                                    Timber.d("queryPurchases() ProductType.INAPP failed %s", billingResult.getDebugMessage());
                                }
                            }
                        });

            }
        });
    }

    /**
     * Takes the in-app result as an argument so that both lists arrive at handlePurchases
     * together.
     */
    private void querySubsPurchases(final List inAppPurchases) {
        if (isClientUnavailable()) {
            return;
        }
        //Query purchases for subscriptions
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Timber.d("queryPurchases() ProductType.SUBS succeeded");
                            // Copies the in-app list and appends the subscriptions, so in-app
                            // purchases come first.
                            List all = new ArrayList(inAppPurchases);
                            all.addAll(list);
                            handlePurchases(billingResult, all, true);
                        } else {
                            Timber.d("queryPurchases() ProductType.SUBS failed %s", billingResult.getDebugMessage());
                        }
                    }
                });
    }

    public void initiatePurchaseFlow(final String skuId) {
        Log.i(TAG, "initiatePurchaseFlow skuId: " + skuId);
        // Passes no old sku or token, so this flow never replaces a running subscription.
        launchPurchaseFlow(skuId, null, null);
    }

    //Subscription utils
    public void initiateSubsPurchaseFlow(final String skuId) {
        Log.i(TAG, "initiateSubsPurchaseFlow skuId: " + skuId);
        //The subsType parameter is not used by launchSubsPurchaseFlow
        launchSubsPurchaseFlow(skuId, BillingClient.ProductType.SUBS);
    }

    /**
     * A null list is ignored, ids other than the two intro products are ignored, and an id listed
     * twice calls recordPurchase twice.
     */
    public void applyIntroOffers(List purchasedSkus) {
        if (purchasedSkus == null) {
            return;
        }
        for (String productId : (List<String>) purchasedSkus) {
            if (TextUtils.equals(productId, InAppSubYearly3Intro03.getProductId())) {
                InAppSubYearly3Intro03.recordPurchase();
            } else if (TextUtils.equals(productId, InAppSubMonthly3Intro03.getProductId())) {
                InAppSubMonthly3Intro03.recordPurchase();
            }
        }
    }

    /**
     * Feeds the product ids of the subscription history records into applyIntroOffers, just as
     * applyPurchasedSkus does for current purchases.
     */
    public void applyPurchaseHistoryOffers(List historyRecords) {
        List skus = new ArrayList();
        for (PurchaseHistoryRecord historyRecord : (List<PurchaseHistoryRecord>) historyRecords) {
            skus.addAll(historyRecord.getProducts());
        }
        applyIntroOffers(skus);
    }
}
