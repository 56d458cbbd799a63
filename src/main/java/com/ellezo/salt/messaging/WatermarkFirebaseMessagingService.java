/*
 * Receives push messages and turns a non-empty data payload into a Bundle. It then posts that
 * Bundle to the main thread, where it is sent to every observer as an EVENT_CLOSE event. Messages
 * whose data map is empty go only to the superclass. New tokens are logged and nothing else.
 */
package com.ellezo.salt.messaging;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.utils.Utils;

import java.util.Map;

import timber.log.Timber;

public class WatermarkFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: " + remoteMessage.getData());
            // Declared final so the Runnable below can capture it; it is filled here on the
            // receiving thread before being handed over.
            final Bundle bundle = new Bundle();

            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Timber.d("getKey %s getValue %s", entry.getKey(), entry.getValue());
                // Keys come from a map, so each appears once and none is overwritten.
                bundle.putString(entry.getKey(), entry.getValue());
            }
            // Observers are notified through Utils.runOnMainThread, not on the thread that
            // delivered the message.
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_CLOSE, bundle);
                }
            });
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Timber.d("Refreshed token: %s", s);
    }
}
