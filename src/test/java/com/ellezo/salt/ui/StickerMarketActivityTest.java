/*
 * Tests the sticker market. It covers the pack list read from the Firebase Realtime Database, the
 * error-and-reload path, downloading a pack under the trial, and the offers in the subscription
 * dialog. Tests that touch per-user data first sign in anonymously and use the returned user id to
 * read the purchases and users paths. Subscription state comes from SubscriptionManager and the
 * free-trial preference. Downloads are checked end to end: the button text, the installed pack
 * files, the purchase record and the stored last-download date. Asynchronous loading of lists,
 * images and views is awaited with Idle.until.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.Idle;
import com.ellezo.salt.FirebaseStart;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.mile.model.StickerPackModel;
import com.ellezo.salt.utils.StickerPacksUtils;
import com.ellezo.salt.utils.SubscriptionManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerMarketActivityTest {

    /**
     * Opens the details screen of one pack by passing its id under the packid extra.
     */
    private static StickerMarketActivity openPack(String packId) {
        Intent intent = new Intent(AppLoader.appContext, StickerMarketActivity.class).putExtra("packid", packId);
        return Robolectric.buildActivity(StickerMarketActivity.class, intent).setup().get();
    }

    /**
     * Anonymous sign-in finishes asynchronously, so the id is polled until it is set; callers use
     * it to find their own purchases and users records.
     */
    private static String signIn() throws InterruptedException {
        SaltAccount.loginAnonymously();
        Idle.until(() -> SaltAccount.getCurrentUserId() != null);
        return SaltAccount.getCurrentUserId();
    }

    @Test
    public void marketListsTheTypedPacksNewestFirstWithTheirImages() throws Exception {
        // A pack without a type is left out instead of ending the read.
        FirebaseDatabase.getInstance().getReference("sticker_packs/untyped/lang/en/name").setValue("No type");

        // Only two packs are listed, so the node with a name but no type was skipped while the
        // other packs still loaded.
        StickerMarketActivity activity = Robolectric.buildActivity(StickerMarketActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.packs_recycler_view);
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        // Laying out the list creates the row views that getChildAt needs; Seasons is expected
        // above Basics.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("Seasons", ((TextView) list.getChildAt(0).findViewById(R.id.pack_name_text_view)).getText().toString());
        assertEquals("Basics", ((TextView) list.getChildAt(1).findViewById(R.id.pack_name_text_view)).getText().toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.image);
        // Pack images load in the background, so the test waits for a drawable instead of checking
        // at once.
        Idle.until(() -> icon.getDrawable() != null);
    }

    @Test
    public void failedReadShowsReloadWhichListsThePacks() throws Exception {
        // Invalid JSON in this file makes the database read fail, which must bring up the reload
        // layout.
        File db = new File(AppLoader.appContext.getFilesDir(), "firebase-database.json");
        try (FileWriter writer = new FileWriter(db)) {
            writer.write("not json {");
        }
        StickerMarketActivity activity = Robolectric.buildActivity(StickerMarketActivity.class).setup().get();
        View errorLayout = activity.findViewById(R.id.packs_error_reload_layout);
        Idle.until(() -> errorLayout.getVisibility() == View.VISIBLE);

        // With the bad file removed, the reload read succeeds and the error layout must hide
        // again.
        db.delete();
        activity.findViewById(R.id.packs_reload_btn).performClick();
        RecyclerView list = activity.findViewById(R.id.packs_recycler_view);
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void downloadDuringTheTrialInstallsThePackForTheStickersTab() throws Exception {
        String uid = signIn();
        // With the subscription active, the download click downloads directly; the other test,
        // without it, gets the subscription dialog instead.
        SubscriptionManager.setActive();
        StickerMarketActivity activity = openPack("seasons");
        // The details view and its button appear only after the pack has loaded, so each is
        // awaited before use.
        Idle.until(() -> activity.findViewById(R.id.download_btn) != null);
        Button download = activity.findViewById(R.id.download_btn);
        assertEquals("Seasons", ((TextView) activity.findViewById(R.id.pack_name_text_view)).getText().toString());
        Idle.until(download::isEnabled);
        ImageView backdrop = activity.findViewById(R.id.backdrop);
        Idle.until(() -> backdrop.getDrawable() != null);

        // When the download completes, the button text switches to the downloaded string and the
        // button stays disabled.
        download.performClick();
        String downloaded = activity.getString(R.string.market_sticker_pack_details_downloaded);
        Idle.until(() -> downloaded.contentEquals(download.getText()));
        assertFalse(download.isEnabled());

        // The installed-packs observable, read with a blocking call, must hold just this pack, and
        // its sticker files lie under the stickerpacks app directory by pack id and then language.
        List<StickerPackModel> packs = (List<StickerPackModel>) StickerPacksUtils.getStickerPacksObservable(activity).toBlocking().first();
        assertEquals(1, packs.size());
        assertEquals("seasons", packs.get(0).getPackName());
        File stickers = new File(AppLoader.appContext.getDir("stickerpacks", 0), "seasons/en");
        assertTrue(new File(stickers, "10.png").isFile());
        // The purchase is also recorded under purchases, then the user id, then sticker_packs, and
        // today's date is stored as the trial's last download day.
        DataSnapshot purchases = FirebaseStart.read(FirebaseDatabase.getInstance().getReference("purchases").child(uid).child("sticker_packs"));
        assertEquals("seasons", purchases.getChildren().iterator().next().child("stickerPackId").getValue(String.class));
        assertEquals(LocalDate.now().toString(),
                Preferences.getStringResOrDefault(R.string.pref_sticker_market_free_subs_last_download_date, null));
        // The trial allows one download a day.
        assertFalse(new SubscriptionManager().isValid());
    }

    @Test
    public void withoutSubscriptionTheDialogOpensAndItsTrialStartsTheDownload() throws Exception {
        String uid = signIn();
        StickerMarketActivity activity = openPack("basics");
        Idle.until(() -> activity.findViewById(R.id.download_btn) != null);
        Button download = activity.findViewById(R.id.download_btn);
        Idle.until(download::isEnabled);

        // Without a subscription the click opens MarketSubsDialogFragment, tagged by its simple
        // class name, once the looper has committed it.
        download.performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(MarketSubsDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        // The catalogue's prices of the plans the dialog buys.
        assertEquals("$2.99", ((TextView) dialog.getView().findViewById(R.id.market_subs_monthly_plan_price_tv)).getText().toString());
        assertEquals("$17.99", ((TextView) dialog.getView().findViewById(R.id.market_subs_yearly_plan_price_tv)).getText().toString());

        // The store answers unpaid: the plan's purchase leaves the dialog up and the gate closed.
        dialog.getView().findViewById(R.id.market_subs_yearly_plan_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        assertFalse(new SubscriptionManager().isValid());

        // The free trial closes the dialog, stores an end date fourteen days from today under the
        // user's record, makes the subscription active and goes on with the pending download.
        dialog.getView().findViewById(R.id.market_subs_free_trial_btn).performClick();
        Idle.until(() -> !dialog.isAdded());
        assertEquals(LocalDate.now().plusDays(14).toString(),
                FirebaseStart.read(FirebaseDatabase.getInstance().getReference("users").child(uid).child("free_trial_end_date")).getValue(String.class));
        assertTrue(new SubscriptionManager().isActive());
        String downloaded = activity.getString(R.string.market_sticker_pack_details_downloaded);
        Idle.until(() -> downloaded.contentEquals(download.getText()));
    }

    /** The sticker subscription dialog, opened over the market; its root view. */
    private static View subsDialog() {
        StickerMarketActivity activity = Robolectric.buildActivity(StickerMarketActivity.class).setup().get();
        MarketSubsDialogFragment.newInstance(null).show(activity.getSupportFragmentManager(), "subs");
        // The show transaction commits asynchronously, so the looper is drained before the
        // fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("subs").getView();
    }

    @Test
    public void dialogOffersNoTrialOnceItWasUsed() throws Exception {
        // The trial state is stored as the ordinal of FreeTrialState, so Finished marks the trial
        // as already used.
        Preferences.putIntRes(R.string.pref_sticker_market_free_subs_activated,
                SubscriptionManager.FreeTrialState.Finished.ordinal());
        View root = subsDialog();

        // With the trial used, its button is hidden, the title asks the user to go premium, and
        // the error text says the trial has ended.
        assertEquals(View.GONE, root.findViewById(R.id.market_subs_free_trial_btn).getVisibility());
        assertEquals(root.getContext().getString(R.string.market_subs_title_go_premium),
                ((TextView) root.findViewById(R.id.market_subs_description_title)).getText().toString());
        TextView error = root.findViewById(R.id.market_subs_error_tv);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(root.getContext().getString(R.string.market_subs_free_trial_btn_trial_ended_text), error.getText().toString());
    }

    @Test
    public void formerSubscriberIsOfferedNoFreeDays() throws Exception {
        Preferences.putIntRes(R.string.pref_sticker_market_free_subs_activated,
                SubscriptionManager.FreeTrialState.PurchasedPlan.ordinal());
        // In the PurchasedPlan state the note is shown but must not mention free days; the note's
        // own text is the assertion message, so a failing run prints it.
        TextView note = subsDialog().findViewById(R.id.market_subs_error_tv);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertFalse(note.getText().toString(), note.getText().toString().contains("Free"));
    }
}
