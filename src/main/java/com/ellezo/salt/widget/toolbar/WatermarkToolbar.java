/*
 * Lets the caller set an Action's icon as the navigation button and receive its taps as
 * ToolbarAction.Start through a single listener. Both setters return this for chaining and can be
 * called in either order, because the click handler reads the listener field at tap time.
 */
package com.ellezo.salt.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar whose start action (the navigation button) is reported to its listener as
 * ToolbarAction.Start.
 */
public class WatermarkToolbar extends Toolbar {

    public enum ToolbarAction {
        Start
    }

    public interface ToolbarListener {
        void onToolbarAction(View v, ToolbarAction id);
    }

    private ToolbarListener listener;

    public WatermarkToolbar(Context context) {
        super(context);
    }

    public WatermarkToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkToolbar setListener(ToolbarListener listener) {
        this.listener = listener;
        return this;
    }

    public WatermarkToolbar setStartAction(Action action) {
        setNavigationIcon(action.getIconResId());
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset or set later; taps made while it is null are dropped.
                if (listener != null) {
                    listener.onToolbarAction(v, ToolbarAction.Start);
                }
            }
        });
        return this;
    }
}
