/*
 * Binds the company step of the page flow. Its views are inputs for company name, job title and
 * website, a title text and a continue button. inflate turns the layout resource into a view tree
 * and hands its root to bind. bind fetches the five children by ID and either returns them in one
 * binding or throws with the name of the first one missing. getRoot gives callers the LinearLayout
 * root.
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

public final class FragmentPageFlowCompanyBinding {
  /**
   * Root of the bound tree, stored as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigActionButton continueBtn;

  @NonNull
  public final PageFlowEditText jobTitleInput;

  @NonNull
  public final PageFlowEditText nameInput;

  @NonNull
  public final SaltTextView titleText;

  @NonNull
  public final PageFlowEditText websiteInput;

  /**
   * Invoked only from bind, once every view has been found.
   */
  private FragmentPageFlowCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull BigActionButton continueBtn, @NonNull PageFlowEditText jobTitleInput,
      @NonNull PageFlowEditText nameInput, @NonNull SaltTextView titleText,
      @NonNull PageFlowEditText websiteInput) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.jobTitleInput = jobTitleInput;
    this.nameInput = nameInput;
    this.titleText = titleText;
    this.websiteInput = websiteInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    // The same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and not parent. A null
    // parent is allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_page_flow_company, parent, false);
    // parent is dereferenced here, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Stores each ID in id before its lookup, so a break leaves id on the view that was not found
    // and the rest are skipped.
    missingId: {
      id = R.id.flow_company_continue_btn;
      BigActionButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.flow_company_job_title;
      PageFlowEditText jobTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (jobTitleInput == null) {
        break missingId;
      }

      id = R.id.flow_company_name;
      PageFlowEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.flow_company_title;
      SaltTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.flow_company_website;
      PageFlowEditText websiteInput = ViewBindings.findChildViewById(rootView, id);
      if (websiteInput == null) {
        break missingId;
      }

      // Runs only after all five lookups succeeded. The cast fails with ClassCastException if the
      // root is another view type.
      return new FragmentPageFlowCompanyBinding((LinearLayout) rootView, continueBtn, jobTitleInput,
          nameInput, titleText, websiteInput);
    }
    // Converts the failed ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
