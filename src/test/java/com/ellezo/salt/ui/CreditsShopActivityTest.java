/*
 * Robolectric tests of the credits shop and the out-of-credits dialog. The shop test reads the
 * shop's rows and then taps buy buttons, first with the store holding no purchase and then with
 * one pack marked paid, checking the balance after each tap. The dialog test puts the balance
 * below zero, opens the dialog in a bare host activity and follows its button into the shop. Each
 * click is followed by idling the main looper, so work posted by the click has run before anything
 * is asserted.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.ellezo.salt.R;
import com.ellezo.salt.utils.CreditManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreditsShopActivityTest {

    /**
     * Runs after every test and calls setPaid with no arguments, unlike the shop test, which
     * passes the purchase it needs.
     */
    @After
    public void unpaid() {
        TestStore.setPaid();
    }

    private static CreditsShopActivity startShop() {
        CreditsShopActivity shop = Robolectric.buildActivity(CreditsShopActivity.class).setup().get();
        // Lets work that the activity posted during setup finish, so the rows exist before the
        // test reads them.
        ShadowLooper.idleMainLooper();
        return shop;
    }

    private static View row(CreditsShopActivity shop, int index) {
        // Rows are the list's direct children in display order, so an index picks one offer.
        return ((ViewGroup) shop.findViewById(R.id.credits_shop_list)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void buy(View row) {
        row.findViewById(R.id.credit_shop_item_action_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shopSellsPacksOnlyThroughAPaidStoreAndPaysEachFreeOfferOnce() {
        CreditsShopActivity shop = startShop();

        // Two rows are tested below: row 0 is a paid pack priced on its button, and row 3 is a
        // free offer.
        assertEquals(6, ((ViewGroup) shop.findViewById(R.id.credits_shop_list)).getChildCount());
        assertEquals("500 credits", text(row(shop, 0), R.id.credit_shop_item_title));
        assertEquals("$2.99", text(row(shop, 0), R.id.credit_shop_item_action_btn));
        assertEquals("Great value pack", text(row(shop, 2), R.id.credit_shop_item_description));
        assertEquals("20 free credits", text(row(shop, 3), R.id.credit_shop_item_title));

        buy(row(shop, 2));
        // With no paid purchase in the store, tapping the pack grants nothing and the balance
        // stays at 0.
        assertEquals(0, CreditManager.getCurrentCredits());

        TestStore.setPaid(TestStore.purchase("salt.credit.pack.03", BillingClient.ProductType.INAPP, System.currentTimeMillis(), false));
        buy(row(shop, 2));
        assertEquals(3750, CreditManager.getCurrentCredits());
        assertEquals("3750", text(shop.getWindow().getDecorView(), R.id.credits_shop_credits_tv));

        buy(row(shop, 3));
        buy(row(shop, 3));
        // Tapping the free offer twice pays its 20 credits once: 3750 + 20 = 3770, not 3790.
        assertEquals(3770, CreditManager.getCurrentCredits());
        // The free offer also opens the app's store page.
        assertEquals("market://details?id=com.ellezo.salt", shadowOf(shop).getNextStartedActivity().getDataString());
    }

    @Test
    public void outOfCreditsShowsTheBalanceAndOpensTheShop() {
        // A balance of -1 checks that the dialog prints the raw count, sign included.
        CreditManager.addCredits(-1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OutOfCreditsFragment dialog = new OutOfCreditsFragment();
        dialog.show(host.getSupportFragmentManager(), "out_of_credits");
        ShadowLooper.idleMainLooper();

        // The root view of the balance text gives access to the button inside the same dialog
        // window.
        View content = dialog.getDialog().findViewById(R.id.out_of_credits_credits_tv).getRootView();
        assertEquals("-1", text(content, R.id.out_of_credits_credits_tv));
        content.findViewById(R.id.out_of_credits_get_credits_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CreditsShopActivity.class.getName(), started.getComponent().getClassName());
        // Opening the shop also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }
}
