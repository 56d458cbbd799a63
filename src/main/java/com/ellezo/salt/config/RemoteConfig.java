/*
 * Runs the Firebase Remote Config startup as a chain of asynchronous steps: apply settings, load
 * the bundled XML defaults, fetch, activate, then seed a credits preference. Only
 * setConfigSettings is public and starts the chain. Each step starts the next from its completion
 * listener, and only on success, so a failure at any stage is logged and ends the chain with no
 * retry. The package-private wrappers are the links the listeners call, and each delegates to a
 * private method that does the work.
 */
package com.ellezo.salt.config;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

import timber.log.Timber;

public abstract class RemoteConfig {

    /**
     * Second link, reached only after the settings task succeeds.
     */
    static void setDefaults() {
        setDefaultsAsync();
    }

    static void fetchConfig() {
        fetchRemoteConfig();
    }

    static void activateConfig() {
        activateFetchedConfig();
    }

    static void onConfigActivated() {
        setInitialCredits();
    }

    /**
     * Both results of a successful activate go on to seed credits. True means newly fetched values
     * were applied, and false means they were already active.
     */
    private static void activateFetchedConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.activate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Timber.d("Firebase remote config - %s", updated ? "activated fetched configs" : "the fetched configs were already activated by a previous call");
                            onConfigActivated();
                        }
                        else {
                            Timber.d("Firebase remote config activate failed");
                        }
                    }
                });
    }

    private static void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The no-argument fetch uses the minimum fetch interval from the applied settings, which
        // here are the builder defaults.
        Task<Void> fetchTask = remoteConfig.fetch();
        fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Timber.d("Firebase remote config fetch succeeded");
                    activateConfig();
                }
                else {
                    Timber.d("Firebase remote config fetch failed");
                }
            }
        });
    }

    private static void setDefaultsAsync() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults come from the res/xml resource, so keys stay readable before any fetch. If this
        // fails, no fetch is attempted.
        Task<Void> setDefaultsTask = remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        setDefaultsTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Timber.d("Firebase remote config setDefaultsAsync succeeded");
                    fetchConfig();
                }
                else {
                    Timber.d("Firebase remote config setDefaultsAsync failed");
                }
            }
        });
    }

    public static void setConfigSettings() {
        // No builder options are set, so this applies library-default settings. The chain's later
        // steps wait for it to finish.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Timber.d("Firebase remote config setConfigSettingsAsync succeeded");
                    setDefaults();
                }
                else {
                    Timber.d("Firebase remote config setConfigSettingsAsync failed");
                }
            }
        });
    }

    /**
     * Sets credits to 0 only while the stored flag is false, then sets the flag, so later
     * activations leave the current count alone. The credits are written before the flag, so if
     * only the first write lands, the next run writes 0 again.
     */
    private static void setInitialCredits() {
        if (!Preferences.getBooleanRes(R.string.pref_has_set_initial_credit, false)) {
            Preferences.putIntRes(R.string.pref_current_credits, 0);
            Preferences.putBooleanRes(R.string.pref_has_set_initial_credit, true);
        }
    }

}
