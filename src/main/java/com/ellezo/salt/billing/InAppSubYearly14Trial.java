/*
 * Ties the shared pricing writer to one fixed product id; only setPricing is offered.
 */
package com.ellezo.salt.billing;

public abstract class InAppSubYearly14Trial extends InAppProduct {
	public static String getProductId() {
		return "salt.stickers.yearly.14.trial";
	}

	public static void setPricing(String price, long amount, String currency) {
		savePricing(price, amount, currency, getProductId());
	}
}
