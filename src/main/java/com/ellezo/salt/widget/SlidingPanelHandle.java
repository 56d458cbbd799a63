/*
 * Inflates the handle layout into this view, has ButterKnife wire the click on
 * sliding_panel_handle_layout, and forwards each click to one optional listener.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;

public class SlidingPanelHandle extends RelativeLayout
{
    private SlidingPanelHandleListener listener;

    public SlidingPanelHandle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sliding_panel_handle, this);
        // Binding must follow inflation, because the clicked view is looked up among this view's
        // children.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.sliding_panel_handle_layout)
    public void onHandleClick()
    {
        if(listener != null)
            listener.onHandleClicked();
    }

    /**
     * Only one listener is kept, and passing null stops clicks from being forwarded.
     */
    public void setSlidingPanelHandleListener(SlidingPanelHandleListener listener)
    {
        this.listener = listener;
    }

    public interface SlidingPanelHandleListener
    {
        void onHandleClicked();
    }
}
