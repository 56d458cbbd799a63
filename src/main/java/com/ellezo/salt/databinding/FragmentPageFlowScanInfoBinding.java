/*
 * Binds the views of the scan-info page-flow form: a title, nine PageFlowEditText fields and a
 * continue button, all under a RelativeLayout root. Callers either use inflate, which builds the
 * layout and passes its root to bind, or call bind on a root they already hold. bind looks up each
 * required child by id. It then either returns a binding whose public fields hold those views or
 * throws, naming the first id it could not find. The binding only keeps references to views and
 * changes nothing in them.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.pageflow.PageFlowEditText;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowScanInfoBinding {
  /**
   * The inflated layout root; bind casts the given view to RelativeLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  private final RelativeLayout rootView;

  public final PageFlowEditText flowScanInfoCompanyName;

  public final BigActionButton flowScanInfoContinueBtn;

  public final PageFlowEditText flowScanInfoEmail;

  public final PageFlowEditText flowScanInfoFirstName;

  public final PageFlowEditText flowScanInfoJobTitle;

  public final PageFlowEditText flowScanInfoLastName;

  public final PageFlowEditText flowScanInfoLinkedin;

  public final PageFlowEditText flowScanInfoMobilePhone;

  public final SaltTextView flowScanInfoTitle;

  public final PageFlowEditText flowScanInfoWebsite;

  public final PageFlowEditText flowScanInfoWorkPhone;

  /**
   * Private so that instances come only from bind, after every child view has been found non-null.
   */
  private FragmentPageFlowScanInfoBinding(RelativeLayout rootView,
      PageFlowEditText flowScanInfoCompanyName,
      BigActionButton flowScanInfoContinueBtn, PageFlowEditText flowScanInfoEmail,
      PageFlowEditText flowScanInfoFirstName,
      PageFlowEditText flowScanInfoJobTitle,
      PageFlowEditText flowScanInfoLastName,
      PageFlowEditText flowScanInfoLinkedin,
      PageFlowEditText flowScanInfoMobilePhone,
      SaltTextView flowScanInfoTitle, PageFlowEditText flowScanInfoWebsite,
      PageFlowEditText flowScanInfoWorkPhone) {
    this.rootView = rootView;
    this.flowScanInfoCompanyName = flowScanInfoCompanyName;
    this.flowScanInfoContinueBtn = flowScanInfoContinueBtn;
    this.flowScanInfoEmail = flowScanInfoEmail;
    this.flowScanInfoFirstName = flowScanInfoFirstName;
    this.flowScanInfoJobTitle = flowScanInfoJobTitle;
    this.flowScanInfoLastName = flowScanInfoLastName;
    this.flowScanInfoLinkedin = flowScanInfoLinkedin;
    this.flowScanInfoMobilePhone = flowScanInfoMobilePhone;
    this.flowScanInfoTitle = flowScanInfoTitle;
    this.flowScanInfoWebsite = flowScanInfoWebsite;
    this.flowScanInfoWorkPhone = flowScanInfoWorkPhone;
  }

  /**
   * Returns the same view that bind was given, typed as RelativeLayout.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater even when not attaching, so the root's layout parameters are
   * built for that parent. Attaching is done afterwards by addView, which needs a non-null parent
   * whenever attachToParent is true.
   */
  public static FragmentPageFlowScanInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_flow_scan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, so when several views are absent the error names the
   * earliest one in this sequence. Each id is searched among the children of rootView, not on
   * rootView itself.
   */
  public static FragmentPageFlowScanInfoBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.flow_scan_info_company_name;
      PageFlowEditText flowScanInfoCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoCompanyName == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_continue_btn;
      BigActionButton flowScanInfoContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoContinueBtn == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_email;
      PageFlowEditText flowScanInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoEmail == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_first_name;
      PageFlowEditText flowScanInfoFirstName = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoFirstName == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_job_title;
      PageFlowEditText flowScanInfoJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoJobTitle == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_last_name;
      PageFlowEditText flowScanInfoLastName = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoLastName == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_linkedin;
      PageFlowEditText flowScanInfoLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoLinkedin == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_mobile_phone;
      PageFlowEditText flowScanInfoMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoMobilePhone == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_title;
      SaltTextView flowScanInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoTitle == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_website;
      PageFlowEditText flowScanInfoWebsite = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoWebsite == null) {
        break missingId;
      }

      id = R.id.flow_scan_info_work_phone;
      PageFlowEditText flowScanInfoWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (flowScanInfoWorkPhone == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout's root to be
      // a RelativeLayout.
      return new FragmentPageFlowScanInfoBinding((RelativeLayout) rootView,
          flowScanInfoCompanyName, flowScanInfoContinueBtn, flowScanInfoEmail,
          flowScanInfoFirstName, flowScanInfoJobTitle, flowScanInfoLastName, flowScanInfoLinkedin,
          flowScanInfoMobilePhone, flowScanInfoTitle, flowScanInfoWebsite,
          flowScanInfoWorkPhone);
    }
    // Turns the numeric id into its full resource name. For example, if the company name and
    // continue button are found but the email field is not, id still holds
    // R.id.flow_scan_info_email and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
