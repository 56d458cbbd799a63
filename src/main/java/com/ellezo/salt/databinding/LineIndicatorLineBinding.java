/*
 * Binds a RelativeLayout whose single required child, with id line, is exposed as a plain View.
 * inflate creates the layout and passes its root to bind, which either finds that child or throws
 * naming its id. The root is kept only in a private field.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;

public final class LineIndicatorLineBinding {
  private final RelativeLayout rootView;

  /**
   * Typed as View, so callers get no widget-specific methods without casting.
   */
  public final View line;

  private LineIndicatorLineBinding(RelativeLayout rootView, View line) {
    this.rootView = rootView;
    this.line = line;
  }

  public static LineIndicatorLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_indicator_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, the thrown message can only name R.id.line.
   */
  public static LineIndicatorLineBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new LineIndicatorLineBinding((RelativeLayout) rootView, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
