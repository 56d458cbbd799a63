/*
 * Abstract RelativeLayout whose only constructor passes null as the context.
 */
package com.ellezo.salt.widget.layeroptions;

import android.widget.RelativeLayout;

abstract public class LayerOptionsTextInputView extends RelativeLayout {

    protected LayerOptionsTextInputView() {
        super(null);
    }
}
