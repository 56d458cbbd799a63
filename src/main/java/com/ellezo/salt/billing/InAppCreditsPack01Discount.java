/*
 * Holds the product id "salt.credit.pack.01.discount" and a "$1.49" fallback price, passing them
 * to readPrice, and passing store prices to savePricing under that id.
 */
package com.ellezo.salt.billing;

public abstract class InAppCreditsPack01Discount extends InAppProduct {
    private static final String id = "salt.credit.pack.01.discount";

    private static final String fallbackPrice = "$1.49";

    public static String getSkuWithFallbackPrice() {
        return readPrice(id, fallbackPrice);
    }

    public static String getSku() {
        return id;
    }

    public static void persistPriceData(String priceString, long priceAmount, String currency) {
        savePricing(priceString, priceAmount, currency, id);
    }
}
