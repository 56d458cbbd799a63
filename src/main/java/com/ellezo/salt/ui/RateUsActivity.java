/*
 * Hosts a short chain of rating dialogs on a screen with no title bar. onCreate shows the star
 * dialog, whose callback leads either to the store prompt or to the improvement prompt. Each
 * prompt's answer opens the store, starts a feedback email or just closes the screen. The dialog
 * on screen is tracked in dialogFragment, and each callback dismisses it before acting. Each path
 * that closes the screen goes through onBackPressed, which sets RESULT_OK first.
 */
package com.ellezo.salt.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ellezo.salt.R;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.EmailUtil;

public class RateUsActivity extends FragmentActivity implements
        RateUsFragment.RateUsFragmentListener, RateUsInStoreFragment.RateUsInStoreFragmentListener,
        ShouldImproveFragment.ShouldImproveFragmentListener {
    /**
     * The dialog on screen now. Each show method sets it, and the callbacks dismiss it and set it
     * to null.
     */
    DialogFragment dialogFragment;

    /**
     * The same object as this, stored in onCreate; the feedback thread uses it to start the email
     * chooser.
     */
    Context activity;

    private void showRateUsDialog() {
        dialogFragment = RateUsFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialog_tag_rate_us");
        // Not cancelable, so the dialog's default back and outside-touch handling won't close it.
        // Each fragment handles the back key itself in onResume.
        dialogFragment.setCancelable(false);
    }

    /**
     * Returns false instead of throwing when no app can handle the intent, which lets
     * openGooglePlay try its second address.
     */
    private boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.error("RateUsActivity", "MyStartActivity", e);
            return false;
        }
    }

    private void sendFeedbackEmail() {
        // The chooser is built and started on a separate thread with FLAG_ACTIVITY_NEW_TASK. Any
        // exception is logged rather than thrown.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Intent intent = Intent.createChooser(EmailUtil.createFeedbackEmailIntent(activity), getString(R.string.action_send_email_with));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.error("RateUsActivity", "openFeedbackEmailCompose", e);
                }
            }
        };
        thread.start();
    }

    private void showRateUsInStoreDialog() {
        dialogFragment = RateUsInStoreFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialog_tag_rate_us_in_store");
        dialogFragment.setCancelable(false);
    }

    /**
     * Tries the Play Store address first and then the market address, and shows a toast only if
     * neither can be opened.
     */
    private void openGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Definitions.saltPlayStoreUrl));
        if (!startActivitySafely(intent)) {
            intent.setData(Uri.parse(Definitions.saltMarketUrl));
            if (!startActivitySafely(intent)) {
                Toast.makeText(this, getString(R.string.toast_could_not_open_google_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showShouldImproveDialog() {
        dialogFragment = ShouldImproveFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialog_tag_should_improve");
        dialogFragment.setCancelable(false);
    }

    /**
     * 10, sent for five stars, moves to the store prompt; 11, sent for fewer stars, moves to the
     * improvement prompt; 12, sent by the later button, closes the screen. Any other value only
     * dismisses the dialog and leaves the screen open.
     */
    @Override
    public void onRatingAction(final int choice) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        if (choice == 10) {
            showRateUsInStoreDialog();
        } else if (choice == 11) {
            showShouldImproveDialog();
        } else if (choice == 12) {
            onBackPressed();
        }
    }

    @Override
    public void onDismissed() {
        onBackPressed();
    }

    /**
     * Only action 10 starts the feedback email, and every action then closes the screen.
     */
    @Override
    public void onOptionSelected(final int action) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        if (action == 10) {
            sendFeedbackEmail();
        }

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before closing, so the caller gets RESULT_OK whichever path ends the
        // flow.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rate_us);
        activity = this;
        showRateUsDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 10 opens the store. 12, sent by the later button, and any other value skip that step, and
     * every choice closes the screen.
     */
    @Override
    public void onStoreAction(final int choice) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        if (choice == 10) {
            openGooglePlay();
        }

        onBackPressed();
    }
}
