/*
 * Connects the five dot fields of a DotIndicatorOld to the ImageViews with matching ids in the
 * given view, and clears them again on unbind. ButterKnife.bind in DotIndicatorOld reaches this
 * class. Each lookup throws when the id is missing or the view is not an ImageView.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class DotIndicatorOld_ViewBinding implements Unbinder {
    private DotIndicatorOld target;

    public DotIndicatorOld_ViewBinding(DotIndicatorOld target, View source) {
        this.target = target;

        target.dot01 = (ImageView) Utils.findRequiredViewAsType(source, R.id.dot_01_image_view, "field 'dot01'", ImageView.class);
        target.dot02 = (ImageView) Utils.findRequiredViewAsType(source, R.id.dot_02_image_view, "field 'dot02'", ImageView.class);
        target.dot03 = (ImageView) Utils.findRequiredViewAsType(source, R.id.dot_03_image_view, "field 'dot03'", ImageView.class);
        target.dot04 = (ImageView) Utils.findRequiredViewAsType(source, R.id.dot_04_image_view, "field 'dot04'", ImageView.class);
        target.dot05 = (ImageView) Utils.findRequiredViewAsType(source, R.id.dot_05_image_view, "field 'dot05'", ImageView.class);
    }

    @Override
    public void unbind() {
        DotIndicatorOld target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dot01 = null;
        target.dot02 = null;
        target.dot03 = null;
        target.dot04 = null;
        target.dot05 = null;
    }
}
