/*
 * Reads and writes cached pricing for one fixed product id, falling back to 39,990,000, "USD" and
 * "$39.99" when preferences hold no usable value. The amount is 39.99 times one million.
 */
package com.ellezo.salt.billing;

public class InAppSubYearly3Trial03 extends InAppProduct {
	public static long getAmount() {
		long defaultAmount = 39_990_000;
		return readAmount(getProductId(), defaultAmount);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$39.99");
	}

	public static String getProductId() {
		return "salt.sub.yearly.03.trial.3";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
