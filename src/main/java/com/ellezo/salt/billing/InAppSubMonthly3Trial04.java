/*
 * Reads and writes cached pricing for one fixed product id, falling back to 3,990,000, "USD" and
 * "$3.99" when preferences hold no usable value. The amount is 3.99 times one million.
 */
package com.ellezo.salt.billing;

public class InAppSubMonthly3Trial04 extends InAppProduct {
	public static long getAmount() {
		long defaultAmount = 3_990_000;
		return readAmount(getProductId(), defaultAmount);
	}

	public static String getCurrency() {
		return readCurrency(getProductId(), "USD");
	}

	public static String getPrice() {
		return readPrice(getProductId(), "$3.99");
	}

	public static String getProductId() {
		return "salt.sub.monthly.04.trial.3";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
