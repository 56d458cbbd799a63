/*
 * Connects a LayerOptionsTextFragment to the views of its inflated layout and routes taps to its
 * handler methods, using ButterKnife's Utils lookups and DebouncingOnClickListener. The
 * constructor fills the fragment's view fields, installs one click listener per button and keeps
 * each clicked view in a private field of its own. unbind later clears the same fragment fields
 * and removes those listeners. The constructor must run first, and unbind may run only once, since
 * the target reference is what tells the two phases apart.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.layeroptions.LayerOptionsColorView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsFontsView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsLineSpacingView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsMainBtn;
import com.ellezo.salt.widget.layeroptions.LayerOptionsOpacityView;
import com.ellezo.salt.widget.layeroptions.LayerOptionsRotationView;

public class LayerOptionsTextFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private LayerOptionsTextFragment target;

  /**
   * Each of the View fields below keeps one clickable view so unbind can detach its listener; they
   * hold the view even where the fragment has no field for it, as with the done and close buttons.
   */
  private View rotationBtnView;

  private View opacityBtnView;

  private View visibilityBtnView;

  private View fontBtnView;

  private View colorBtnView;

  private View lineSpacingBtnView;

  private View alignmentBtnView;

  private View editBtnView;

  private View saveAsLogoBtnView;

  private View doneBtnView;

  private View closeBtnView;

  /**
   * Every lookup searches source by id and throws with its description string if the id is missing
   * or, for typed lookups, the view is not of the named class, so a layout lacking any of these
   * ids fails here rather than later with a null field.
   */
  public LayerOptionsTextFragment_ViewBinding(final LayerOptionsTextFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layer_options_text_layout, "field 'layout'", LinearLayout.class);
    View view;
    // For each button one lookup serves both the fragment field and the click handler: the plain
    // view is found, cast to LayerOptionsMainBtn for the field, and that same view gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_rotation, "field 'rotationBtn' and method 'onRotationBtnClick'");
    target.rotationBtn = Utils.castView(view, R.id.layer_options_text_btn_rotation, "field 'rotationBtn'", LayerOptionsMainBtn.class);
    // Kept here rather than read back from target.rotationBtn, because unbind nulls the fragment
    // fields before it removes the listeners.
    rotationBtnView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap calls onRotationBtnClick once; the anonymous class captures target, which
    // is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotationBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_opacity, "field 'opacityBtn' and method 'onOpacityBtnClick'");
    target.opacityBtn = Utils.castView(view, R.id.layer_options_text_btn_opacity, "field 'opacityBtn'", LayerOptionsMainBtn.class);
    opacityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpacityBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_visibility, "field 'visibilityBtn' and method 'onVisibilityBtnClick'");
    target.visibilityBtn = Utils.castView(view, R.id.layer_options_text_btn_visibility, "field 'visibilityBtn'", LayerOptionsMainBtn.class);
    visibilityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisibilityBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_font, "field 'fontBtn' and method 'onFontBtnClick'");
    target.fontBtn = Utils.castView(view, R.id.layer_options_text_btn_font, "field 'fontBtn'", LayerOptionsMainBtn.class);
    fontBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_color, "field 'colorBtn' and method 'onColorBtnClick'");
    target.colorBtn = Utils.castView(view, R.id.layer_options_text_btn_color, "field 'colorBtn'", LayerOptionsMainBtn.class);
    colorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_line_spacing, "field 'lineSpacingBtn' and method 'onLineSpacingBtnClick'");
    target.lineSpacingBtn = Utils.castView(view, R.id.layer_options_text_btn_line_spacing, "field 'lineSpacingBtn'", LayerOptionsMainBtn.class);
    lineSpacingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLineSpacingBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_alignment, "field 'alignmentBtn' and method 'onAlignmentBtnClick'");
    target.alignmentBtn = Utils.castView(view, R.id.layer_options_text_btn_alignment, "field 'alignmentBtn'", LayerOptionsMainBtn.class);
    alignmentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlignmentBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_edit_text, "field 'editBtn' and method 'onEditTextClicked'");
    target.editBtn = Utils.castView(view, R.id.layer_options_text_btn_edit_text, "field 'editBtn'", LayerOptionsMainBtn.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_btn_save_as_logo, "field 'saveAsLogoBtn' and method 'onSaveAsLogoClicked'");
    target.saveAsLogoBtn = Utils.castView(view, R.id.layer_options_text_btn_save_as_logo, "field 'saveAsLogoBtn'", LayerOptionsMainBtn.class);
    saveAsLogoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAsLogoClicked();
      }
    });
    // The five option panels are only looked up and typed; they get no listener, so unbind needs
    // no View field for them.
    target.opacityView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_opacity_view, "field 'opacityView'", LayerOptionsOpacityView.class);
    target.rotationView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_rotation_view, "field 'rotationView'", LayerOptionsRotationView.class);
    target.fontView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_font_view, "field 'fontView'", LayerOptionsFontsView.class);
    target.colorView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_color_view, "field 'colorView'", LayerOptionsColorView.class);
    target.lineSpacingView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_line_spacing_view, "field 'lineSpacingView'", LayerOptionsLineSpacingView.class);
    // The done and close buttons bind a handler only: the fragment gets no field, and the
    // description names just the method for the error message.
    view = Utils.findRequiredView(source, R.id.layer_options_text_done_btn, "method 'onOkClicked'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Clears the fragment fields and detaches the listeners; a second call throws
   * IllegalStateException because target has already been nulled.
   */
  @Override
  public void unbind() {
    LayerOptionsTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other step, so even if a later step throws, a repeat call still reports
    // the bindings as cleared.
    this.target = null;

    // Nulling the fragment fields lets the fragment outlive its view without keeping the view tree
    // reachable through them.
    target.layout = null;
    target.rotationBtn = null;
    target.opacityBtn = null;
    target.visibilityBtn = null;
    target.fontBtn = null;
    target.colorBtn = null;
    target.lineSpacingBtn = null;
    target.alignmentBtn = null;
    target.editBtn = null;
    target.saveAsLogoBtn = null;
    target.opacityView = null;
    target.rotationView = null;
    target.fontView = null;
    target.colorView = null;
    target.lineSpacingView = null;

    // Removing each listener drops its captured reference to the fragment, and nulling the View
    // field releases the view from this object; all eleven clicked views from the constructor are
    // handled here.
    rotationBtnView.setOnClickListener(null);
    rotationBtnView = null;
    opacityBtnView.setOnClickListener(null);
    opacityBtnView = null;
    visibilityBtnView.setOnClickListener(null);
    visibilityBtnView = null;
    fontBtnView.setOnClickListener(null);
    fontBtnView = null;
    colorBtnView.setOnClickListener(null);
    colorBtnView = null;
    lineSpacingBtnView.setOnClickListener(null);
    lineSpacingBtnView = null;
    alignmentBtnView.setOnClickListener(null);
    alignmentBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    saveAsLogoBtnView.setOnClickListener(null);
    saveAsLogoBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
