/*
 * Ties the shared pricing writer to one fixed product id; it has no readers, only setPricing.
 */
package com.ellezo.salt.billing;

public abstract class InAppSubMonthly3Trial01 extends InAppProduct {
	public static String getProductId() {
		return "salt.sub.monthly.01.trial.3";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
