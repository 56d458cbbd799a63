/*
 * Connects a text-options fragment's layout to its fields and click handlers through ButterKnife's
 * Unbinder contract. The constructor looks up each required view in the given root. Where the
 * fragment keeps a reference, it casts the view to that field's type. It then stores the view
 * locally and attaches a debouncing click listener that forwards to one fragment method. unbind
 * reverses this: it clears the fragment's fields, detaches every listener and drops the stored
 * views. The constructor needs an inflated layout, and unbind may run only once, since a second
 * call throws.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OptionsTextGeneralFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private OptionsTextGeneralFragment target;

  /**
   * Each of these view fields keeps a clicked view so unbind can detach its listener, including
   * views the fragment holds no field for.
   */
  private View alignBtnView;

  private View boldBtnView;

  private View italicBtnView;

  private View colorBtnView;

  private View handlesVisibilityBtnView;

  private View rotateBtnView;

  private View editTextBtnView;

  private View spacingBtnView;

  private View okBtnView;

  private View closeBtnView;

  private View saveAsLogoBtnView;

  public OptionsTextGeneralFragment_ViewBinding(final OptionsTextGeneralFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in that error. castView then throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.text_options_general_align_btn, "field 'alignBtn' and method 'onAlignClicked'");
    target.alignBtn = Utils.castView(view, R.id.text_options_general_align_btn, "field 'alignBtn'", ImageButton.class);
    alignBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onAlignClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlignClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_bold_btn, "field 'boldBtn' and method 'onTextBoldClicked'");
    target.boldBtn = Utils.castView(view, R.id.text_options_general_bold_btn, "field 'boldBtn'", ImageButton.class);
    boldBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextBoldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_italic_btn, "field 'italicBtn' and method 'onTextItalicClicked'");
    target.italicBtn = Utils.castView(view, R.id.text_options_general_italic_btn, "field 'italicBtn'", ImageButton.class);
    italicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextItalicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_color_btn, "field 'colorBtn' and method 'onColorClicked'");
    // colorBtn is bound as an ImageView, not an ImageButton; the cast type must match the field's
    // declared type.
    target.colorBtn = Utils.castView(view, R.id.text_options_general_color_btn, "field 'colorBtn'", ImageView.class);
    colorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked();
      }
    });
    // The font spinner is bound as a field only; no click listener is set, so nothing is stored
    // for unbind to detach.
    target.fontSpinner = Utils.findRequiredViewAsType(source, R.id.text_options_general_font_btn, "field 'fontSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.text_options_general_handles_visibility_btn, "field 'handlesVisibilityImageView' and method 'onHandlesVisibilityClicked'");
    target.handlesVisibilityImageView = Utils.castView(view, R.id.text_options_general_handles_visibility_btn, "field 'handlesVisibilityImageView'", ImageView.class);
    handlesVisibilityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandlesVisibilityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_rotate_btn, "field 'rotationBtn' and method 'onRotateClicked'");
    // The listener sits on the FrameLayout itself, which serves as the rotate control.
    target.rotationBtn = Utils.castView(view, R.id.text_options_general_rotate_btn, "field 'rotationBtn'", FrameLayout.class);
    rotateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRotateClicked();
      }
    });
    // From here on the views are bound for clicks only: the fragment keeps no reference to them,
    // so the view stored here is the only handle unbind has to detach the listener.
    view = Utils.findRequiredView(source, R.id.text_options_general_edit_text_btn, "method 'onTextEditClicked'");
    editTextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_spacing_btn, "method 'onSpacingClicked'");
    spacingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpacingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_ok_btn, "method 'onOkClicked'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    // Last binding; if any earlier lookup threw, none of the listeners after it were attached.
    view = Utils.findRequiredView(source, R.id.text_options_save_as_logo_btn, "method 'onSaveAsLogoClicked'");
    saveAsLogoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveAsLogoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OptionsTextGeneralFragment target = this.target;
    // Because this.target is cleared right after this check, a second call always reaches the
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields first so it stops holding these views; only the seven
    // views that had fields are listed.
    target.alignBtn = null;
    target.boldBtn = null;
    target.italicBtn = null;
    target.colorBtn = null;
    target.fontSpinner = null;
    target.handlesVisibilityImageView = null;
    target.rotationBtn = null;

    // Detaching listeners stops the views from calling into the fragment, and nulling the stored
    // views drops this binding's references to them.
    alignBtnView.setOnClickListener(null);
    alignBtnView = null;
    boldBtnView.setOnClickListener(null);
    boldBtnView = null;
    italicBtnView.setOnClickListener(null);
    italicBtnView = null;
    colorBtnView.setOnClickListener(null);
    colorBtnView = null;
    handlesVisibilityBtnView.setOnClickListener(null);
    handlesVisibilityBtnView = null;
    rotateBtnView.setOnClickListener(null);
    rotateBtnView = null;
    editTextBtnView.setOnClickListener(null);
    editTextBtnView = null;
    spacingBtnView.setOnClickListener(null);
    spacingBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    saveAsLogoBtnView.setOnClickListener(null);
    saveAsLogoBtnView = null;
  }
}
