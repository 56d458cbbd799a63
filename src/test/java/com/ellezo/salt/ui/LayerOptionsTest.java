/*
 * Drives the editor's layer option panels through a live host: a tap on a text or logo layer on
 * the board's canvas opens its panel in the options area. The panel's buttons and seek bars change
 * the layer at once, and its close button puts every changed property back. The static textPanel
 * helper is shared by the text tests and is called on a board that already holds a picture. It
 * answers the text editor the panel starts for an empty layer and hands back the open panel. The
 * last test covers the video controls: their play state, their scrub bar, and that a recreated
 * editor's old controls leave the canvas listeners.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.board.CanvasLayer;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.utils.TextOperations;
import com.ellezo.salt.widget.AutoFitEditTextView;
import com.ellezo.salt.widget.colorpicker.ColorPickerView;
import com.ellezo.salt.widget.logowidget.LogoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

/**
 * The text and logo option panels (issue 5), opened from the editor by a tap on a layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayerOptionsTest {

    /** Editor with a picture and a text layer whose options panel is open; the editor it opens at once is answered. */
    static LayerOptionsTextFragment textPanel(BoardHost host, String text) throws Exception {
        // The new text layer is read back by index as the canvas's third child, so any change in
        // how many views come before it breaks this lookup.
        host.boardFragment.addText();
        BoardHost.idle();
        AutoFitEditTextView textView = (AutoFitEditTextView) BoardFragmentTest.canvas(host).getChildAt(2);
        BoardHost.tap(textView);
        // options() returns the panel shown for the tapped layer; idling afterwards lets the panel
        // start the text editor it opens for an empty layer.
        LayerOptionsTextFragment panel = host.options(LayerOptionsTextFragment.class);
        BoardHost.idle();
        // the text still says the hint, so the text editor opens first (request 853, empty text)
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TextOptionEditTextActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("", edit.intent.getStringExtra("text"));
        // The editor is built from the very intent the panel sent, so it sees the same empty text
        // extra; its done button must finish it before its result code and intent are read.
        TextOptionEditTextActivity editor = Robolectric.buildActivity(TextOptionEditTextActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.text_options_edit_text)).setText(text);
        BoardHost.click(editor.findViewById(R.id.text_options_edit_text_done_btn));
        assertTrue(editor.isFinishing());
        // Delivering the editor's result to the host is what puts the typed text on the layer;
        // without it the layer stays empty and the callers' text checks fail.
        shadowOf(host).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        BoardHost.idle();
        return panel;
    }

    /**
     * Each control is set once and checked on the layer straight away, then a single close must
     * undo all of them together, which checks that the panel restores the starting values rather
     * than only hiding itself.
     */
    @Test
    public void textPanelEditsTheLayerAndCloseRestoresIt() throws Exception {
        BoardHost host = BoardFragmentTest.withPicture();
        LayerOptionsTextFragment panel = textPanel(host, "Hello");
        TextLayerInterface layer = panel.getTextLayer();
        assertEquals("Hello", layer.getText());

        // opacity 50 % -> alpha 127 of the text colour
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_opacity));
        assertEquals(View.VISIBLE, host.findViewById(R.id.layer_options_text_opacity_view).getVisibility());
        ((SeekBar) host.findViewById(R.id.layer_options_adjust_opacity_seek_bar)).setProgress(50);
        // 50 % of 255 is 127.5, and the assertion expects it cut down to 127.
        assertEquals(127, Color.alpha(layer.getTextColor()));
        // one panel at a time: line spacing replaces opacity; progress 15 -> spacing 10
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_line_spacing));
        assertEquals(View.GONE, host.findViewById(R.id.layer_options_text_opacity_view).getVisibility());
        ((SeekBar) host.findViewById(R.id.layer_options_adjust_line_spacing_seek_bar)).setProgress(15);
        assertEquals(10f, layer.getLineSpacing(), 0);
        // alignment cycles left -> center -> right from the layer's centre
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_alignment));
        assertEquals(TextLayerInterface.Align.Right, layer.getAlignment());
        // fonts from font_files, each row in its own font; rotation 0..360 -> -180..180 degrees
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_font));
        RecyclerView fonts = host.findViewById(R.id.layer_options_fonts_recycler_view);
        // The font list fills asynchronously, so the test waits until the adapter is set and more
        // than two rows are laid out before reading row 2.
        BoardHost.await(() -> fonts.getAdapter() != null && fonts.getChildCount() > 2);
        assertEquals(host.getResources().getStringArray(R.array.font_files).length, fonts.getAdapter().getItemCount());
        BoardHost.click(fonts.findViewHolderForAdapterPosition(2).itemView);
        // Picking row 2 sets the layer's font to that entry's file name.
        assertEquals("BebasNeue_Bold.otf", layer.getFont());
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_rotation));
        SeekBar rotation = host.findViewById(R.id.layer_options_adjust_rotation_seek_bar);
        // The listener is called directly with fromUser true, as a drag would call it; progress 90
        // minus 180 gives the expected -90 degrees.
        shadowOf(rotation).getOnSeekBarChangeListener().onProgressChanged(rotation, 90, true);
        assertEquals(-90f, layer.getRotation(), 0);
        // the handles button toggles the layer's handles
        boolean handles = layer.areHandlesVisible();
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_visibility));
        assertEquals(!handles, layer.areHandlesVisible());

        // Closing is checked against the value each control started from: full alpha, no line
        // spacing, centred text, the default font and no rotation, with the options container left
        // empty.
        BoardHost.click(host.findViewById(R.id.layer_options_text_close_btn));
        BoardHost.idle();
        assertEquals(255, Color.alpha(layer.getTextColor()));
        assertEquals(0f, layer.getLineSpacing(), 0);
        assertEquals(TextLayerInterface.Align.Center, layer.getAlignment());
        assertEquals("Roboto_Regular.ttf", layer.getFont());
        assertEquals(0f, layer.getRotation(), 0);
        assertNull(host.getSupportFragmentManager().findFragmentById(R.id.main_options_content));
    }

    @Test
    public void paletteColourIsKeptOnDoneAndJoinsTheRecentColours() throws Exception {
        BoardHost host = BoardFragmentTest.withPicture();
        LayerOptionsTextFragment panel = textPanel(host, "Hello");
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_color));
        BoardHost.click(host.findViewById(R.id.layer_options_colors_palette_view));
        LayerOptionsTextPaletteFragment palette = host.options(LayerOptionsTextPaletteFragment.class);
        BoardHost.idle();
        ColorPickerView picker = host.findViewById(R.id.layer_options_text_palette_view);
        // Calling the picker's onColorChanged directly must update the layer before done is
        // pressed.
        picker.onColorChanged(0xFF3366CC);
        assertEquals(0xFF3366CC, panel.getTextLayer().getTextColor());

        BoardHost.click(host.findViewById(R.id.layer_options_text_palette_done_btn));
        RecyclerView recent = host.findViewById(R.id.layer_options_colors_recycler_view);
        // The recent colours list is filled after done, so the test waits for its single row
        // before checking the stored record.
        BoardHost.await(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals(1, DBContentBuilder.getTextColorRecords(AppLoader.appContext).size());
        assertTrue(host.options(LayerOptionsTextFragment.class) == panel);
        // the panel keeps the newest 8 colours
        for (int i = 0; i < 9; i++) {
            TextOperations.addTextColor(AppLoader.appContext, i).toBlocking().subscribe();
        }
        assertEquals(8, DBContentBuilder.getTextColorRecords(AppLoader.appContext).size());
        assertEquals(8, DBContentBuilder.getTextColorRecords(AppLoader.appContext).get(0).getColor());
    }

    /**
     * The first save shows an explanation screen; ticking its check box before OK stops that
     * screen from showing on later saves.
     */
    @Test
    public void textSavedAsLogoAfterTheExplanationOnlyTheFirstTime() throws Exception {
        BoardHost host = BoardFragmentTest.withPicture();
        textPanel(host, "Logo text");
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_save_as_logo));
        ShadowActivity.IntentForResult explain = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SaveAsLogoDialogActivity.class.getName(), explain.intent.getComponent().getClassName());
        SaveAsLogoDialogActivity dialog = Robolectric.buildActivity(SaveAsLogoDialogActivity.class, explain.intent).setup().get();
        BoardHost.click(dialog.findViewById(R.id.check_box_btn_layout));
        BoardHost.click(dialog.findViewById(R.id.save_as_logo_ok_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The save only runs once the OK result reaches the host and finishes later, so the checks
        // below wait for the database row and the toast.
        shadowOf(host).receiveResult(explain.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        BoardHost.await(() -> DBContentBuilder.getLogoAndPositions(AppLoader.appContext).size() == 1);
        BoardHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.text_option_general_text_saved_as_logo), ShadowToast.getTextOfLatestToast());
        LogoModel logo = DBContentBuilder.getLogoAndPositions(AppLoader.appContext).get(0);
        // The stored logo points at an image file that was written, shown by its length being
        // above zero.
        assertTrue(new java.io.File(logo.getImageUri().getPath()).length() > 0);

        // the box was checked: the second save goes straight through
        BoardHost.click(host.findViewById(R.id.layer_options_text_btn_save_as_logo));
        // No activity was started this time, yet a second logo row still appears.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        BoardHost.await(() -> DBContentBuilder.getLogoAndPositions(AppLoader.appContext).size() == 2);
    }

    @Test
    public void logoPanelChangesOpacityAndCloseRestoresIt() throws Exception {
        BoardHost host = BoardFragmentTest.withPicture();
        // The logo is added through the same EventBus event the logo list posts, and becomes the
        // canvas's third child.
        EventBus.getDefault().post(new LogoListFragment.AddLogoEvent(new LogoModel(BoardFragmentTest.savedLogo())));
        BoardHost.idle();
        LogoView logoView = (LogoView) BoardFragmentTest.canvas(host).getChildAt(2);
        BoardHost.tap(logoView);
        LayerOptionsLogoFragment panel = host.options(LayerOptionsLogoFragment.class);
        BoardHost.idle();

        BoardHost.click(host.findViewById(R.id.layer_options_logo_btn_opacity));
        ((SeekBar) host.findViewById(R.id.layer_options_adjust_opacity_seek_bar)).setProgress(40);
        // Progress 40 of 100 gives 40 × 255 / 100 = 102 alpha.
        assertEquals(102, logoView.getLogoImageAlpha());
        BoardHost.click(host.findViewById(R.id.layer_options_logo_btn_rotation));
        SeekBar rotation = host.findViewById(R.id.layer_options_adjust_rotation_seek_bar);
        // Progress 270 minus 180 gives 90 degrees.
        shadowOf(rotation).getOnSeekBarChangeListener().onProgressChanged(rotation, 270, true);
        assertEquals(90f, logoView.getRotation(), 0);

        // Closing must bring back full alpha and no rotation and remove the panel fragment.
        BoardHost.click(host.findViewById(R.id.layer_options_logo_close_btn));
        BoardHost.idle();
        assertEquals(255, logoView.getLogoImageAlpha());
        assertEquals(0f, logoView.getRotation(), 0);
        assertFalse(panel.isAdded());
    }

    @Test
    public void videoControlsPlayPauseFollowThePlaybackAndSeek() throws Exception {
        BoardHost host = BoardHost.start();
        java.io.File clip = new java.io.File(AppLoader.appContext.getCacheDir(), "clip.mp4");
        // The clip is ten zero bytes and is never decoded; the test moves playback through the
        // player handed back by BoardHost.videoPrepared.
        java.nio.file.Files.write(clip.toPath(), new byte[10]);
        host.boardFragment.addVideo(android.net.Uri.fromFile(clip));
        BoardHost.idle();
        android.media.MediaPlayer player = BoardHost.videoPrepared(host, clip.getPath(), 640, 480);
        // Here the video view is read as the canvas's second child.
        VideoView video = (VideoView) BoardFragmentTest.canvas(host).getChildAt(1);
        ImageView icon = host.findViewById(R.id.layer_options_video_controls_play_pause_btn_image);
        SeekBar scrub = host.findViewById(R.id.layer_options_video_controls_seek_bar);

        BoardHost.click(host.findViewById(R.id.layer_options_video_controls_play_pause_btn));
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause_button, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the scrub bar follows the playback every 250 ms
        player.seekTo(2000);
        // Advancing the main looper by 250 ms lets one progress update run; 2000 ms of the 8000 ms
        // clip the assertions imply is 25 %.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(25, scrub.getProgress());
        // dragging it seeks the video: half of 8 s
        shadowOf(scrub).getOnSeekBarChangeListener().onProgressChanged(scrub, 50, true);
        // Progress 50 with fromUser true seeks to 50 % of 8000 ms, 4000 ms, which seekedTo reads
        // back from the shadow.
        assertEquals(4000, seekedTo(video));

        // getting the board ready for export pauses the video
        ExportTest.menu(host, R.id.action_share_image);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_play_button, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a recreated editor's old controls no longer listen to the board's canvas
        View controls = host.findViewById(R.id.layer_options_video_controls_view);
        // Board is a singleton that outlives the activity, so the old controls view must leave its
        // canvas layer's listeners; both fields are private and read by reflection.
        host.recreate();
        BoardHost.idle();
        java.lang.reflect.Field canvas = Board.class.getDeclaredField("canvasLayer");
        canvas.setAccessible(true);
        java.lang.reflect.Field listeners = CanvasLayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.List<?>) listeners.get(canvas.get(Board.getInstance()))).contains(controls));
    }

    /**
     * Reads the position last sought on the video from a private field of Robolectric's
     * ShadowVideoView, so it depends on that field's name and Integer type.
     */
    static int seekedTo(VideoView video) throws Exception {
        java.lang.reflect.Field position = ShadowVideoView.class.getDeclaredField("currentPosition");
        position.setAccessible(true);
        return (Integer) position.get(shadowOf(video));
    }
}
