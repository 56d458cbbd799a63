/*
 * Connects SubsPromoHalfOffFragment to its inflated layout. The constructor fills the fragment's
 * six view fields by id and attaches debouncing click listeners to the monthly row, the annual row
 * and the get-started button, each forwarding to the matching fragment handler. unbind, called
 * from the fragment's onDestroyView, clears those fields, removes the three listeners, and throws
 * if called a second time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class SubsPromoHalfOffFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here marks the bindings as already cleared.
     */
    private SubsPromoHalfOffFragment target;

    /**
     * Views whose listeners unbind must remove. The two rows are not fields on the fragment, so
     * these are the only references to them.
     */
    private View target1;
    private View target2;
    private View target3;

    public SubsPromoHalfOffFragment_ViewBinding(final SubsPromoHalfOffFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the layout lacks the id.
        target.annualOriginalInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_original_price, "field 'annualOriginalInfoTextView'", SaltTextView.class);
        target.monthlyOriginalInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_original_price, "field 'monthlyOriginalInfoTextView'", SaltTextView.class);
        target.annualInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_price, "field 'annualInfoTextView'", SaltTextView.class);
        target.monthlyInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_price, "field 'monthlyInfoTextView'", SaltTextView.class);
        target.monthlyRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_radio_btn, "field 'monthlyRadioBtn'", ImageView.class);
        target.annualRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_radio_btn, "field 'annualRadioBtn'", ImageView.class);

        // Here the rows are click targets only, found by id without a cast.
        this.target1 = Utils.findRequiredView(source, R.id.subs_promo_monthly_info, "method 'onMonthlyBtnClick'");
        this.target1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonthlyBtnClick();
            }
        });

        this.target2 = Utils.findRequiredView(source, R.id.subs_promo_annual_info, "method 'onAnnualBtnClick'");
        this.target2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnnualBtnClick();
            }
        });

        this.target3 = Utils.findRequiredView(source, R.id.subs_promo_get_started_btn, "method 'onGetStartedClick'");
        this.target3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetStartedClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubsPromoHalfOffFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a later unbind call hits the check above.
        this.target = null;

        target.annualOriginalInfoTextView = null;
        target.monthlyOriginalInfoTextView = null;
        target.annualInfoTextView = null;
        target.monthlyInfoTextView = null;
        target.monthlyRadioBtn = null;
        target.annualRadioBtn = null;

        // Detaching the listeners releases the anonymous classes' hold on the fragment.
        this.target1.setOnClickListener(null);
        this.target1 = null;
        this.target2.setOnClickListener(null);
        this.target2 = null;
        this.target3.setOnClickListener(null);
        this.target3 = null;
    }
}
