/*
 * Looks up the title text view and the image view by id inside the given item view and stores them
 * in the view holder's fields. unbind clears both fields.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class SubsPromoAdapter$SubsPromoViewHolder_ViewBinding implements Unbinder {
  private SubsPromoAdapter.SubsPromoViewHolder target;

  public SubsPromoAdapter$SubsPromoViewHolder_ViewBinding(SubsPromoAdapter.SubsPromoViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_subs_promo_benefit_title, "field 'title'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.item_subs_promo_benefit_image, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubsPromoAdapter.SubsPromoViewHolder target = this.target;
    // unbind works only once; a second call finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.background = null;
  }
}
