/*
 * Connects LayerOptionsVideoControlsView to its inflated layout. The constructor looks up each
 * required view by id, casts it, and stores it in the target's fields. The play/pause container
 * also gets a debouncing click listener that calls onPlayPauseClick. unbind reverses this by
 * clearing the fields and removing the click listener, and it must be called only once.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsVideoControlsView_ViewBinding implements Unbinder {
    private LayerOptionsVideoControlsView target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View view0;

    public LayerOptionsVideoControlsView_ViewBinding(final LayerOptionsVideoControlsView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.controlsLayout = Utils.findRequiredViewAsType(source, R.id.layer_options_video_controls_layout, "field 'controlsLayout'", LinearLayout.class);
        target.controlsLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layer_options_video_controls_layout_bottom, "field 'controlsLayoutBottom'", LinearLayout.class);
        target.scrubBar = Utils.findRequiredViewAsType(source, R.id.layer_options_video_controls_seek_bar, "field 'scrubBar'", SeekBar.class);
        // One lookup serves both the field and the click handler, so the view is cast separately
        // afterwards.
        view = Utils.findRequiredView(source, R.id.layer_options_video_controls_play_pause_btn, "field 'playPauseBtn' and method 'onPlayPauseClick'");
        target.playPauseBtn = Utils.castView(view, R.id.layer_options_video_controls_play_pause_btn, "field 'playPauseBtn'", FrameLayout.class);
        view0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClick();
            }
        });
        target.playPauseBtnIcon = Utils.findRequiredViewAsType(source, R.id.layer_options_video_controls_play_pause_btn_image, "field 'playPauseBtnIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        LayerOptionsVideoControlsView target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.controlsLayout = null;
        target.controlsLayoutBottom = null;
        target.scrubBar = null;
        target.playPauseBtn = null;
        target.playPauseBtnIcon = null;

        view0.setOnClickListener(null);
        view0 = null;
    }
}
