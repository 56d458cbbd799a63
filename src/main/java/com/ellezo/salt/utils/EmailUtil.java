package com.ellezo.salt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DeviceObject;
import com.ellezo.salt.logging.Log;

public abstract class EmailUtil {
    /**
     * Builds a SEND intent, restricted to mail apps by a SENDTO mailto selector, with the feedback
     * address, subject and device details. The log file is attached as a stream extra.
     */
    public static Intent createFeedbackEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        DeviceObject deviceObject = ComUtils.getDeviceObject(context);

        String emailtxt = context.getResources().getString(R.string.feedback_email_address);
        String subjecttxt = context.getResources().getString(R.string.feedback_email_title);
        // Two line separators leave an empty line after the device info.
        String bodytxt = deviceObject.toString() + System.lineSeparator() + System.lineSeparator();

        // Each part is URI-encoded so spaces, ampersands and newlines cannot break the mailto
        // query.
        intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(emailtxt) //to
                + "?subject=" + Uri.encode(subjecttxt)//title
                + "&body=" + Uri.encode(bodytxt))));//body
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailtxt});
        intent.putExtra(Intent.EXTRA_SUBJECT, subjecttxt);
        intent.putExtra(Intent.EXTRA_TEXT, bodytxt);

        intent.putExtra(Intent.EXTRA_STREAM, Log.getLogsUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }
}
