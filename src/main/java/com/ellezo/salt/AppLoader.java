/*
 * Sets up the app process. onCreate first stores the application context and a main-thread handler
 * in static fields, and only then calls initLibraries, which depends on both. initLibraries sets
 * up logging, Joda time, Auth.initAmplify, ServerCom, saved session state, image loading,
 * option-screen animations, an in-app message click listener and purchases. Other code reaches the
 * shared background queue and its Executor through static members. WorkManager receives a default
 * configuration when it first asks for one.
 */
package com.ellezo.salt;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.ellezo.salt.classes.DispatchQueue;
import com.ellezo.salt.classes.FirebaseInAppMessageClickListener;
import com.ellezo.salt.classes.ImageFileLoader;
import com.ellezo.salt.classes.SessionInfo;
import com.ellezo.salt.com.Auth;
import com.ellezo.salt.communication.ServerCom;
import com.ellezo.salt.logging.LogTree;
import com.ellezo.salt.utils.ShareInfoUtils;
import com.ellezo.salt.utils.Syek;
import com.ellezo.salt.utils.navigation.OptionsNavigator;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.concurrent.Executor;

import timber.log.Timber;

public class AppLoader extends MultiDexApplication implements Configuration.Provider {

    /**
     * One named queue shared by the whole app; backgroundExecutor adapts it to Executor by passing
     * each Runnable to its post method.
     */
    public static DispatchQueue backgroundQueue = new DispatchQueue("bgQueue");
    public static final Executor backgroundExecutor = backgroundQueue::post;
    /**
     * Both fields are volatile, so values written in onCreate on the main thread are seen by other
     * threads that read them later.
     */
    public static volatile Context appContext;
    public static volatile Handler mainHandler;

    /**
     * Runs after appContext is set, because LogTree, JodaTimeAndroid, ServerCom, SessionInfo and
     * ImageFileLoader are all handed that context. Planting the LogTree first lets the later
     * Timber.d call reach it.
     */
    private void initLibraries() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Timber.plant(new LogTree(appContext));

        JodaTimeAndroid.init(appContext);

        Auth.initAmplify(appContext);

        ServerCom.getInstance().init(appContext);
        SessionInfo.getInstance().loadFromPreferences(appContext);

        ImageFileLoader.getInstance().init(appContext);
        ShareInfoUtils.getInstance();

        OptionsNavigator.getInstance().setAnimations(R.id.main_options_content,
                R.anim.slide_up, R.anim.slide_down,
                R.anim.slide_up, R.anim.slide_down);

        FirebaseInAppMessageClickListener listener = new FirebaseInAppMessageClickListener();
        FirebaseInAppMessaging.getInstance().addClickListener(listener);

        Timber.d("init");

        // Purchases is configured with this application and the client secret returned by
        // Syek.getClientSecret.
        Purchases.configure(new PurchasesConfiguration.Builder(this, Syek.getClientSecret()).build());
    }

    @Override
    public void onCreate() {
        // Both static fields are filled before super.onCreate and initLibraries, so any code that
        // runs during those calls can already read them.
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());

        super.onCreate();

        initLibraries();
    }

    /**
     * WorkManager's start-up provider is not merged: WorkManager initialises itself with this
     * configuration on first use.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Builds the library's default configuration with no custom executor or worker factory.
        return new Configuration.Builder().build();
    }
}
