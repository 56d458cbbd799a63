/*
 * Shows play/pause and scrub controls for a video layer and keeps them in step with the player.
 * The player is held weakly and has this view set as its state listener, so player state changes,
 * button clicks and pause requests all lead to updateUI, which refreshes the icon, width, tint and
 * scrub position. While the player is playing, updateUI posts a delayed handler message that calls
 * updateUI again, which gives a refresh loop every 250 ms. The loop stops when playback stops,
 * when the player is missing or not prepared, or when stopUpdates is called. Board canvas size
 * changes reposition the controls through bottom padding and re-tint them.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.mile.board.CanvasLayer;
import com.ellezo.salt.mile.board.VideoBaseLayer;
import com.ellezo.salt.mile.board.VideoBaseLayerInterface;
import com.ellezo.salt.utils.Utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public class LayerOptionsVideoControlsView extends RelativeLayout implements VideoBaseLayer.VideoBaseLayerStateListener, CanvasLayer.CanvasLayerListener {

    /**
     * Posts the periodic refresh messages. The no-argument Handler binds to the looper of the
     * thread that constructs this view, so updateUI runs on that thread.
     */
    protected Handler updateHandler = new ControlsHandler(this);
    @BindView(R.id.layer_options_video_controls_layout)
    LinearLayout controlsLayout;
    @BindView(R.id.layer_options_video_controls_layout_bottom)
    LinearLayout controlsLayoutBottom;
    @BindView(R.id.layer_options_video_controls_seek_bar)
    SeekBar scrubBar;
    @BindView(R.id.layer_options_video_controls_play_pause_btn)
    FrameLayout playPauseBtn;
    @BindView(R.id.layer_options_video_controls_play_pause_btn_image)
    ImageView playPauseBtnIcon;
    /**
     * Held weakly so this view does not keep the player alive. Once the player is collected, or
     * before setVideoBaseLayerInterface is called, getVideoBaseLayerInterface returns null and
     * each caller returns early.
     */
    private WeakReference videoBaseLayerRef;
    /**
     * Chooses the tint scheme in applyControlsTheme: transparent background with cream_black tint
     * when true, black gradient with white tint when false.
     */
    private boolean controlsOverVideo = true;
    /**
     * Last playing state seen by updateUI. The icon is swapped only when the player's state
     * differs from this value.
     */
    private boolean playing = false;
    /**
     * Last ratio read from the player. Starting at 1×1 means the first prepared player with a
     * different ratio triggers matchVideoWidth.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;

    public LayerOptionsVideoControlsView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layer_options_video_controls_view, this);
        // Binding must come after inflation, because the @BindView ids live in the inflated
        // layout.
        ButterKnife.bind(this);

        scrubBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress in updateScrubProgress also fires this
                // callback with fromUser false, and seeking then would jump back to the position
                // just read.
                if (fromUser) {
                    VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

                    if (vbl == null) {
                        return;
                    }

                    // For example, a drag to progress 37 asks the player to seek to 37.0.
                    vbl.seekToPercent(toSeekPosition(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // When Utils.isSupportedDevice returns false the scrub bar is removed from layout, but the
        // play/pause button stays.
        if (!Utils.isSupportedDevice()) {
            scrubBar.setVisibility(GONE);
        }

        // Registers with the board so that canvas size changes reach onCanvasSizeChanged and
        // reposition the controls.
        Board.getInstance().addCanvasListener(this);
    }

    public VideoBaseLayerInterface getVideoBaseLayerInterface() {
        if (videoBaseLayerRef != null) {
            return (VideoBaseLayerInterface) videoBaseLayerRef.get();
        } else {
            return null;
        }
    }

    /**
     * Only drops pending refresh messages. The next updateUI call while the player is playing
     * starts the loop again.
     */
    public void stopUpdates() {
        cancelScheduledUpdate();
    }

    /**
     * After pausing, updateUI sees the stopped player, swaps to the play icon and cancels the
     * refresh loop.
     */
    public void pauseIfPlaying() {
        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl == null) {
            return;
        }

        if (vbl.isPlaying()) {
            vbl.pause();
        }

        updateUI();
    }

    /**
     * Called through the generated binding, whose debouncing click listener ignores rapid repeat
     * clicks.
     */
    @OnClick(R.id.layer_options_video_controls_play_pause_btn)
    public void onPlayPauseClick() {
        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl == null) {
            return;
        }

        if (vbl.isPlaying()) {
            vbl.pause();
        } else {
            vbl.startPlayback();
        }

        updateUI();
    }

    /**
     * player must be non-null, because the state listener is set on it at once through the new
     * reference.
     */
    public void setVideoBaseLayerInterface(VideoBaseLayerInterface player) {
        videoBaseLayerRef = new WeakReference(player);
        VideoBaseLayerInterface vbl = (VideoBaseLayerInterface) videoBaseLayerRef.get();
        vbl.setStateListener(this);
        updateUI();
    }

    /**
     * For example, with the parent bottom at 1000 and this view 150 tall, a board bottom of 900 is
     * past 850, so the padding is 100 and the controls are marked as not over the video. A board
     * bottom of 800 clears the padding and marks them as over the video.
     */
    private void adjustControlsPosition() {
        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl == null) {
            return;
        }

        if (getParent() == null) {
            return;
        }

        int parentBottom = ((View) getParent()).getBottom();

        int boardViewBottom = Board.getInstance().getViewBottom();

        if (boardViewBottom > parentBottom - getHeight()) {

            int padding = parentBottom - boardViewBottom;

            Timber.d("adjustControlsPosition: padding %d", padding);
            setPadding(0, 0, 0, padding);
            controlsOverVideo = false;
        } else {
            setPadding(0, 0, 0, 0);
            controlsOverVideo = true;
        }

        applyControlsTheme();
    }

    /**
     * The cast needs the parent to supply RelativeLayout.LayoutParams. The width comes from the
     * canvas size, not from the ratio that triggered the call.
     */
    private void matchVideoWidth() {

        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.width = vbl.getCanvasSize().getWidth();
        setLayoutParams(lp);
    }

    /**
     * Does nothing to the views until the player is prepared. If the player is missing or not
     * prepared, it only cancels any pending refresh.
     */
    private void updateUI() {

        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl != null && vbl.isPrepared()) {

            boolean updateStates = false;

            if (playing != vbl.isPlaying()) {
                playing = vbl.isPlaying();

                updatePlayPauseIcon();
                updateStates = true;
            }

            if (videoWidth != vbl.getRatio().getWidth() || videoHeight != vbl.getRatio().getHeight()) {

                Timber.d("updateUI currentRatio is changing: getWidth %s , getHeight %s", vbl.getRatio().getWidth(), vbl.getRatio().getHeight());

                videoWidth = vbl.getRatio().getWidth();
                videoHeight = vbl.getRatio().getHeight();
                matchVideoWidth();
                updateStates = true;
            }

            // Re-tints only when the icon or width changed. A new icon resource brings a drawable
            // without the earlier colour filter.
            if (updateStates) {
                applyControlsTheme();
            }

            // Runs on every call, not only when something changes, so the bar moves forward during
            // the refresh loop.
            updateScrubProgress();

            // This re-posting is what keeps the 250 ms loop going while playing.
            if (playing) {
                scheduleUiUpdate();
            } else {
                cancelScheduledUpdate();
            }

        } else {
            Timber.d("updateUI videoInterface %s", vbl == null ? "NULL" : "is Not Valid");
            cancelScheduledUpdate();
        }
    }

    /**
     * Also schedules or cancels a refresh. updateUI then schedules again while playing, so more
     * than one message can be queued.
     */
    private void updatePlayPauseIcon() {
        Timber.d("setPlayPauseBtnState playing %s", playing);

        if (playing) {
            playPauseBtnIcon.setImageResource(R.drawable.ic_pause_button);
            scheduleUiUpdate();
        } else {
            playPauseBtnIcon.setImageResource(R.drawable.ic_play_button);

            cancelScheduledUpdate();
        }
    }

    private void updateScrubProgress() {
        VideoBaseLayerInterface vbl = getVideoBaseLayerInterface();

        if (vbl == null) {
            return;
        }

        int progress = calculateProgress(vbl.getCurrentPosition(), vbl.getDuration());
        scrubBar.setProgress(progress);
    }

    private void applyControlsTheme() {
        if (controlsOverVideo) {
            applyDarkTint();
        } else {
            applyLightTint();
        }
    }

    private void applyLightTint() {

        controlsLayout.setBackgroundResource(R.drawable.vertical_bottom_to_top_black_gradient);
        playPauseBtnIcon.getDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        scrubBar.getThumb().setColorFilter(ColorCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        scrubBar.getProgressDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);

    }

    private void applyDarkTint() {

        controlsLayout.setBackgroundResource(R.color.transparent);
        playPauseBtnIcon.getDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.cream_black), PorterDuff.Mode.SRC_ATOP);
        scrubBar.getThumb().setColorFilter(ColorCompat.getColor(getContext(), R.color.cream_black), PorterDuff.Mode.SRC_ATOP);
        scrubBar.getProgressDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.cream_black), PorterDuff.Mode.SRC_ATOP);

    }

    private void scheduleUiUpdate() {
        // Schedule and cancel use the same message code, so removeMessages drops every pending
        // refresh.
        updateHandler.sendEmptyMessageDelayed(2011, 250);
    }

    private void cancelScheduledUpdate() {
        updateHandler.removeMessages(2011);
    }

    /**
     * Returns a 0–100 percentage. For example, 30000 of 120000 gives 25. A negative time, a time
     * past the duration, or a zero duration gives 0.
     */
    private int calculateProgress(int currentTime, int duration) {
        if (currentTime < 0 || currentTime > duration || duration <= 0) {
            return 0;
        } else {
            return Math.round((float) currentTime / (float) duration * 100f);
        }
    }

    @Override
    public void onStateChanged() {
        updateUI();
    }

    @Override
    public void onCanvasSizeChanged(int newCanvasWidth, int newCanvasHeight) {
        adjustControlsPosition();
    }

    /**
     * Gives progress back as a float (37 → 0.37 → 37.0), so the player receives the same 0–100
     * scale.
     */
    private float toSeekPosition(int progress) {
        return (((float) progress) / 100f) * 100f;
    }

    // Refreshes the controls periodically; holds the view weakly so it can be collected
    private static class ControlsHandler extends Handler {
        private final WeakReference viewRef;

        ControlsHandler(LayerOptionsVideoControlsView controlsView) {
            viewRef = new WeakReference(controlsView);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message is dropped. Nothing reschedules it, so
            // the loop ends.
            LayerOptionsVideoControlsView controls = (LayerOptionsVideoControlsView) viewRef.get();
            if (controls == null) {
                return;
            }

            controls.updateUI();
        }
    }
}
