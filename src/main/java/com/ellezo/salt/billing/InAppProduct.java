/*
 * Caches billing data for each product in app preferences, under keys made from the product id
 * plus a suffix, and reads it back with fallbacks. Subclasses supply a fixed id and pass it to
 * these static helpers, so price, intro price, amount, currency and purchased flag all share that
 * id as a key prefix. A reader returns the caller's default when the stored string is null or
 * empty, or when the stored amount is -1.
 */
package com.ellezo.salt.billing;

import android.text.TextUtils;

import com.ellezo.salt.classes.Preferences;

public abstract class InAppProduct {

	/**
	 * For example, the key "salt.sub.yearly.03.trial.3_amount" holds the amount; a stored -1
	 * counts as no saved amount.
	 */
	static long readAmount(String productId, long defaultValue) {
		final long amount = Preferences.getLongByKey(String.format("%s%s", productId, "_amount"));
		return amount != -1 ? amount : defaultValue;
	}

	static String readCurrency(String productId, String defaultValue) {
		final String currency = Preferences.getStringByKey(String.format("%s%s", productId, "_currency"), null);
		return !TextUtils.isEmpty(currency) ? currency : defaultValue;
	}

	static String readIntroPrice(String productId, String defaultValue) {
		final String introPrice = Preferences.getStringByKey(String.format("%s%s", productId, "_intro_price"), null);
		return !TextUtils.isEmpty(introPrice) ? introPrice : defaultValue;
	}

	static String readPrice(String productId, String defaultValue) {
		final String price = Preferences.getStringByKey(String.format("%s%s", productId, "_price"), null);
		return !TextUtils.isEmpty(price) ? price : defaultValue;
	}

	static boolean readPurchased(String productId) {
		return Preferences.getBooleanByKey(String.format("%s%s", productId, "_purchased"), false);
	}

	static void savePricing(String price, long amount, String currency, String productId) {
		savePricingWithIntro(price, null, amount, currency, productId);
	}

	/**
	 * Writes four values, each under the product id plus its suffix. savePricing comes here too,
	 * with a null intro price.
	 */
	static void savePricingWithIntro(String price, String introPrice, long amount, String currency, String productId) {
		Preferences.putStringByKey(String.format("%s%s", productId, "_price"), price);
		Preferences.putStringByKey(String.format("%s%s", productId, "_intro_price"), introPrice);
		Preferences.putLongByKey(String.format("%s%s", productId, "_amount"), amount);
		Preferences.putStringByKey(String.format("%s%s", productId, "_currency"), currency);
	}

	static void markPurchased(String productId) {
		Preferences.putBooleanByKey(String.format("%s%s", productId, "_purchased"), true);
	}
}
