/*
 * Binds the screen that reports a created card: a title, a message, a RecyclerView and three
 * action buttons, each held in a typed field. inflate creates the tree from its layout and hands
 * the root to bind. bind resolves the six children in a fixed order and stops at the first missing
 * one. The root stays reachable through getRoot, which is the view a caller displays or attaches.
 * The constructor is private and the fields are final, so each binding is fixed to one inflated
 * tree.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowCardCreatedBinding {
  /**
   * Stored as the LinearLayout produced by the cast in bind, and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SaltTextView cardCreatedMsg;

  @NonNull
  public final RecyclerView cardCreatedRecyclerView;

  @NonNull
  public final SaltTextView cardCreatedTitle;

  @NonNull
  public final BigActionButton downloadInpersonBtn;

  @NonNull
  public final BigActionButton seeInBrowserBtn;

  @NonNull
  public final BigActionButton seeVideoTutorialBtn;

  /**
   * Only bind calls this, and only after all six lookups have returned non-null views.
   */
  private FragmentPageFlowCardCreatedBinding(@NonNull LinearLayout rootView,
      @NonNull SaltTextView cardCreatedMsg, @NonNull RecyclerView cardCreatedRecyclerView,
      @NonNull SaltTextView cardCreatedTitle, @NonNull BigActionButton downloadInpersonBtn,
      @NonNull BigActionButton seeInBrowserBtn, @NonNull BigActionButton seeVideoTutorialBtn) {
    this.rootView = rootView;
    this.cardCreatedMsg = cardCreatedMsg;
    this.cardCreatedRecyclerView = cardCreatedRecyclerView;
    this.cardCreatedTitle = cardCreatedTitle;
    this.downloadInpersonBtn = downloadInpersonBtn;
    this.seeInBrowserBtn = seeInBrowserBtn;
    this.seeVideoTutorialBtn = seeVideoTutorialBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowCardCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root rather than parent. parent may be
    // null here, in which case the root gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.fragment_page_flow_card_created, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether the root was attached or not, bind validates it and wraps it.
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowCardCreatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id always holds the ID of the step currently being checked. Breaking out of the labelled
    // block therefore reports exactly that view, and the later lookups never run.
    missingId: {
      id = R.id.card_created_msg;
      SaltTextView cardCreatedMsg = ViewBindings.findChildViewById(rootView, id);
      if (cardCreatedMsg == null) {
        break missingId;
      }

      id = R.id.card_created_recycler_view;
      RecyclerView cardCreatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardCreatedRecyclerView == null) {
        break missingId;
      }

      id = R.id.card_created_title;
      SaltTextView cardCreatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardCreatedTitle == null) {
        break missingId;
      }

      // The resource IDs carry a flow_card_created_ prefix that the field names drop, so an error
      // message shows the prefixed name.
      id = R.id.flow_card_created_download_inperson_btn;
      BigActionButton downloadInpersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadInpersonBtn == null) {
        break missingId;
      }

      id = R.id.flow_card_created_see_in_browser_btn;
      BigActionButton seeInBrowserBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeInBrowserBtn == null) {
        break missingId;
      }

      id = R.id.flow_card_created_see_video_tutorial;
      BigActionButton seeVideoTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeVideoTutorialBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Casting a root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view exception.
      return new FragmentPageFlowCardCreatedBinding((LinearLayout) rootView, cardCreatedMsg,
          cardCreatedRecyclerView, cardCreatedTitle, downloadInpersonBtn, seeInBrowserBtn,
          seeVideoTutorialBtn);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
