/*
 * Turns the install referrer into a deep link. onReceive reads the "referrer" extra, and
 * parseReferrer URL-decodes it and splits it into key/value pairs in the caller's map. The
 * utm_content and utm_medium values then go through buildLink. The result starts SignupActivity as
 * a VIEW intent; a missing referrer or an empty value for either key ends the call without
 * starting anything.
 */
package com.ellezo.salt.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ellezo.salt.ui.SignupActivity;
import com.ellezo.salt.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the install referrer when the app is installed from Google Play.
 * <p/>
 * If the referrer carries a frame link and a medium, opens SignupActivity with the link built from them.
 */
public class InstallTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();

        Log.d("InstallTrackingReceiver", "onReceive intent action: " + action);
        Log.d("InstallTrackingReceiver", "onReceive intent data is null: " + (uri == null));
        String referrer = intent.getStringExtra("referrer");
        Log.d("InstallTrackingReceiver", "onReceive intent data is empty: " + TextUtils.isEmpty(referrer));

        // An absent or empty extra stops here, so parsing never sees null.
        if (referrer == null || referrer.length() == 0) {
            return;
        }

        Log.d("InstallTrackingReceiver", "onReceive referrer is: " + referrer);
        Map<String, String> referrerParsed = new HashMap<String, String>();

        parseReferrer(referrerParsed, referrer);

        String frameLink = referrerParsed.get("utm_content");
        Log.d("InstallTrackingReceiver", "onReceive frameLink is: " + frameLink);
        String medium = referrerParsed.get("utm_medium");
        Log.d("InstallTrackingReceiver", "onReceive medium is: " + medium);

        if (TextUtils.isEmpty(frameLink) || TextUtils.isEmpty(medium)) {
            return;
        }

        String link = buildLink(frameLink, medium);
        Log.d("InstallTrackingReceiver", "onReceive link is: " + link);

        Intent signupIntent = new Intent(context, SignupActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs NEW_TASK.
        signupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        signupIntent.setAction(Intent.ACTION_VIEW);
        signupIntent.setData(Uri.parse(link));

        context.startActivity(signupIntent);

        Log.d("InstallTrackingReceiver", "onReceive after startActivity: ");
    }

    private void parseReferrer(Map<String, String> referrerParsed, String r) {
        String referrer = null;
        try {
            // The whole string is decoded before splitting, so encoded ampersands and equals signs
            // become separators; a malformed escape throws IllegalArgumentException and leaves the
            // map empty.
            referrer = URLDecoder.decode(r, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d("InstallTrackingReceiver", "parseReferrer", e);
            return;
        } catch (IllegalArgumentException e) {
            Log.d("InstallTrackingReceiver", "parseReferrer", e);
            return;
        }

        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        String pairs[] = referrer.split("&");

        for (String pairStr : pairs) {
            String[] pair = pairStr.split("=");

            // Only pieces with exactly one equals sign are kept, so "k=a=b", "flag" and "k=" are
            // dropped; a repeated key keeps its last value.
            if (pair.length == 2) {
                referrerParsed.put(pair[0], pair[1]);

                Log.d("InstallTrackingReceiver", "parseReferrer pair: " + pair[0] + ", " + pair[1]);
            }
        }
    }

    private String buildLink(String frameLink, String medium) {
        return "http://app.example/link/" + frameLink + "/" + medium;
    }
}
