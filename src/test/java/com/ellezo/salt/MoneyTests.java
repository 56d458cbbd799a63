package com.ellezo.salt;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Test helpers for the subscription and credit tests.
 */
public final class MoneyTests {

    /**
     * On a device FirebaseInitProvider starts Firebase; Robolectric starts no content provider by
     * itself.
     */
    public static void startFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Waits for a task that runs on a library's own threads.
     */
    public static void await(Task<?> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Puts the app in the free-trial arm of the subscription experiment, or back to the bundled
     * defaults (no arm).
     */
    public static void setExperimentArm(boolean inExperiment) throws InterruptedException {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        await(inExperiment
                ? config.setDefaultsAsync(Collections.<String, Object>singletonMap("subs_experiment_free_trial_low_price", true))
                : config.setDefaultsAsync(R.xml.remote_config_defaults));
    }
}
