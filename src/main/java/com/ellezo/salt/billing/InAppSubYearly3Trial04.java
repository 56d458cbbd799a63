/*
 * Reads and writes cached pricing for one fixed product id, falling back to 19,900,000, "USD" and
 * "$19.90" when preferences hold no usable value. The amount is 19.90 times one million.
 */
package com.ellezo.salt.billing;

public class InAppSubYearly3Trial04 extends InAppProduct {
	public static long getAmount() {
		long defaultAmount = 19_900_000;
		return readAmount(getProductId(), defaultAmount);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$19.90");
	}

	public static String getProductId() {
		return "salt.sub.yearly.04.trial.3";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
