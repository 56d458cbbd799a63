package com.ellezo.salt;

import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.Map;

import timber.log.Timber;

/**
 * The app as Android starts it. On a device the manifest's start-up providers (Firebase, Facebook)
 * run before AppLoader.onCreate; Robolectric creates none, so this does their part first. Each test
 * has its own app and files dir, so what a library kept from an earlier test is let go.
 */
public class TestAppLoader extends AppLoader {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
        Timber.uprootAll();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
