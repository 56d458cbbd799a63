/*
 * Checks the video tutorial dialog. Launched with an OnboardManager.Type ordinal, it plays that
 * type's raw video. Its OK button closes it, and turns that type's onboarding off only when the
 * checkbox layout was clicked first. Onboarding flags persist between the two launches in one
 * test, so the second launch starts with AddLogo onboarding still on.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.utils.OnboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoTutorialDialogActivityTest {

    /** Butterknife's click debouncer re-arms through a post, so each click is followed by an idle. */
    private static void click(VideoTutorialDialogActivity tutorial, int id) {
        tutorial.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Passes the type by ordinal under the video_type key and runs setup, so playback has started
     * by the time this returns.
     */
    private static VideoTutorialDialogActivity start(OnboardManager.Type type) {
        Intent intent = new Intent(AppLoader.appContext, VideoTutorialDialogActivity.class)
                .putExtra("video_type", type.ordinal());
        return Robolectric.buildActivity(VideoTutorialDialogActivity.class, intent).setup().get();
    }

    @Test
    public void okHidesTheTutorialOnlyWithTheBoxChecked() {
        VideoTutorialDialogActivity tutorial = start(OnboardManager.Type.AddLogo);
        VideoView video = tutorial.findViewById(R.id.video_tutorial_video_view);
        // Expects the android.resource uri built from the package name and the raw resource id.
        assertEquals("android.resource://com.ellezo.salt/" + R.raw.tutorial_add_logo_video,
                shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        click(tutorial, R.id.video_tutorial_ok_btn);
        assertTrue(tutorial.isFinishing());
        assertTrue(OnboardManager.shouldShowOnboarding(OnboardManager.Type.AddLogo));

        tutorial = start(OnboardManager.Type.AddLogo);
        click(tutorial, R.id.check_box_btn_layout);
        click(tutorial, R.id.video_tutorial_ok_btn);
        assertTrue(tutorial.isFinishing());
        assertFalse(OnboardManager.shouldShowOnboarding(OnboardManager.Type.AddLogo));
        // AddPhoto stays on, so the checkbox affects only the type the dialog was opened for.
        assertTrue(OnboardManager.shouldShowOnboarding(OnboardManager.Type.AddPhoto));
    }

    @Test
    public void withoutAVideoTypeTheScreenCloses() {
        // Only create() runs here. With no video_type extra, the activity is already finishing
        // after onCreate.
        VideoTutorialDialogActivity tutorial = Robolectric.buildActivity(VideoTutorialDialogActivity.class).create().get();
        assertTrue(tutorial.isFinishing());
    }
}
