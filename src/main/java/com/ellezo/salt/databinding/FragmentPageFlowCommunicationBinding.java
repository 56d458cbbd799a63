/*
 * Binds the contact-details step of the page flow. Its views are four PageFlowEditText inputs
 * (email, LinkedIn, mobile phone, work phone), a title, an info text and a continue button.
 * inflate loads the layout and passes its root to bind. bind checks each of the seven children in
 * the fixed order below and builds the binding only when all are found. If one is absent, bind
 * throws with that view's resource name instead of returning a partly filled binding. getRoot
 * exposes the LinearLayout root for display.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.pageflow.PageFlowEditText;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowCommunicationBinding {
  /**
   * The root that bind cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigActionButton continueBtn;

  @NonNull
  public final PageFlowEditText emailInput;

  @NonNull
  public final SaltTextView infoText;

  @NonNull
  public final PageFlowEditText linkedinInput;

  @NonNull
  public final PageFlowEditText mobilePhoneInput;

  @NonNull
  public final SaltTextView titleText;

  @NonNull
  public final PageFlowEditText workPhoneInput;

  /**
   * Private, so the only way to build a binding is through bind, which has already checked every
   * argument for null.
   */
  private FragmentPageFlowCommunicationBinding(@NonNull LinearLayout rootView,
      @NonNull BigActionButton continueBtn, @NonNull PageFlowEditText emailInput,
      @NonNull SaltTextView infoText, @NonNull PageFlowEditText linkedinInput,
      @NonNull PageFlowEditText mobilePhoneInput, @NonNull SaltTextView titleText,
      @NonNull PageFlowEditText workPhoneInput) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.emailInput = emailInput;
    this.infoText = infoText;
    this.linkedinInput = linkedinInput;
    this.mobilePhoneInput = mobilePhoneInput;
    this.titleText = titleText;
    this.workPhoneInput = workPhoneInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Hands back the stored root, the view a caller attaches or returns to show this layout.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With false the result is the layout's root itself,
    // so bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_page_flow_communication, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowCommunicationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The lookups run in the order written and end at the first null. For example, if
    // flow_communication_email is absent, id is left on that ID and the linkedin, phone and title
    // lookups are never tried.
    missingId: {
      id = R.id.flow_communication_continue_btn;
      BigActionButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.flow_communication_email;
      PageFlowEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.flow_communication_info;
      SaltTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.flow_communication_linkedin;
      PageFlowEditText linkedinInput = ViewBindings.findChildViewById(rootView, id);
      if (linkedinInput == null) {
        break missingId;
      }

      id = R.id.flow_communication_mobile_phone;
      PageFlowEditText mobilePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneInput == null) {
        break missingId;
      }

      id = R.id.flow_communication_title;
      SaltTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.flow_communication_work_phone;
      PageFlowEditText workPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (workPhoneInput == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's own order; reordering them here would store
      // views in the wrong fields wherever two parameters share a type.
      return new FragmentPageFlowCommunicationBinding((LinearLayout) rootView, continueBtn,
          emailInput, infoText, linkedinInput, mobilePhoneInput, titleText, workPhoneInput);
    }
    // Resources.getResourceName gives the package:type/entry form, which is added to the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
