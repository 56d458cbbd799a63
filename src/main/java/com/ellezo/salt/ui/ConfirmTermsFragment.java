/*
 * Shows a modal terms-of-service dialog whose message holds tappable terms and privacy-policy
 * links, and records the user's agreement in preferences. onCreateDialog fills the content with
 * the spanned text from buildTermsText and removes every way to close the dialog except the agree
 * button. Each link opens its address from preferences, or from a bundled string when none is
 * stored, through an ACTION_VIEW intent.
 */
package com.ellezo.salt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.Utils;

public class ConfirmTermsFragment extends DialogFragment {
    public static ConfirmTermsFragment newInstance() {
        ConfirmTermsFragment dialogFragment = new ConfirmTermsFragment();
        return dialogFragment;
    }

    /**
     * Formats the message with the two labels and finds each label by indexOf in the formatted
     * text, then covers that range with both a click span and a colour span. Each label must
     * appear in the message, since a -1 from indexOf would make setSpan throw.
     */
    private CharSequence buildTermsText() {
        ClickableSpan spanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // A stored preference value takes priority, and the bundled link string is the
                // default.
                String url = Preferences.getStringResOrDefault(R.string.pref_privacy_policy_link,
                        getString(R.string.general_privacy_policy_link));
                openUrl(url);
            }
        };

        ClickableSpan spanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = Preferences.getStringResOrDefault(R.string.pref_terms_of_service_link,
                        getString(R.string.general_terms_of_service_link));
                openUrl(url);
            }
        };
        String terms = getString(R.string.general_terms);
        String privacy = getString(R.string.general_privacy_policy);
        String message = String.format(getString(R.string.confirm_terms_message), terms, privacy);
        int posPrivacy = message.indexOf(privacy);
        int posTerms = message.indexOf(terms);
        SpannableStringBuilder stext = new SpannableStringBuilder(message);
        // Exclusive-exclusive ranges keep text inserted at either edge out of the link, and each
        // colour span covers exactly the same range as its click span.
        stext.setSpan(spanPrivacyPolicy, posPrivacy, posPrivacy + privacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stext.setSpan(new ForegroundColorSpan(ColorCompat.getColor(getContext(), R.color.theme_blue_very_dark)), posPrivacy,
                posPrivacy + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stext.setSpan(spanTerms, posTerms, posTerms + terms.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stext.setSpan(new ForegroundColorSpan(ColorCompat.getColor(getContext(), R.color.theme_blue_very_dark)), posTerms,
                posTerms + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stext;
    }

    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        Utils.startActivitySafely(getActivity(), i);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View vContentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_confirm_terms_dialog, null);
        TextView tvMessage = (TextView) vContentView.findViewById(R.id.message_tv);
        tvMessage.setText(buildTermsText());
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.share_dialog));
        builder.setView(vContentView);
        builder.setPositiveButton(R.string.general_agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The agreement is stored only here, because this button is the dialog's only way
                // out.
                Preferences.putBooleanRes(R.string.pref_user_agreed_to_terms_of_service, true);
                dialog.dismiss();
            }
        });
        builder.setTitle(getString(R.string.general_terms_of_service));
        // Together with the outside-touch setting and the key listener below, this leaves the
        // agree button as the only way to close the dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Prevent dialog cancelation when back button is pressed
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }
}
