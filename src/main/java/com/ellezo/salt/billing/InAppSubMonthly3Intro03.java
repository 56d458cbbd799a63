/*
 * Binds the shared preference helpers to one fixed product id and falls back to 7,990,000, "USD"
 * and "$7.99" when nothing usable is stored. The amount is the 7.99 price times one million. It
 * also reads and sets the purchased flag.
 */
package com.ellezo.salt.billing;

public class InAppSubMonthly3Intro03 extends InAppProduct {
	public static long getAmount() {
		return readAmount(getProductId(), 7_990_000);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$7.99");
	}

	public static String getProductId() {
		return "salt.sub.monthly.03.intro.3.month";
	}

	public static boolean isPurchased() {
		return readPurchased(getProductId());
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}

	public static void recordPurchase() {
		markPurchased(getProductId());
	}
}
