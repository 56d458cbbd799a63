/*
 * Shows a promo screen in front of the page flow. When the stored preference says a card was
 * already created, it opens PageFlowActivity at once and finishes. Otherwise its next button opens
 * the flow and its back button just closes the screen.
 */
package com.ellezo.salt.pageflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.databinding.ActivityPageFlowPromoBinding;

public class PageFlowPromoActivity extends AppCompatActivity {
  private ActivityPageFlowPromoBinding binding;

  private void setupButtons() {
    binding.toolbarBtnBack.setOnClickListener(this::onSkipClicked);

    binding.nextBtn.setTitle(R.string.page_flow_promo_button);
    binding.nextBtn.setListener(this::openPageFlow);
  }

  private void openPageFlow() {
    Intent intent = new Intent(PageFlowPromoActivity.this, PageFlowActivity.class);
    startActivity(intent);
    // Finishing here takes the promo screen off the back stack, so Back from PageFlowActivity does
    // not return to it.
    finish();
  }

  private void onSkipClicked(View view) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityPageFlowPromoBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    boolean hasCard = Preferences.getBooleanRes(R.string.pref_page_flow_card_created, false);
    if (hasCard) { //if user already made card, just go directly to the PageFlowActivity.
      // The layout is already set, but its buttons are never wired on this path, because
      // openPageFlow finishes the activity.
      openPageFlow();
    } else { //else setup the promo screen and its button click listener.
      setupButtons();
    }
  }
}
