/*
 * Robolectric tests of exporting the board from the editor, with native graphics and a fixed
 * screen size so the saved images have real pixels. Before each test, a fake media store is
 * registered under the media authority to collect exported files, and one chat app is offered as a
 * share target. The static helpers open a menu item, fetch a dialog by its tag, pick a row in
 * whichever share list is showing, and put the user into a remote-config variant of the
 * experiment. Export work finishes off the main thread, so tests wait for its visible effect, such
 * as the balance, the saved count or the export limit, before asserting.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.widget.TextView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.utils.CreditManager;
import com.ellezo.salt.utils.SubsExpManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Export and share from the editor (issue 6): the share dialog with credits, the subscription
 * experiment, the save menu item and a video export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportTest {

    @Before
    public void mediaStoreAndAShareTarget() {
        // Exports inserted through the media store land in TestMediaStore, whose saved list and
        // file() lookup the tests inspect.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        chat.nonLocalizedLabel = "Chat";
        // The chat target answers an image SEND intent with the read-grant flag. It appears as row
        // 1, after the built-in save row at 0.
        shadowOf(AppLoader.appContext.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), chat);
    }

    static BoardHost editorWithText() throws Exception {
        BoardHost host = BoardFragmentTest.withPicture();
        host.boardFragment.addText();
        BoardHost.idle();
        return host;
    }

    static void menu(BoardHost host, int item) {
        // Calls the fragment's handler directly with a fake item that carries only the id, so no
        // real menu is needed.
        host.boardFragment.onOptionsItemSelected(new RoboMenuItem(item));
        BoardHost.idle();
    }

    static <T> T dialog(BoardHost host, Class<T> type) {
        // Dialogs are tagged with their class's simple name. A missing dialog casts to null, which
        // the no-export test asserts.
        return type.cast(host.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    static void pick(BoardHost host, int position) {
        // Finds the list in whichever fragment holds it, so the same helper works for the plain
        // and the experiment share dialogs.
        ListView targets = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.share_chooser_lv) != null)
                .findFirst().get().getView().findViewById(R.id.share_chooser_lv);
        // A row view is built from the adapter so the click has a view to report. The position is
        // also passed as the row id.
        targets.performItemClick(targets.getAdapter().getView(position, null, targets), position, position);
        BoardHost.idle();
    }

    /** The user in the subscription experiment, in the variant the remote flag names. */
    static void experiment(String flag) throws Exception {
        SubsExpManager.getInstance().setEligibleForSubsExperiment(true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(flag, true));
        // Setting defaults completes asynchronously, so the helper waits until the flag reads true
        // before the editor is opened.
        BoardHost.await(() -> FirebaseRemoteConfig.getInstance().getBoolean(flag));
    }

    static Intent promo(BoardHost host) {
        // Takes the next activity started for a result and fails unless it is the subscription
        // promo.
        ShadowActivity.IntentForResult promo = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SubsPromoActivity.class.getName(), promo.intent.getComponent().getClassName());
        return promo.intent;
    }

    @Test
    public void sharedPictureIsARealJpegOfTheBoardAndCostsACredit() throws Exception {
        CreditManager.addCredits(3);
        BoardHost host = editorWithText();
        menu(host, R.id.action_share_image);
        ShareImageDialogFragment dialog = dialog(host, ShareImageDialogFragment.class);
        assertEquals("3", ((TextView) dialog.getView().findViewById(R.id.share_chooser_credits_tv)).getText().toString());
        // One export costs one credit here, so the title uses the singular form with 1.
        assertEquals(host.getString(R.string.share_dialog_title_single, 1),
                ((TextView) dialog.getView().findViewById(R.id.share_chooser_share_with_tv)).getText().toString());
        ListView targets = dialog.getView().findViewById(R.id.share_chooser_lv);
        assertEquals("save.to.disk", ((SharePackageInfo) targets.getAdapter().getItem(0)).packageName);

        pick(host, 1);
        // Picking the chat target spends one credit: 3 - 1 = 2.
        BoardHost.await(() -> CreditManager.getCurrentCredits() == 2);
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.chat", share.getPackage());
        Uri jpeg = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap saved = BitmapFactory.decodeFile(TestMediaStore.file(jpeg).getPath());
        // The saved JPEG matches the test picture's 400 by 300 size rather than the screen size.
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // the red picture fills the corner; the black text sits in the middle
        int corner = saved.getPixel(5, 5);
        assertTrue(Color.red(corner) > 230 && Color.green(corner) < 30 && Color.blue(corner) < 30);
        int dark = 0;
        for (int x = 100; x < 300; x++) {
            for (int y = 100; y < 200; y++) {
                if (Color.red(saved.getPixel(x, y)) < 100) dark++;
            }
        }
        // More than 50 pixels with red below 100 in the central 200 by 100 area show that the
        // black text was drawn into the image.
        assertTrue(dark > 50);
        // the target is counted and the text colour joins the recent colours
        assertTrue(Preferences.getStringRes(R.string.pref_share_picture_map).contains("com.example.chat"));
        BoardHost.await(() -> DBContentBuilder.getTextColorRecords(AppLoader.appContext).size() == 1);
        assertEquals(Color.BLACK, DBContentBuilder.getTextColorRecords(AppLoader.appContext).get(0).getColor());
    }

    @Test
    public void withoutCreditsNothingIsExportedAndTheUserJoinsTheExperiment() throws Exception {
        // A ratio of 0 makes the dialog read as costing 0 credits, with no credits held.
        Preferences.putIntRes(R.string.pref_credit_export_ratio_value, 0);
        BoardHost host = editorWithText();
        menu(host, R.id.action_share_image);
        ShareImageDialogFragment dialog = dialog(host, ShareImageDialogFragment.class);
        // a cost of 0 reads "0 credits", not "0 credit"
        assertEquals(host.getString(R.string.share_dialog_title, 0),
                ((TextView) dialog.getView().findViewById(R.id.share_chooser_share_with_tv)).getText().toString());
        pick(host, 0);
        BoardHost.await(() -> !dialog.isAdded());
        assertTrue(SubsExpManager.getInstance().isEligibleForSubsExperiment());
        // Picking save without credits closes the dialog, saves nothing, shows no progress and
        // makes the user eligible for the experiment.
        assertTrue(TestMediaStore.saved.isEmpty());
        assertNull(dialog(host, ExportProgressFragment.class));
    }

    @Test
    public void experimentWithInitialCreditsCountsEachExport() throws Exception {
        experiment("subs_experiment_initial_credits_low_price");
        BoardHost host = editorWithText();
        menu(host, R.id.action_share_image);
        ShareImageExpDialogFragment dialog = dialog(host, ShareImageExpDialogFragment.class);
        // In this variant the dialog shows an export allowance of 20 instead of a credit balance.
        assertEquals("20", ((TextView) dialog.getView().findViewById(R.id.share_chooser_exports_tv)).getText().toString());
        pick(host, 0);
        BoardHost.await(() -> SubsExpManager.getInstance().getExperimentExportLimit() == 19);
        assertEquals(host.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestMediaStore.saved.size());
        // The export uses up one of the 20 exports (20 - 1 = 19) and leaves the credit balance at
        // 0.
        assertEquals(0, CreditManager.getCurrentCredits());
    }

    @Test
    public void freeTrialSendsTheUnsubscribedToThePromoAndAPurchaseExports() throws Exception {
        experiment("subs_experiment_free_trial_low_price");
        BoardHost host = editorWithText();
        menu(host, R.id.action_share_image);
        pick(host, 0);
        Intent promo = promo(host);
        // The chosen target travels to the promo as an extra, so a purchase can finish the same
        // export.
        assertEquals("save.to.disk", ((SharePackageInfo) promo.getParcelableExtra("extra_subs_promo_export_package_info")).packageName);
        assertTrue(TestMediaStore.saved.isEmpty());

        // the promo comes back after a purchase, carrying the chosen target
        SubsExpManager.getInstance().setActiveSubscription(true, "sub", "token");
        // The result copies the promo's extras, which is how the chosen target comes back and the
        // export runs.
        shadowOf(host).receiveResult(promo, Activity.RESULT_OK, new Intent().putExtras(promo));
        BoardHost.await(() -> TestMediaStore.saved.size() == 1);
        // subscribed, the next share exports straight away
        menu(host, R.id.action_share_image);
        pick(host, 0);
        BoardHost.await(() -> TestMediaStore.saved.size() == 2);
        // Once subscribed, the promo is skipped.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void saveDoesNothingOutsideTheExperimentAndSendsExperimentUsersToThePromo() throws Exception {
        BoardHost host = editorWithText();
        RoboMenu menu = new RoboMenu(host);
        host.boardFragment.onCreateOptionsMenu(menu, host.getMenuInflater());
        assertNotNull(menu.findItem(R.id.action_save_image));

        // with no credits and outside the experiment, Save exports nothing
        menu(host, R.id.action_save_image);
        // The tag here is written out in full, the same tag the dialog helper derives from the
        // class name.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("ExportProgressFragment"));
        assertEquals(0, CreditManager.getCurrentCredits());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        experiment("subs_experiment_free_trial_high_price");
        menu(host, R.id.action_save_image);
        promo(host);
        assertTrue(TestMediaStore.saved.isEmpty());

        // once a credit is used, the item is gone
        CreditManager.addCredits(1);
        // Using a credit is what removes the item, so the menu is rebuilt to check it.
        CreditManager.useCredit();
        menu = new RoboMenu(host);
        host.boardFragment.onCreateOptionsMenu(menu, host.getMenuInflater());
        assertNull(menu.findItem(R.id.action_save_image));
    }

    @Test
    public void videoExportsThroughTheComposerWithProgressAndIsShared() throws Exception {
        CreditManager.addCredits(1);
        BoardHost host = editorWithText();
        java.io.File clip = new java.io.File(AppLoader.appContext.getCacheDir(), "clip.mp4");
        // 200000 zero bytes stand in for the clip; only the file length is compared at the end.
        java.nio.file.Files.write(clip.toPath(), new byte[200000]);
        host.boardFragment.addVideo(Uri.fromFile(clip));
        BoardHost.idle();
        // Reports the clip as prepared with a path and a 640 by 480 size, so the video can be
        // exported.
        BoardHost.videoPrepared(host, clip.getPath(), 640, 480);
        // A one-element array lets the anonymous callback store a result that the test reads
        // afterwards.
        int[] shown = new int[1];
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                if (f instanceof ExportProgressFragment) {
                    // closed when done: the video kind, with its progress bar and cancel button
                    ExportProgressFragment progress = (ExportProgressFragment) f;
                    shown[0] = progress.cancelBtn.getVisibility() == View.VISIBLE
                            && progress.progressBar.getVisibility() == View.VISIBLE ? 1 : 0;
                }
            }
        }, false);
        menu(host, R.id.action_share_image);
        pick(host, 1);

        // The video export spends the single credit: 1 - 1 = 0.
        BoardHost.await(() -> CreditManager.getCurrentCredits() == 0);
        assertEquals(1, shown[0]);
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals("video/mp4", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file has exactly as many bytes as the source clip.
        assertEquals(clip.length(), TestMediaStore.file(video).length());
    }
}
