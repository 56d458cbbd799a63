/*
 * Shows the photo, logo and sticker list fragments each in a bare Host activity and checks what a
 * tap on a row hands on. Picked pictures and videos reach the Host through its
 * ImageListFragmentListener calls, while logos and stickers are posted as EventBus events that
 * this test class catches itself. A fake MediaStore provider feeds the photo list, system pickers
 * are answered through the Host's shadow, and a sticker pack is written straight into the app's
 * database. The helpers work in order: show builds the host and fragment, list measures and lays
 * out a recycler so its rows exist, and click idles after each tap.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.Idle;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.db.DBContract;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.mile.board.Board;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The Photos, Logos and Stickers lists, each in a plain host as the editor's pager holds them. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {

    /**
     * Records each picked image and video in order so the tests can check what a list handed on;
     * its only view is a frame with the main_content id that show() fills.
     */
    public static class Host extends AppCompatActivity implements ImageListFragment.ImageListFragmentListener {
        final List<Uri> images = new ArrayList<>();
        final List<Uri> videos = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since AppCompatActivity needs an AppCompat
            // theme in place when its views are set up.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.main_content);
            setContentView(content);
        }

        @Override
        public void onImageSelected(Uri imageUri) {
            images.add(imageUri);
        }

        @Override
        public void onVideoSelected(Uri videoUri) {
            videos.add(videoUri);
        }
    }

    /** MediaStore of this device: two pictures and a video, by their date added. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * MatrixCursor.addRow needs exactly as many values as the projection has columns, so the
         * list must ask for four image columns and six video columns in this order. Any path with
         * "images" gets the two pictures and every other query the clip; the fourth value, the
         * date added, orders them new.jpg (300), clip (200), old.jpg (100).
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{11L, "old.jpg", "/sdcard/old.jpg", 100L});
                cursor.addRow(new Object[]{12L, "new.jpg", "/sdcard/new.jpg", 300L});
            } else {
                cursor.addRow(new Object[]{21L, "clip.mp4", "/sdcard/clip.mp4", 200L, 5000L, 65000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query carries data; the other provider calls return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Events the lists post during a test, in arrival order, filled by the two subscriber methods.
     */
    private final List<Object> events = new ArrayList<>();
    private Host host;

    @Subscribe
    public void onLogo(LogoListFragment.AddLogoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSticker(StickerListFragment.AddStickerEvent event) {
        events.add(event);
    }

    /**
     * Registering before each test and unregistering after keeps a finished test instance off the
     * shared default bus.
     */
    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh Host on every call, keeps it in host for answerPicker, and commits the
     * fragment at once so its view exists on return; the idle runs the work the fragment posts
     * while starting.
     */
    private <F extends Fragment> F show(F fragment) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Rows are only bound after a layout pass, so the recycler is measured and laid out at 1080 ×
     * 1920 on every call before findViewHolderForAdapterPosition can return a row.
     */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView recycler = fragment.getView().findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    /** Butterknife's click debouncer re-arms through a post, so each click is followed by an idle. */
    private static void click(RecyclerView recycler, int position, int id) {
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a blank 20 × 20 PNG into the file and returns the same file, so calls can be nested.
     */
    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the last picker the host started with the given data. */
    private void answerPicker(String expectedType, Uri data) {
        // Takes the next started-for-result intent, checks it is a get-content picker for the
        // given MIME type, then answers RESULT_OK with the URI as its data.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(expectedType, picker.intent.getType());
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(data));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Four rows: the pick buttons at 0, then the media newest first, so 1 is new.jpg, 2 the clip
     * and 3 old.jpg.
     */
    @Test
    public void photosListShowsTheMediaNewestFirstAndHandsPicksOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The Board singleton is shared across tests, so whether it already had a background
        // decides whether the automatic pick can be checked.
        boolean boardHadBackground = Board.getInstance().hasBackground();

        ImageListFragment fragment = show(ImageListFragment.newInstance());
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 4);
        RecyclerView recycler = list(fragment, R.id.recycler_view);
        Uri newest = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "12");
        Uri oldest = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "11");
        if (!boardHadBackground) {
            // An empty board takes the newest picture at once.
            assertEquals(newest, host.images.get(0));
        }
        // Row 2 is the clip, so its video badge layout is shown.
        assertEquals(View.VISIBLE, recycler.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.image_list_item_video_layout).getVisibility());

        click(recycler, 3, R.id.image_list_item_main_image);
        // A tapped picture is appended to images; the last item is checked to allow for the
        // automatic pick made at start.
        assertEquals(oldest, host.images.get(host.images.size() - 1));
        click(recycler, 2, R.id.image_list_item_main_image);
        // The video row hands on the clip's content URI built from its id, 21.
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "21"), host.videos.get(0));

        // Row 0 holds both picker buttons; each picker's answer is passed on like a list pick.
        click(recycler, 0, R.id.pick_image_btn);
        answerPicker("image/*", Uri.parse("content://gallery/picked.jpg"));
        assertEquals(Uri.parse("content://gallery/picked.jpg"), host.images.get(host.images.size() - 1));
        click(recycler, 0, R.id.pick_video_btn);
        answerPicker("video/*", Uri.parse("content://gallery/picked.mp4"));
        assertEquals(Uri.parse("content://gallery/picked.mp4"), host.videos.get(1));
    }

    /**
     * With only selected-media access the list adds a row at position 1 offering full access, so
     * it shows five rows.
     */
    @Test
    public void partialMediaAccessOffersToAskForAllMediaAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        ImageListFragment fragment = show(ImageListFragment.newInstance());
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 5);
        click(list(fragment, R.id.recycler_view), 1, R.id.set_permission_btn);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // The request asks for three permissions, the partial one first.
        assertEquals(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, request.requestedPermissions[0]);
        assertEquals(3, request.requestedPermissions.length);

        // All media granted: the row goes away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All three results are 0, PackageManager.PERMISSION_GRANTED, so the list drops the access
        // row and is back to four.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 4);
    }

    @Test
    public void logoAddedFromTheGalleryGoesToTheBoardAndIsDeletedOnlyWithoutUndo() throws Exception {
        // A new install has no logos: the list is its add row only.
        LogoListFragment fragment = show(LogoListFragment.newInstance());
        click(list(fragment, R.id.recycler_view), 0, R.id.add_logo_btn);
        answerPicker("image/*", Uri.fromFile(picture(new File(AppLoader.appContext.getCacheDir(), "logo.png"))));
        // Two rows: the add row and the new logo.
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 2);

        // Tapping the logo posts an AddLogoEvent carrying an image URI, which onLogo catches.
        click(list(fragment, R.id.recycler_view), 1, R.id.image);
        assertTrue(events.get(0) instanceof LogoListFragment.AddLogoEvent);
        assertNotNull(((LogoListFragment.AddLogoEvent) events.get(0)).getLogo().getImageUri());

        // Undo puts the logo back and keeps it.
        click(list(fragment, R.id.recycler_view), 1, R.id.delete_btn);
        // The row disappears as soon as delete is tapped, before the dialog is answered.
        assertEquals(1, list(fragment, R.id.recycler_view).getAdapter().getItemCount());
        dialogButton(fragment, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list(fragment, R.id.recycler_view).getAdapter().getItemCount());
        // Reloading the list still finds the logo, so undo kept it in storage, not just on screen.
        EventBus.getDefault().post(new RefreshLogoListEvent());
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 2);

        // OK lets the deletion stand.
        click(list(fragment, R.id.recycler_view), 1, R.id.delete_btn);
        dialogButton(fragment, AlertDialog.BUTTON_POSITIVE);
        EventBus.getDefault().post(new RefreshLogoListEvent());
        // After OK a reload shows only the add row, so the logo is gone from storage.
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 1);
    }

    /**
     * Idles first so the dialog fragment gets shown, finds it in the fragment's child manager by
     * its class's simple name as tag, and presses the given button.
     */
    private static void dialogButton(Fragment fragment, int which) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(DeleteUndoDialogFragment.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A ready subscription pack of two stickers, saved as the market saves one. */
    private static void subscriptionPack() throws Exception {
        // mkdirs must create the folder, so the assertion fails if it already exists and the
        // helper can run once per test.
        File folder = new File(AppLoader.appContext.getFilesDir(), "stickerpacks/party/tag1");
        assertTrue(folder.mkdirs());
        picture(new File(folder, "a.png"));
        picture(new File(folder, "b.png"));
        ContentValues pack = new ContentValues();
        pack.put(DBContract.StickerPack.Name, "party");
        pack.put(DBContract.StickerPack.StickerSetId, "tag1");
        pack.put(DBContract.StickerPack.StickerSetPath, Uri.fromFile(folder).toString());
        // State and plan are stored as enum ordinals, so reordering those enums changes what
        // stored rows mean.
        pack.put(DBContract.StickerPack.State, DBContract.StickerPack.StickerState.Ready.ordinal());
        pack.put(DBContract.StickerPack.Plan, DBContract.StickerPack.StickerPlan.Subscription.ordinal());
        pack.put(DBContract.StickerPack.CreateDate, System.currentTimeMillis());
        pack.put(DBContract.StickerPack.LastUsed, System.currentTimeMillis());
        // The row is inserted through the content resolver into the pack table the sticker list
        // reads.
        AppLoader.appContext.getContentResolver().insert(DBContract.StickerPack.stickerPackUri, pack);
    }

    /**
     * The subscription preference changes after the list is loaded, so the check must happen at
     * tap time: the first tap posts nothing, the second posts one AddStickerEvent.
     */
    @Test
    public void stickersOfASubscriptionPackReachTheBoardOnlyWithTheSubscription() throws Exception {
        subscriptionPack();
        Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, false);
        StickerListFragment fragment = show(StickerListFragment.newInstance());
        Idle.until(() -> list(fragment, R.id.packs_recycler_view).getAdapter().getItemCount() == 1);
        // The first pack opens by itself once shown.
        Idle.until(() -> list(fragment, R.id.packs_recycler_view).getChildCount() == 1);
        // The two stickers come from the two PNG files in the pack folder.
        Idle.until(() -> list(fragment, R.id.recycler_view).getAdapter().getItemCount() == 2);

        click(list(fragment, R.id.recycler_view), 0, R.id.image);
        assertTrue(events.isEmpty());

        Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, true);
        click(list(fragment, R.id.recycler_view), 1, R.id.image);
        assertEquals(1, events.size());
        assertNotNull(((StickerListFragment.AddStickerEvent) events.get(0)).getModel().getImageUri());
    }

    @Test
    public void chosenPackStandsOutOnThePackStrip() throws Exception {
        subscriptionPack();
        StickerListFragment fragment = show(StickerListFragment.newInstance());
        Idle.until(() -> list(fragment, R.id.packs_recycler_view).getChildCount() == 1);
        RecyclerView packs = list(fragment, R.id.packs_recycler_view);
        // The chosen pack's row is white while the strip behind it is another colour, so the
        // choice stands out.
        assertEquals(Color.WHITE, ((ColorDrawable) packs.getChildAt(0).getBackground()).getColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) ((View) packs.getParent()).getBackground()).getColor());
    }
}
