package com.ellezo.salt;

import com.ellezo.salt.ui.BoardHost;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

/**
 * Test helpers for the subscription and credit tests.
 */
public final class MoneyTests {

    /**
     * Puts the app in the free-trial arm of the subscription experiment, or back to the bundled
     * defaults (no arm).
     */
    public static void setExperimentArm(boolean inExperiment) throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Task<Void> defaults = inExperiment
                ? config.setDefaultsAsync(Collections.<String, Object>singletonMap("subs_experiment_free_trial_low_price", true))
                : config.setDefaultsAsync(R.xml.remote_config_defaults);
        BoardHost.await(defaults::isComplete);
    }
}
