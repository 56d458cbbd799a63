/*
 * Tests what CardCaptureView does with a saved camera shot, without CameraX. captureView creates
 * the activity but does not show it. onImageSaved calls, by reflection and on a separate thread,
 * the two private methods the save callback runs. A readable 900x1600 JPEG must end the activity
 * with a 900x600 card image as its result. A file of plain text must show an error dialog and
 * leave capture armed again.
 */
package com.ellezo.salt.pageflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.mile.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** CameraX needs a device: the path runs from the saved JPEG on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardCaptureTest {
    @Before
    public void setUp() throws Exception {
        // JUnit runs only this class's own @Before methods, so the shared page-flow set-up is
        // called on a new instance.
        new PageFlowStepsTest().setUp();
    }

    /** Runs what CameraX's saved-image callback runs, on a thread of its own as CameraX does. */
    private static void onImageSaved(CardCaptureView view, File shot) throws Exception {
        // Both methods are private, so they are looked up by name and made accessible before
        // invoking.
        Method shown = CardCaptureView.class.getDeclaredMethod("showCapturedImage", Uri.class);
        Method saved = CardCaptureView.class.getDeclaredMethod("cropAndUploadImage", File.class);
        shown.setAccessible(true);
        saved.setAccessible(true);
        // An exception on the other thread never reaches JUnit; it is stored here and checked
        // after the join. A failure inside a method arrives wrapped in InvocationTargetException.
        Throwable[] failure = new Throwable[1];
        Thread camera = new Thread(() -> {
            try {
                shown.invoke(view, Uri.fromFile(shot));
                saved.invoke(view, shot);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        camera.start();
        // Joining makes the thread's work complete before any assertion reads the activity or
        // view.
        camera.join();
        assertNull(failure[0]);
    }

    /** Created, not shown: with no layout pass CameraX is never asked for a camera. */
    private static CardCaptureView captureView() {
        // Camera permission is granted before the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only create runs, with no start, resume or layout pass.
        CardCaptureActivity capture = Robolectric.buildActivity(CardCaptureActivity.class).create().get();
        return capture.findViewById(R.id.card_capture_view);
    }

    @Test
    public void capturedShotIsCutToTheCardAndReturned() throws Exception {
        CardCaptureView view = captureView();
        CardCaptureActivity capture = (CardCaptureActivity) view.getContext();

        File shot = FileUtils.createTempCacheFile(AppLoader.appContext, ".jpeg");
        // The shot is 900 by 1600; the card cut from it keeps the full width of 900 and is 600
        // tall, which is 900 times 2/3.
        Bitmap tall = Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            tall.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        onImageSaved(view, shot);
        // The activity is already finishing right after the join, with no looper idle in between.
        assertTrue(capture.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result extra holds the cut image as a File, which is decoded to measure it.
        File card = (File) shadowOf(capture).getResultIntent().getSerializableExtra("extra_lead_json");
        Bitmap cut = BitmapFactory.decodeFile(card.getPath());
        assertEquals(900, cut.getWidth());
        assertEquals(600, cut.getHeight());
    }

    @Test
    public void unreadableShotShowsTheErrorAndArmsTheCaptureAgain() throws Exception {
        CardCaptureView view = captureView();
        File shot = FileUtils.createTempCacheFile(AppLoader.appContext, ".jpeg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // These bytes are no image, so decoding the shot fails and the error path runs.
            out.write("no picture".getBytes());
        }
        onImageSaved(view, shot);
        // Idling runs the UI updates the error path posted to the main thread before the views are
        // checked.
        ShadowLooper.idleMainLooper();

        // A click listener on the capture button again means a new shot can be taken.
        assertTrue(view.findViewById(R.id.capture_btn).hasOnClickListeners());
        assertEquals(View.GONE, view.findViewById(R.id.image_process_progress_bar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.output_view).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((Activity) view.getContext()).isFinishing());
    }
}
