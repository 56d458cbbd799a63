/*
 * Finds the handle layout of a SlidingPanelHandle by id and installs a debouncing click listener
 * that calls onHandleClick. It keeps the view so unbind can remove that listener.
 */
package com.ellezo.salt.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class SlidingPanelHandle_ViewBinding implements Unbinder
{
    private SlidingPanelHandle target;

    private View handleLayout;

    public SlidingPanelHandle_ViewBinding(final SlidingPanelHandle target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description names the method that
        // needs the view in that error.
        view = Utils.findRequiredView(source, R.id.sliding_panel_handle_layout, "method 'onHandleClick'");
        handleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView)
            {
                target.onHandleClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        handleLayout.setOnClickListener(null);
        handleLayout = null;
    }
}
