/*
 * Reads and writes cached pricing and the purchased flag for one fixed product id. The defaults
 * are 39,990,000, "USD", "$39.99" and an intro price of "$19.99". setPricing goes through
 * savePricing, which writes null as the intro price, so this class never stores one of its own.
 */
package com.ellezo.salt.billing;

public class InAppSubYearly3Intro03 extends InAppProduct {
	public static long getAmount() {
		long defaultAmount = 39_990_000;
		return readAmount(getProductId(), defaultAmount);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getIntroPrice() {
		return readIntroPrice(getProductId(), "$19.99");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$39.99");
	}

	public static String getProductId() {
		return "salt.sub.yearly.03.intro.3.month";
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
