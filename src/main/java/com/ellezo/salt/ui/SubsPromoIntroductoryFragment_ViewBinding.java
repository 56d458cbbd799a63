/*
 * Connects the annotated fields and click handlers of SubsPromoIntroductoryFragment to views in
 * its inflated layout. The constructor looks up each required view by id, casts it to the field's
 * type and assigns it to the fragment. The annual and monthly layouts are both fields and click
 * targets. These two layouts and the Get Started button get debounced click listeners that call
 * the matching fragment method. The three clickable views are kept so that unbind can detach their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class SubsPromoIntroductoryFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SubsPromoIntroductoryFragment target;

  private View annualInfoView;

  private View monthlyInfoView;

  private View getStartedView;

  public SubsPromoIntroductoryFragment_ViewBinding(final SubsPromoIntroductoryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, so the layout must
    // contain every id used here.
    view = Utils.findRequiredView(source, R.id.subs_promo_annual_info, "field 'annualInfoLayout' and method 'onAnnualBtnClick'");
    // The same view serves as the annualInfoLayout field and as the click target for
    // onAnnualBtnClick.
    target.annualInfoLayout = Utils.castView(view, R.id.subs_promo_annual_info, "field 'annualInfoLayout'", LinearLayout.class);
    annualInfoView = view;
    // The debouncing listener ignores clicks that come in quick succession, so rapid taps call the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnnualBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.subs_promo_monthly_info, "field 'monthlyInfoLayout' and method 'onMonthlyBtnClick'");
    target.monthlyInfoLayout = Utils.castView(view, R.id.subs_promo_monthly_info, "field 'monthlyInfoLayout'", LinearLayout.class);
    monthlyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthlyBtnClick();
      }
    });
    // The remaining views are only assigned to fields; they get no listeners.
    target.annualInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_price, "field 'annualInfoTextView'", SaltTextView.class);
    target.monthlyInfoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_price, "field 'monthlyInfoTextView'", SaltTextView.class);
    target.annualDiscountTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_discount, "field 'annualDiscountTextView'", SaltTextView.class);
    target.giftIntoTextView = Utils.findRequiredViewAsType(source, R.id.subs_promo_gift_info_primary, "field 'giftIntoTextView'", SaltTextView.class);
    target.monthlyRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_monthly_info_radio_btn, "field 'monthlyRadioBtn'", ImageView.class);
    target.annualRadioBtn = Utils.findRequiredViewAsType(source, R.id.subs_promo_annual_info_radio_btn, "field 'annualRadioBtn'", ImageView.class);
    target.countdownHours = Utils.findRequiredViewAsType(source, R.id.subs_promo_gift_info_countdown_hours, "field 'countdownHours'", SaltTextView.class);
    target.countdownMinutes = Utils.findRequiredViewAsType(source, R.id.subs_promo_gift_info_countdown_minutes, "field 'countdownMinutes'", SaltTextView.class);
    target.countdownSeconds = Utils.findRequiredViewAsType(source, R.id.subs_promo_gift_info_countdown_seconds, "field 'countdownSeconds'", SaltTextView.class);
    // Get Started has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.subs_promo_get_started_btn, "method 'onGetStartedClick'");
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetStartedClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubsPromoIntroductoryFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.annualInfoLayout = null;
    target.monthlyInfoLayout = null;
    target.annualInfoTextView = null;
    target.monthlyInfoTextView = null;
    target.annualDiscountTextView = null;
    target.giftIntoTextView = null;
    target.monthlyRadioBtn = null;
    target.annualRadioBtn = null;
    target.countdownHours = null;
    target.countdownMinutes = null;
    target.countdownSeconds = null;

    // Removing the listeners stops the views from holding a reference to the fragment.
    annualInfoView.setOnClickListener(null);
    annualInfoView = null;
    monthlyInfoView.setOnClickListener(null);
    monthlyInfoView = null;
    getStartedView.setOnClickListener(null);
    getStartedView = null;
  }
}
