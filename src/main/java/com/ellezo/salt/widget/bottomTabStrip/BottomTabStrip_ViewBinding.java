/*
 * Connects a BottomTabStrip to its five buttons. The grow button is also assigned to growBtn, and
 * each button's clicks call the matching on...Click method on the target. The found views are kept
 * so unbind can detach their listeners and drop the target's field. A second unbind throws because
 * target is already null.
 */
package com.ellezo.salt.widget.bottomTabStrip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class BottomTabStrip_ViewBinding implements Unbinder {
    private BottomTabStrip target;

    private View growView;
    private View photosView;
    private View logosView;
    private View textView;
    private View ratioView;

    /**
     * target is final because the anonymous click listeners capture it.
     */
    public BottomTabStrip_ViewBinding(final BottomTabStrip target, View source) {
        this.target = target;

        View view;

        // findRequiredView throws when the id is absent from source, so the strip layout must
        // contain all five buttons.
        view = Utils.findRequiredView(source, R.id.bottom_tab_btn_grow, "field 'growBtn' and method 'onGrowClick'");
        target.growBtn = Utils.castView(view, R.id.bottom_tab_btn_grow, "field 'growBtn'", BottomTabStripBtn.class);
        growView = view;
        // DebouncingOnClickListener ignores clicks until it re-enables itself on a later
        // main-thread pass, so rapid repeated taps collapse into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGrowClick();
            }
        });

        // Only a click handler is bound here; the photos button has no field on the target.
        view = Utils.findRequiredView(source, R.id.bottom_tab_btn_photos, "method 'onPhotosClick'");
        photosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotosClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.bottom_tab_btn_logos, "method 'onLogosClick'");
        logosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogosClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.bottom_tab_btn_text, "method 'onTextClick'");
        textView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.bottom_tab_btn_ratio, "method 'onRatioClick'");
        ratioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRatioClick();
            }
        });
    }

    @Override
    public void unbind() {
        BottomTabStrip target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.growBtn = null;

        // Removing the listeners stops the anonymous classes from holding the target after unbind.
        growView.setOnClickListener(null);
        growView = null;
        photosView.setOnClickListener(null);
        photosView = null;
        logosView.setOnClickListener(null);
        logosView = null;
        textView.setOnClickListener(null);
        textView = null;
        ratioView.setOnClickListener(null);
        ratioView = null;
    }
}
