/*
 * Robolectric tests of BoardFragment hosted by BoardHost on a 360x640dp xhdpi screen. They cover
 * the background picture or video, logos, stickers, text layers and the canvas ratio. Each test
 * goes through BoardHost.start, often via withPicture, which clears the Board singleton and the
 * default EventBus so earlier tests' fragments hear nothing. Tests act through fragment methods or
 * events posted on the default bus, then run the main looper with idle or await. They assert on
 * the Board singleton and on the children of the canvas: the picture's TouchView at index 0, and
 * added layers from index 2 upward.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.TouchView;
import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.events.RefreshLogoListEvent;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.board.CanvasRatio.Ratio;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.mile.model.LogoPositionModel;
import com.ellezo.salt.mile.model.StickerModel;
import com.ellezo.salt.utils.LogoOperations;
import com.ellezo.salt.widget.AutoFitEditTextView;
import com.ellezo.salt.widget.logowidget.LogoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The board side of the editor (issue 4, jobs 4 to 8): the picked background, logos, stickers,
 * text and the canvas ratio, from BoardFragment as MainActivity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardFragmentTest {

    public static class RefreshCounter {
        int count;

        @Subscribe
        public void onEvent(RefreshLogoListEvent event) {
            count++;
        }
    }

    static ViewGroup canvas(BoardHost host) {
        // The canvas is the first child of the board view, and its children are the layers.
        return (ViewGroup) ((ViewGroup) host.findViewById(R.id.board)).getChildAt(0);
    }

    /** The host with a 400x300 picture on the board, laid out. */
    static BoardHost withPicture() throws Exception {
        BoardHost host = BoardHost.start();
        // A 400x300 red PNG from the cache.
        host.boardFragment.addImage(BoardHost.png("photo", 400, 300, Color.RED));
        TouchView touchView = (TouchView) canvas(host).getChildAt(0);
        // Waits for the picture to load and for the canvas to reach the picture's shape: 300/400 =
        // 0.75, within 0.01.
        BoardHost.await(() -> touchView.getDrawable() != null && canvas(host).getWidth() > 0
                && Math.abs(canvas(host).getHeight() / (double) canvas(host).getWidth() - 0.75) < 0.01);
        return host;
    }

    /** The example logo saved the way the Logos tab saves one, read back from the provider. */
    static LogoModel savedLogo() throws Exception {
        Uri example = Uri.parse("android.resource://com.ellezo.salt/raw/example_logo_en");
        // Blocks until the save observable emits. single() requires exactly one item, and that
        // item must be true.
        assertTrue((Boolean) LogoOperations.saveNewLogoObservable(AppLoader.appContext, example).toBlocking().single());
        // Index 0 is the logo just saved, since the database holds no other logos in this test.
        return DBContentBuilder.getLogoAndPositions(AppLoader.appContext).get(0);
    }

    static void drag(View view, float dx, float dy) {
        // Down, move and up share one downTime and are 10 ms apart, starting at the view's centre
        // and moving by dx, dy pixels.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void pickedPictureBecomesTheBackgroundAndShapesTheOriginalCanvas() throws Exception {
        BoardHost host = withPicture();
        assertTrue(Board.getInstance().hasImageBackground());
        assertEquals(Ratio.Ratio_Original, Board.getInstance().getCanvasRatio());
        // the original ratio took the picture's size
        assertEquals(Ratio.Ratio_4_3, Ratio.getCanvasRatioFromWidthHeightRatio(Ratio.Ratio_Original));
        // Passes only when the video controls are not visible.
        assertEquals(0, host.findViewById(R.id.layer_options_video_controls_view).getVisibility() == View.VISIBLE ? 1 : 0);
    }

    @Test
    public void mediaArrivingWhilePausedWaitsForResumeAndAVideoReplacesThePicture() throws Exception {
        BoardHost host = withPicture();
        // Detaching the fragment stands for a paused screen. The video added next must not change
        // the background until the fragment is attached again.
        host.getSupportFragmentManager().beginTransaction().detach(host.boardFragment).commitNow();
        // The file does not need to exist, because only the URI is compared later.
        Uri video = Uri.fromFile(new java.io.File(AppLoader.appContext.getCacheDir(), "clip.mp4"));
        host.boardFragment.addVideo(video);
        assertTrue(Board.getInstance().hasImageBackground());

        host.getSupportFragmentManager().beginTransaction().attach(host.boardFragment).commitNow();
        // Reattaching and idling lets the held media apply.
        BoardHost.idle();
        assertTrue(Board.getInstance().hasVideoBackground());
        assertEquals(video, Board.getInstance().getBoardInfo().getVideoInfo().getUri());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layer_options_video_controls_view).getVisibility());
    }

    @Test
    public void logoFromTheListGoesOnTheBoardAndKeepsItsPlacePerRatio() throws Exception {
        BoardHost host = withPicture();
        LogoModel logo = savedLogo();
        // The event carries a copy made with LogoModel's copy constructor.
        EventBus.getDefault().post(new LogoListFragment.AddLogoEvent(new LogoModel(logo)));
        BoardHost.idle();
        // Index 2 is the first added layer. BoardHost.videoPrepared reads a VideoView at index 1.
        LogoView logoView = (LogoView) canvas(host).getChildAt(2);
        assertTrue(Board.getInstance().hasLogoOrText());

        float startX = logoView.getTranslationX();
        drag(logoView, 40, 20);
        float movedX = logoView.getTranslationX();
        // The view's translation follows the drag to within 1 px.
        assertEquals(startX + 40, movedX, 1);

        // saved for the 4:3 shape of the picture when the board is prepared for export; saved
        // again only once it has changed
        RefreshCounter refreshes = new RefreshCounter();
        EventBus.getDefault().register(refreshes);
        Board.getInstance().savePreferences();
        // The first save stores the position and posts exactly one refresh.
        BoardHost.await(() -> refreshes.count == 1);
        List<LogoPositionModel> positions = DBContentBuilder.getLogoAndPositions(AppLoader.appContext).get(0).getPositions();
        assertEquals(1, positions.size());
        // The position is stored under 4:3, the shape the original ratio took from the 400x300
        // picture.
        assertEquals(Ratio.Ratio_4_3.ordinal(), positions.get(0).getRatio());
        assertEquals(movedX, positions.get(0).getTranslationX(), 1);
        Board.getInstance().savePreferences();
        BoardHost.await(() -> true);
        // Saving again with nothing changed posts no second refresh.
        assertEquals(1, refreshes.count);

        Board.getInstance().setCanvasRatio(Ratio.Ratio_1_1);
        // Under 1:1 the logo is placed for that ratio, near its starting spot (within 60 px), not
        // at the dragged position.
        assertEquals(startX, logoView.getTranslationX(), 60);
        Board.getInstance().setCanvasRatio(Ratio.Ratio_Original);
        // Back on the original ratio, the dragged 4:3 position comes back to within 0.5 px.
        assertEquals(movedX, logoView.getTranslationX(), 0.5);
    }

    @Test
    public void stickerAndTextAreAddedAsLayers() throws Exception {
        BoardHost host = withPicture();
        StickerListFragment stickers = new StickerListFragment();
        // AddStickerEvent is an inner class, so it needs a StickerListFragment instance to be
        // created.
        EventBus.getDefault().post(stickers.new AddStickerEvent(new StickerModel(BoardHost.png("sticker", 64, 64, Color.BLUE))));
        BoardHost.idle();
        assertTrue(canvas(host).getChildAt(2) instanceof LogoView);
        // a sticker is not a logo of the user's own
        assertFalse(Board.getInstance().hasLogoOrText());

        host.boardFragment.addText();
        BoardHost.idle();
        // Text goes in as the next layer at index 3.
        assertTrue(canvas(host).getChildAt(3) instanceof AutoFitEditTextView);
        assertTrue(Board.getInstance().hasLogoOrText());
    }

    @Test
    public void ratioTabShowsTheChooserAndAPickedRatioReshapesTheCanvas() throws Exception {
        BoardHost host = withPicture();
        // The chooser starts hidden, and toggling shows it.
        assertFalse(host.boardFragment.isRatioViewVisible());
        host.boardFragment.toggleRatioView();
        BoardHost.idle();
        assertTrue(host.boardFragment.isRatioViewVisible());

        RecyclerView list = host.findViewById(R.id.layer_options_ratio_recycler_view);
        // Goes on once the list has bound any row. The 16:9 row is then scrolled into view so its
        // holder exists before the click.
        BoardHost.await(() -> list.findViewHolderForAdapterPosition(Ratio.Ratio_16_9.ordinal()) != null
                || list.getChildCount() > 0);
        list.scrollToPosition(Ratio.Ratio_16_9.ordinal());
        BoardHost.idle();
        list.findViewHolderForAdapterPosition(Ratio.Ratio_16_9.ordinal()).itemView.performClick();
        // Height over width for 16:9 is 9/16 = 0.5625, within 0.01.
        BoardHost.await(() -> Math.abs(canvas(host).getHeight() / (double) canvas(host).getWidth() - 9 / 16.0) < 0.01);
        assertEquals(Ratio.Ratio_16_9, Board.getInstance().getCanvasRatio());
    }

    @Test
    public void ratioChooserOpensAtItsFullSize() throws Exception {
        // No picture is needed to size the chooser.
        BoardHost host = BoardHost.start();
        host.boardFragment.toggleRatioView();
        BoardHost.idle();
        RecyclerView list = host.findViewById(R.id.layer_options_ratio_recycler_view);
        int row = list.getChildAt(0).getHeight();
        assertTrue(row > 0);
        // The container must be exactly one row plus the list's top and bottom padding tall, that
        // is, open at full size.
        assertEquals(row + list.getPaddingTop() + list.getPaddingBottom(),
                host.findViewById(R.id.layer_options_text_ratio_view).getHeight());
    }
}
