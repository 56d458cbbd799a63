/*
 * Fills five view fields of MainActivity from a root view, looking each one up by id and casting
 * it to its field's type: the sliding-up panel layout, a ViewPager, the panel handle, the bottom
 * tab strip and an ImageView. unbind clears the same five fields and drops the reference to the
 * activity. A second call to unbind throws IllegalStateException.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SlidingPanelHandle;
import com.ellezo.salt.widget.bottomTabStrip.BottomTabStrip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so a
    // layout mismatch surfaces at bind time.
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.categoriesViewPager = Utils.findRequiredViewAsType(source, R.id.layers_categories_vp, "field 'categoriesViewPager'", ViewPager.class);
    target.panelHandle = Utils.findRequiredViewAsType(source, R.id.sliding_panel_handle, "field 'panelHandle'", SlidingPanelHandle.class);
    target.bottomTabStrip = Utils.findRequiredViewAsType(source, R.id.bottom_tab_strip, "field 'bottomTabStrip'", BottomTabStrip.class);
    target.imageCheckView = Utils.findRequiredViewAsType(source, R.id.image_load_check_view, "field 'imageCheckView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingLayout = null;
    target.categoriesViewPager = null;
    target.panelHandle = null;
    target.bottomTabStrip = null;
    target.imageCheckView = null;
  }
}
