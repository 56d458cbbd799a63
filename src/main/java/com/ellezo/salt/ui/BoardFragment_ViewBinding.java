/*
 * Binds and releases the three views that BoardFragment's @BindView fields name; ButterKnife.bind
 * in onCreateView builds it and returns it as the Unbinder. The constructor finds each view by id
 * in the inflated root and fails if one is missing or has the wrong type. unbind nulls the fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRatioView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsVideoControlsView;

public class BoardFragment_ViewBinding implements Unbinder {
    private BoardFragment target;

    public BoardFragment_ViewBinding(BoardFragment target, View source) {
        this.target = target;

        target.board = Utils.findRequiredViewAsType(source, R.id.board, "field 'board'", RelativeLayout.class);
        target.ratioView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_ratio_view, "field 'ratioView'", LayerOptionsRatioView.class);
        target.videoControlsView = Utils.findRequiredViewAsType(source, R.id.layer_options_video_controls_view, "field 'videoControlsView'", LayerOptionsVideoControlsView.class);
    }

    @Override
    public void unbind() {
        BoardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.board = null;
        target.ratioView = null;
        target.videoControlsView = null;
    }
}
