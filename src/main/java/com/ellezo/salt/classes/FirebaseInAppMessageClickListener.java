/*
 * Handles a click on a Firebase in-app message by logging its action URL and campaign name. When
 * the message carries custom data, it packs an "open_link" action and any logo_maker or
 * poster_maker values into a Bundle. It then broadcasts that Bundle as EVENT_MESSAGE_CLICKED
 * through ObserversCenter on the main thread.
 */
package com.ellezo.salt.classes;

import android.os.Bundle;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.ellezo.salt.utils.Utils;

import java.util.Map;

import timber.log.Timber;

public class FirebaseInAppMessageClickListener implements FirebaseInAppMessagingClickListener {
    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {
        try {
            String urlString = action.getActionUrl();
            CampaignMetadata metadata = inAppMessage.getCampaignMetadata();
            Map<String, String> data = inAppMessage.getData();

            Timber.d("Url %s", urlString);
            if (metadata != null) {
                Timber.d("CampaignName %s", metadata.getCampaignName());
            }

            // A message without custom data stops here, so observers are not notified at all; the
            // action URL is only logged, never passed on.
            if (data == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("action", "open_link");

            // Each key is copied only when present, so observers must expect a bundle holding only
            // the action entry when neither key is set.
            if (data.containsKey("logo_maker")) {
                Timber.d("messageClicked logo_maker: %s" ,data.get("logo_maker"));
                bundle.putString("logo_maker", data.get("logo_maker"));
            }

            if (data.containsKey("poster_maker")) {
                Timber.d("messageClicked poster_maker: %s" ,data.get("poster_maker"));
                bundle.putString("poster_maker", data.get("poster_maker"));
            }

            // Observers receive the bundle from the Runnable passed to Utils.runOnMainThread, not
            // from this callback.
            Utils.runOnMainThread(new Runnable() {
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_MESSAGE_CLICKED, bundle);
                }
            });
        } catch (Exception e) {
            // Any failure, such as a null action, is logged here rather than thrown back into the
            // in-app messaging callback.
            Timber.e(e, "messageClicked");
        }
    }
}
