/*
 * Binds OnboardView's fields to the views in its inflated layout and routes taps on the OK view to
 * onOkClicked. unbind reverses this.
 */
package com.ellezo.salt.widget.onboarding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class OnboardView_ViewBinding implements Unbinder {
    private OnboardView target;

    private View middleOkView;

    /**
     * Each findRequired call looks up a view by id in source and checks its type; the string names
     * the field for the error raised when a view is missing or of the wrong type.
     */
    public OnboardView_ViewBinding(final OnboardView target, View source) {
        this.target = target;

        View view;
        target.topFrame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'topFrame'", RelativeLayout.class);
        target.middleFrame = Utils.findRequiredViewAsType(source, R.id.middle_frame, "field 'middleFrame'", RelativeLayout.class);
        target.bottomFrame = Utils.findRequiredViewAsType(source, R.id.bottom_frame, "field 'bottomFrame'", RelativeLayout.class);
        target.middleTitleTextView = Utils.findRequiredViewAsType(source, R.id.middle_title_tv, "field 'middleTitleTextView'", TextView.class);
        target.middleInfoTextView = Utils.findRequiredViewAsType(source, R.id.middle_info_tv, "field 'middleInfoTextView'", SaltTextView.class);
        target.middleActionTextView = Utils.findRequiredViewAsType(source, R.id.middle_action_tv, "field 'middleActionTextView'", SaltTextView.class);
        view = Utils.findRequiredView(source, R.id.middle_ok_tv, "field 'middleOkBtn' and method 'onOkClicked'");
        target.middleOkBtn = Utils.castView(view, R.id.middle_ok_tv, "field 'middleOkBtn'", SaltTextView.class);
        // The OK view is kept here so unbind can remove its click listener after the field itself
        // has been nulled.
        middleOkView = view;
        // DebouncingOnClickListener filters out repeated taps that come close together, so a
        // double tap does not call onOkClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OnboardView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topFrame = null;
        target.middleFrame = null;
        target.bottomFrame = null;
        target.middleTitleTextView = null;
        target.middleInfoTextView = null;
        target.middleActionTextView = null;
        target.middleOkBtn = null;

        middleOkView.setOnClickListener(null);
        middleOkView = null;
    }
}
