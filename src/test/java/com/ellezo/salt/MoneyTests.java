package com.ellezo.salt;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Test helpers for the subscription and credit tests.
 */
public final class MoneyTests {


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

    /**
     * Butterknife's click listeners ignore clicks until the main looper runs their re-enabling
     * post.
     */
    public static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
