/*
 * Robolectric tests of two app services. A Firebase in-app message click must reach
 * ObserversCenter observers with the message's data entries, and an anonymous SaltAccount sign-in
 * must keep its user id and write user data to the realtime database. Both tests wait for
 * asynchronous work, either by idling the main looper or through Idle.until.
 */
package com.ellezo.salt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.classes.ObserversCenter;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void inAppMessageClickPostsItsLinksToTheMainScreen() {
        final Bundle[] posted = new Bundle[1];
        // A one-slot array is used because the lambda can only assign through an effectively final
        // holder; it keeps the first param of the last event posted.
        ObserversCenter.ObserversCenterDelegate observer = (code, params) -> posted[0] = (Bundle) params[0];
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_MESSAGE_CLICKED);
        // The observer is removed in finally, so it cannot leak into other tests through the
        // singleton ObserversCenter.
        try {
            Map<String, String> data = new HashMap<>();
            data.put("poster_maker", "https://photoapp.example/poster");
            FirebaseInAppMessaging.getInstance().clickMessage(
                    new InAppMessage(new CampaignMetadata("spring"), data), new Action("https://photoapp.example/"));
            // Runs the posts queued on the main looper, so the observer has been called before the
            // asserts.
            ShadowLooper.idleMainLooper();

            assertNotNull(posted[0]);
            assertEquals("open_link", posted[0].getString("action"));
            assertEquals("https://photoapp.example/poster", posted[0].getString("poster_maker"));
            // The message data has no logo_maker entry, so that key must come through absent.
            assertEquals(null, posted[0].getString("logo_maker"));
        } finally {
            ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_MESSAGE_CLICKED);
        }
    }

    @Test
    public void anonymousUserKeepsItsIdAndItsData() throws Exception {
        SaltAccount.loginAnonymously();
        Idle.until(() -> SaltAccount.getCurrentUserId() != null);
        String uid = SaltAccount.getCurrentUserId();
        // A second anonymous login while already signed in must not create a new user.
        SaltAccount.loginAnonymously();
        assertEquals(uid, SaltAccount.getCurrentUserId());

        SaltAccount.updateUserData(Collections.singletonMap("business_category", "Bakery"));
        // Waits until the value written under this user's node in users reads back as Bakery.
        Idle.until(() -> "Bakery".equals(FirebaseStart.read(FirebaseDatabase.getInstance()
                .getReference("users").child(uid).child("business_category")).getValue(String.class)));
    }
}
