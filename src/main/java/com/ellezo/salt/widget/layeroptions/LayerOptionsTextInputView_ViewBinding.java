/*
 * Looks up the required EditText by id in source for a LayerOptionsTextInputView but stores
 * nothing, so no target is kept. unbind throws IllegalStateException on every call, whether or not
 * construction finished.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsTextInputView_ViewBinding implements Unbinder {

  public LayerOptionsTextInputView_ViewBinding(LayerOptionsTextInputView target, View source) {
    EditText inputView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_input_edit_view, "field 'inputView'", EditText.class);
    // Binding always ends with a NullPointerException here
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
