// Stand-in for com.android.billingclient.api.BillingClient (Play Billing: a store service, not used from
// the served jar). A local store that connects at once, knows the app's product catalogue with prices
// and answers UNPAID: no purchases, no history, and every purchase flow ends without a purchase. Only
// test code can set products paid, through the package-visible setPaidForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * The store's catalogue: product id, type, price as shown, price in micros, currency.
     */
    private static final Object[][] CATALOGUE = {
            {"salt.credit.pack.01", ProductType.INAPP, "$2.99", 2_990_000L, "USD"},
            {"salt.credit.pack.02", ProductType.INAPP, "$5.49", 5_490_000L, "USD"},
            {"salt.credit.pack.03", ProductType.INAPP, "$8.99", 8_990_000L, "USD"},
            {"salt.credit.pack.01.discount", ProductType.INAPP, "$1.49", 1_490_000L, "USD"},
            {"salt.credit.pack.02.discount", ProductType.INAPP, "$2.49", 2_490_000L, "USD"},
            {"salt.credit.pack.03.discount", ProductType.INAPP, "$4.49", 4_490_000L, "USD"},
            {"salt.stickers.yearly.14.trial", ProductType.SUBS, "$19.99", 19_990_000L, "USD"},
            {"salt.stickers.yearly", ProductType.SUBS, "$17.99", 17_990_000L, "USD"},
            {"salt.stickers.monthly.14.trial", ProductType.SUBS, "$2.49", 2_490_000L, "USD"},
            {"salt.stickers.monthly.fixed", ProductType.SUBS, "$2.99", 2_990_000L, "USD"},
            {"salt.sub.monthly.01", ProductType.SUBS, "$4.99", 4_990_000L, "USD"},
            {"salt.sub.monthly.02", ProductType.SUBS, "$4.99", 4_990_000L, "USD"},
            {"salt.sub.monthly.01.trial.3", ProductType.SUBS, "$4.99", 4_990_000L, "USD"},
            {"salt.sub.monthly.02.trial.3", ProductType.SUBS, "$4.99", 4_990_000L, "USD"},
            {"salt.sub.monthly.03.trial.3", ProductType.SUBS, "$7.99", 7_990_000L, "USD"},
            {"salt.sub.monthly.04.trial.3", ProductType.SUBS, "$3.99", 3_990_000L, "USD"},
            {"salt.sub.monthly.03.intro.3.month", ProductType.SUBS, "$7.99", 7_990_000L, "USD"},
            {"salt.sub.yearly.01", ProductType.SUBS, "$29.99", 29_990_000L, "USD"},
            {"salt.sub.yearly.02", ProductType.SUBS, "$29.99", 29_990_000L, "USD"},
            {"salt.sub.yearly.01.trial.3", ProductType.SUBS, "$29.99", 29_990_000L, "USD"},
            {"salt.sub.yearly.02.trial.3", ProductType.SUBS, "$29.99", 29_990_000L, "USD"},
            {"salt.sub.yearly.03.trial.3", ProductType.SUBS, "$39.99", 39_990_000L, "USD"},
            {"salt.sub.yearly.04.trial.3", ProductType.SUBS, "$19.90", 19_900_000L, "USD"},
            {"salt.sub.yearly.03.intro.3.month", ProductType.SUBS, "$39.99", 39_990_000L, "USD"},
    };

    /**
     * Purchases the store holds as paid: none, unless a test set them.
     */
    private static final List<Purchase> paid = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: the store then holds these purchases as paid; no arguments makes it unpaid
     * again.
     */
    static void setPaidForTest(Purchase... purchases) {
        paid.clear();
        paid.addAll(Arrays.asList(purchases));
    }

    /**
     * The context is ignored here; the real builder needs it to reach the Play Store app.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This keeps nothing, and build() does not require it, whereas the real builder throws in
         * build() when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        // The client is ready at once and setup always reports OK, so onBillingServiceDisconnected
        // is never called here. The real client binds to the store service and may report it as
        // unavailable or lost.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // This answers from the fixed catalogue above, matching both id and type, rather than
            // asking the store; any id not listed there is left out of the result.
            for (Object[] row : CATALOGUE) {
                if (row[0].equals(product.productId) && row[1].equals(product.productType)) {
                    found.add(new ProductDetails((String) row[0], (String) row[1],
                            new ProductDetails.Price((String) row[2], (Long) row[3], (String) row[4])));
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        final List<Purchase> found = new ArrayList<>();
        // Only purchases set through setPaidForTest are returned, so without a test the list is
        // always empty.
        for (Purchase purchase : paid) {
            if (purchase.getProductType().equals(params.productType)) {
                found.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchaseHistoryAsync(String productType, final PurchaseHistoryResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        final List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (Purchase purchase : paid) {
            if (purchase.getProductType().equals(productType)) {
                found.add(new PurchaseHistoryRecord(purchase.getProducts()));
            }
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * Shows no store screen: the flow ends at once in onPurchasesUpdated, cancelled with no purchase,
     * unless a test set the product paid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            for (Purchase purchase : paid) {
                if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                    bought.add(purchase);
                }
            }
        }
        mainHandler.post(() -> {
            if (bought.isEmpty()) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "Local store: code " + responseCode);
    }
}
