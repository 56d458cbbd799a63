/*
 * Wires a LinkViewHolder to its page layout. The constructor looks up the image and text views by
 * id and stores them on the holder, and unbind later nulls both fields and drops the holder
 * reference.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class PromoLinkFragment$MainPagerAdapter$LinkViewHolder_ViewBinding implements Unbinder {
  private PromoLinkFragment.MainPagerAdapter.LinkViewHolder target;

  public PromoLinkFragment$MainPagerAdapter$LinkViewHolder_ViewBinding(PromoLinkFragment.MainPagerAdapter.LinkViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    PromoLinkFragment.MainPagerAdapter.LinkViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
  }
}
