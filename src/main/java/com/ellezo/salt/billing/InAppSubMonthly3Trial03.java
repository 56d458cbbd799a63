/*
 * Reads and writes cached pricing for one fixed product id, falling back to 7,990,000, "USD" and
 * "$7.99" when preferences hold no usable value. The amount is the price times one million.
 */
package com.ellezo.salt.billing;

public class InAppSubMonthly3Trial03 extends InAppProduct {
	public static long getAmount() {
		long defaultAmount = 7_990_000;
		return readAmount(getProductId(), defaultAmount);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$7.99");
	}

	public static String getProductId() {
		return "salt.sub.monthly.03.trial.3";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
