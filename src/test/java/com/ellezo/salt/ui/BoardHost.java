package com.ellezo.salt.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.utils.ShareInfoUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test host for BoardFragment with the two containers of activity_main (main_content and
 * main_options_content), standing in for MainActivity, and helpers the tests share.
 */
public class BoardHost extends AppCompatActivity implements BoardFragment.BoardFragmentListener {
    BoardFragment boardFragment;
    int selectionsCleared;
    int exportsPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.main_content);
        FrameLayout options = new FrameLayout(this);
        options.setId(R.id.main_options_content);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(options, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        Globals.updateFromActivity(this);
        boardFragment = BoardFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, boardFragment).commitNow();
    }

    @Override
    public void onSelectionCleared() {
        selectionsCleared++;
    }

    @Override
    public void onPrepareForExport() {
        exportsPrepared++;
    }

    /**
     * The Board and the event bus are process-wide and outlive a test: each test starts with
     * fresh ones, so fragments of earlier tests hear nothing.
     */
    static BoardHost start() throws Exception {
        reset(Board.class, "instance");
        reset(EventBus.class, "defaultInstance");
        reset(ShareInfoUtils.class, "instance");
        // butterknife drops a click until the main looper has run after the last one
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        BoardHost host = Robolectric.buildActivity(BoardHost.class).setup().get();
        idle();
        return host;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background rx and AsyncTask work included). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The media player reports the board's video ready, as a device does once it decoded it. */
    static MediaPlayer videoPrepared(BoardHost host, String path, int width, int height) {
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) host.findViewById(R.id.board)).getChildAt(0)).getChildAt(1);
        MediaPlayer player = new MediaPlayer();
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
            player.setDataSource(path);
            player.prepare();
            for (String side : new String[]{"videoWidth", "videoHeight"}) {
                Field field = ShadowMediaPlayer.class.getDeclaredField(side);
                field.setAccessible(true);
                field.set(shadowOf(player), side.equals("videoWidth") ? width : height);
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        idle();
        return player;
    }

    /** A click as a user makes it: butterknife takes the next one only after the looper ran. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** A tap: down and up in place, then the wait that confirms it was not a double tap. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** The fragment shown in main_options_content, once the navigator has committed it. */
    <T> T options(Class<T> type) throws Exception {
        await(() -> type.isInstance(getSupportFragmentManager().findFragmentById(R.id.main_options_content)));
        return type.cast(getSupportFragmentManager().findFragmentById(R.id.main_options_content));
    }

    /** A PNG of one colour in the app's cache, as a file uri. */
    static Uri png(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(AppLoader.appContext.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
