/*
 * Binds the name step of the page flow. Its views are first and last name inputs, a scan-card
 * button with its image and text, a manual-input button, a layout holding the input methods, a
 * progress bar, a title and a continue button. Unlike some of the other bindings, its root is a
 * RelativeLayout. inflate builds the tree and passes its root to bind, which resolves all ten
 * children by ID in a fixed order. bind returns a complete binding or throws naming the first ID
 * it failed to find. getRoot returns the root for display.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.pageflow.PageFlowEditText;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowNameBinding {
  /**
   * The root that bind cast to RelativeLayout, and the value getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BigActionButton continueBtn;

  @NonNull
  public final PageFlowEditText firstNameInput;

  @NonNull
  public final LinearLayout inputMethodLayout;

  @NonNull
  public final PageFlowEditText lastNameInput;

  /**
   * manualInputBtn and scanCardBtn are RelativeLayouts, not Button views, so any click handling is
   * attached to the layouts themselves.
   */
  @NonNull
  public final RelativeLayout manualInputBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout scanCardBtn;

  @NonNull
  public final ImageView scanCardBtnImage;

  @NonNull
  public final SaltTextView scanCardBtnText;

  @NonNull
  public final SaltTextView titleText;

  /**
   * Private constructor that takes the root and ten views. bind is its only caller and passes
   * views it has checked for null.
   */
  private FragmentPageFlowNameBinding(@NonNull RelativeLayout rootView,
      @NonNull BigActionButton continueBtn, @NonNull PageFlowEditText firstNameInput,
      @NonNull LinearLayout inputMethodLayout, @NonNull PageFlowEditText lastNameInput,
      @NonNull RelativeLayout manualInputBtn, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout scanCardBtn, @NonNull ImageView scanCardBtnImage,
      @NonNull SaltTextView scanCardBtnText, @NonNull SaltTextView titleText) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.firstNameInput = firstNameInput;
    this.inputMethodLayout = inputMethodLayout;
    this.lastNameInput = lastNameInput;
    this.manualInputBtn = manualInputBtn;
    this.progressBar = progressBar;
    this.scanCardBtn = scanCardBtn;
    this.scanCardBtnImage = scanCardBtnImage;
    this.scanCardBtnText = scanCardBtnText;
    this.titleText = titleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without copying it.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params. Because attach is false, inflate returns the layout
    // root itself for bind to use.
    View root = inflater.inflate(R.layout.fragment_page_flow_name, parent, false);
    // When true, parent must be non-null because it receives addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A break from any step carries id to the throw below. For example, if flow_name_progress_bar
    // is missing, the three scan-card and title lookups after it never run.
    missingId: {
      id = R.id.flow_name_continue_btn;
      BigActionButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.flow_name_first_name;
      PageFlowEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      // flow_name_input_method_layout is looked up as a LinearLayout, so the view with that ID
      // must be a LinearLayout or a subclass of it.
      id = R.id.flow_name_input_method_layout;
      LinearLayout inputMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputMethodLayout == null) {
        break missingId;
      }

      id = R.id.flow_name_last_name;
      PageFlowEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.flow_name_manual_input_btn;
      RelativeLayout manualInputBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualInputBtn == null) {
        break missingId;
      }

      id = R.id.flow_name_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.flow_name_scan_card_btn;
      RelativeLayout scanCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanCardBtn == null) {
        break missingId;
      }

      id = R.id.flow_name_scan_card_btn_image;
      ImageView scanCardBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (scanCardBtnImage == null) {
        break missingId;
      }

      id = R.id.flow_name_scan_card_btn_text;
      SaltTextView scanCardBtnText = ViewBindings.findChildViewById(rootView, id);
      if (scanCardBtnText == null) {
        break missingId;
      }

      id = R.id.flow_name_title;
      SaltTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all ten views exist. The cast needs the root to be a RelativeLayout, or
      // else ClassCastException is thrown.
      return new FragmentPageFlowNameBinding((RelativeLayout) rootView, continueBtn, firstNameInput,
          inputMethodLayout, lastNameInput, manualInputBtn, progressBar, scanCardBtn,
          scanCardBtnImage, scanCardBtnText, titleText);
    }
    // Builds the message from the package:type/entry name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
