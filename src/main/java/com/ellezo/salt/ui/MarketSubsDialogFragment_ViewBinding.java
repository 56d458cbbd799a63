/*
 * Binds the subscription dialog to its layout. The constructor looks up its ten view fields and
 * attaches click handlers that route the free trial button to onFreeTrialClick and the monthly and
 * yearly plan rows to onPlanMonthlyClick and onPlanYearlyClick. The three clickable views are kept
 * so that unbind can remove their listeners after nulling the fields. unbind clears target first,
 * so calling it again throws.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class MarketSubsDialogFragment_ViewBinding implements Unbinder {
  private MarketSubsDialogFragment target;

  private View freeTrialView;

  private View monthlyPlanView;

  private View yearlyPlanView;

  public MarketSubsDialogFragment_ViewBinding(final MarketSubsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type, and the quoted
    // text names the field in that message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_description_title, "field 'titleTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_error_tv, "field 'errorTextView'", TextView.class);
    // The free trial button is both a field and a click target, so it is found once and then cast,
    // and the description names both uses.
    view = Utils.findRequiredView(source, R.id.market_subs_free_trial_btn, "field 'freeTrialBtn' and method 'onFreeTrialClick'");
    target.freeTrialBtn = Utils.castView(view, R.id.market_subs_free_trial_btn, "field 'freeTrialBtn'", TextView.class);
    freeTrialView = view;
    // The debouncing listener ignores a repeat click that lands before the main thread's next pass
    // after the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFreeTrialClick();
      }
    });
    target.freeTrialRemarkTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_free_trial_remark, "field 'freeTrialRemarkTextView'", TextView.class);
    target.freeTrialTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_free_trial_tv, "field 'freeTrialTextView'", TextView.class);
    target.monthlyPriceTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_monthly_plan_price_tv, "field 'monthlyPriceTextView'", TextView.class);
    target.yearlyPriceTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_yearly_plan_price_tv, "field 'yearlyPriceTextView'", TextView.class);
    target.monthlyGetFreeTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_monthly_plan_get_free_tv, "field 'monthlyGetFreeTextView'", TextView.class);
    target.yearlyGetFreeTextView = Utils.findRequiredViewAsType(source, R.id.market_subs_yearly_plan_get_free_tv, "field 'yearlyGetFreeTextView'", TextView.class);
    target.dividerLayout = Utils.findRequiredViewAsType(source, R.id.section_divider_layout, "field 'dividerLayout'", RelativeLayout.class);
    // The plan rows have no fields; their views are kept only so that unbind can detach the
    // listeners.
    view = Utils.findRequiredView(source, R.id.market_subs_monthly_plan_layout, "method 'onPlanMonthlyClick'");
    monthlyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlanMonthlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_subs_yearly_plan_layout, "method 'onPlanYearlyClick'");
    yearlyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlanYearlyClick();
      }
    });
  }

  @Override
  public void unbind() {
    MarketSubsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.errorTextView = null;
    target.freeTrialBtn = null;
    target.freeTrialRemarkTextView = null;
    target.freeTrialTextView = null;
    target.monthlyPriceTextView = null;
    target.yearlyPriceTextView = null;
    target.monthlyGetFreeTextView = null;
    target.yearlyGetFreeTextView = null;
    target.dividerLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    freeTrialView.setOnClickListener(null);
    freeTrialView = null;
    monthlyPlanView.setOnClickListener(null);
    monthlyPlanView = null;
    yearlyPlanView.setOnClickListener(null);
    yearlyPlanView = null;
  }
}
