/*
 * Connects SubsPromoFragment to its inflated layout. The constructor looks up every bound view by
 * id, stores it in the fragment's fields, and wires the four clickable views to the fragment's
 * handler methods through debouncing click listeners. It keeps its own references to the clicked
 * views, so unbind can detach their listeners after clearing the fragment's fields. unbind works
 * once and throws if called again.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class SubsPromoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private SubsPromoFragment target;

    /**
     * Views holding click listeners, kept so unbind can remove those listeners even after the
     * fragment's fields are nulled.
     */
    private View target1;
    private View target2;
    private View target3;
    private View target4;

    public SubsPromoFragment_ViewBinding(final SubsPromoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
        // message, when the id is missing from the layout. A layout lacking any of these ids
        // therefore fails at bind time rather than on first use.
        target.annualInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_price, "field 'annualInfoTextView'", SaltTextView.class);
        target.monthlyInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_price, "field 'monthlyInfoTextView'", SaltTextView.class);
        target.annualDiscountTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_discount, "field 'annualDiscountTextView'", SaltTextView.class);
        // The monthly row is both a field and a click target, so it is found once and then cast,
        // and the description names both uses.
        target.monthlyLayout = Utils.castView(Utils.findRequiredView(source, R.id.subs_promo_monthly_info, "field 'monthlyLayout' and method 'onMonthlyBtnClick'"), R.id.subs_promo_monthly_info, "field 'monthlyLayout'", LinearLayout.class);
        this.target1 = target.monthlyLayout;
        // The anonymous listener captures the final target parameter, so it always calls the same
        // fragment instance.
        this.target1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonthlyBtnClick();
            }
        });
        target.annualLayout = Utils.castView(Utils.findRequiredView(source, R.id.subs_promo_annual_info, "field 'annualLayout' and method 'onAnnualBtnClick'"), R.id.subs_promo_annual_info, "field 'annualLayout'", LinearLayout.class);
        this.target2 = target.annualLayout;
        this.target2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnnualBtnClick();
            }
        });
        target.monthlyRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_radio_btn, "field 'monthlyRadioBtn'", ImageView.class);
        target.annualRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_radio_btn, "field 'annualRadioBtn'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.subs_promo_recycler_view, "field 'recyclerView'", RecyclerView.class);

        // The get-started and restore buttons are click targets only and are not stored on the
        // fragment.
        this.target3 = Utils.findRequiredView(source, R.id.subs_promo_get_started_btn, "method 'onGetStartedClick'");
        this.target3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetStartedClick();
            }
        });

        this.target4 = Utils.findRequiredView(source, R.id.subs_promo_restore_purchases_btn, "method 'onRestorePurchasesClick'");
        this.target4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestorePurchasesClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubsPromoFragment target = this.target;
        // A second call finds target already null and throws instead of detaching the listeners
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.annualInfoTextView = null;
        target.monthlyInfoTextView = null;
        target.annualDiscountTextView = null;
        target.monthlyLayout = null;
        target.annualLayout = null;
        target.monthlyRadioBtn = null;
        target.annualRadioBtn = null;
        target.recyclerView = null;

        // Removing the listeners drops the reference the anonymous classes hold on the fragment.
        this.target1.setOnClickListener(null);
        this.target1 = null;
        this.target2.setOnClickListener(null);
        this.target2 = null;
        this.target3.setOnClickListener(null);
        this.target3 = null;
        this.target4.setOnClickListener(null);
        this.target4 = null;
    }
}
