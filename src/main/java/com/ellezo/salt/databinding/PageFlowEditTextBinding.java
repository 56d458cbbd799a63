/*
 * Binds the parts of the page-flow text input: an error label, the AppCompatEditText itself, a
 * title label and the LinearLayout holding the title, all under a LinearLayout root. inflate
 * builds the layout and hands its root to bind. bind resolves the four children in order and
 * either returns them in public fields or throws, naming the first id not found.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public final class PageFlowEditTextBinding {
  private final LinearLayout rootView;

  /**
   * Separate from input, so callers can show an error message without touching the field's own
   * text.
   */
  public final SaltTextView error;

  public final AppCompatEditText input;

  public final SaltTextView title;

  /**
   * Exposed alongside title so the whole title row, not only its text, can be reached.
   */
  public final LinearLayout titleLayout;

  private PageFlowEditTextBinding(LinearLayout rootView, SaltTextView error,
      AppCompatEditText input, SaltTextView title,
      LinearLayout titleLayout) {
    this.rootView = rootView;
    this.error = error;
    this.input = input;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  public static PageFlowEditTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_flow_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookup is error, input, title, title_layout. For example, if only input and
   * title_layout are absent, the loop stops at input and the message names R.id.input.
   */
  public static PageFlowEditTextBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.error;
      SaltTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      SaltTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only with all four children non-null; the root must be a LinearLayout or the cast
      // throws.
      return new PageFlowEditTextBinding((LinearLayout) rootView, error, input, title,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
