/*
 * Singleton that runs app startup and upgrade work by posting Runnables to the DispatchQueue named
 * taskQueue, away from the caller's thread. runStartupTasks schedules several jobs: fetching the
 * policy and terms links, a one-time share-map reset, a one-time example-logo load, promo expiry,
 * deep-link logo import, an RSS check and reporting app ids. Several jobs guard themselves with
 * preference flags so they run once per install. loadExampleLogo and expirePromoIfNeeded run
 * directly on the calling thread rather than on the queue. Firebase callbacks arrive
 * asynchronously, after their posted Runnable has returned.
 */
package com.ellezo.salt.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.installations.FirebaseInstallations;
import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.account.data.Links;
import com.ellezo.salt.classes.DispatchQueue;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.com.AwsClient;
import com.ellezo.salt.com.response.ServerResponse;
import com.ellezo.salt.config.RemoteConfig;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.rss.RssManager;
import com.revenuecat.purchases.Purchases;

import java.io.File;
import java.util.List;

import org.joda.time.LocalDate;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/*
        This class should be used to enqueue long tasks for run in different thread.
        Do not add tasks that block or even slow the UI here.
 */
public class TaskController {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile TaskController instance;
    /**
     * Every posted job in this class goes through this one queue.
     */
    private DispatchQueue dispatchQueue = new DispatchQueue("taskQueue");

    public static TaskController getInstance() {
        if (instance == null) {
            synchronized (TaskController.class) {
                if (instance == null) {
                    instance = new TaskController();
                }
            }
        }
        return instance;
    }

    /*
            This should check if the app was updated or newly installed and if so should run NEW INSTALL / UPGRADED code.
     */
    public void upgradeAppOperations() {
        // This will run the upgrade in the background thread of the task queue
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Reading the app version from the package manager
                        try {
                            final PackageManager packageManager = AppLoader.appContext.getPackageManager();
                            final String packageName = AppLoader.appContext.getPackageName();
                            // A saved version of 0 means first run. Examples: saved 0 and current
                            // 57 give oldVersion 57, so no upgrade runs and 57 is stored. Saved 50
                            // and current 57 run upgradeApp(50, 57) and store 57. Saved 60 and
                            // current 57 run no upgrade but still store 57.
                            final int currentVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
                            final int savedVersion = Preferences.getIntRes(R.string.pref_last_app_version, 0);
                            //old versions of each parameter are set to current version in new install case
                            final int oldVersion = savedVersion == 0 ? currentVersion : savedVersion;

                            // the app will be eligible for subs experiment if new user(doesn't have credits saved)
                            boolean isEligibleForSubExperiment = CreditManager.getCurrentCredits() <= 0;
                            // Recomputed on every run from the current credit balance rather than
                            // only on first install. A user whose credits are 0 or below at that
                            // moment becomes eligible.
                            SubsExpManager.getInstance().setEligibleForSubsExperiment(isEligibleForSubExperiment);
                            Timber.d("app eligible for subs experiment: %s", SubsExpManager.getInstance().isEligibleForSubsExperiment());

                            // if the old version is less than the current one we should do the upgrade
                            if (oldVersion < currentVersion) {
                                final UpgradeAppOps upgradeAppOps = new UpgradeAppOps();
                                upgradeAppOps.upgradeApp(oldVersion, currentVersion);
                            }
                            // previously saved version is default value of 0(first run)
                            // or it is different from the current version(existing users getting the update)
                            // update the version number in prefs
                            if (savedVersion != currentVersion) {
                                Preferences.putIntRes(R.string.pref_last_app_version, currentVersion);
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            // The exception comes from getPackageInfo, so the eligibility update,
                            // the upgrade and the version save are all skipped.
                            Log.error("TaskController", "upgradeAppOperations: Could not read package info", e);
                        }
                    }
                }
        );
    }

    /**
     * Waits for the Firebase app instance id, pairs it with the RevenueCat app user id and sends
     * both to the server through AwsClient. Nothing is sent if the task failed or either id is
     * empty.
     */
    private void reportAppIds() {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        FirebaseAnalytics.getInstance(AppLoader.appContext).getAppInstanceId()
                                .addOnCompleteListener(
                                        new OnCompleteListener<String>() {
                                            @Override
                                            public void onComplete(Task<String> task) {
                                                if (task.isSuccessful()) {
                                                    String appInstanceId = task.getResult();
                                                    String revCatId = Purchases.getSharedInstance().getAppUserID();
                                                    Timber.d("reportAppIds, revCat %s , Firebase app instance id is: %s", revCatId, appInstanceId);

                                                    if (!TextUtils.isEmpty(revCatId) && !TextUtils.isEmpty(appInstanceId)) {
                                                        AwsClient.getInstance().reportIds(revCatId, appInstanceId, TaskController::logReportResult);
                                                    }
                                                }
                                            }
                                        }
                                );
                    }
                });
    }

    /**
     * Only a Success status is logged. Other statuses produce no output.
     */
    private static void logReportResult(ServerResponse response) {
        if (response.getStatus() == ServerResponse.Status.Success) {
            Timber.d("reportIds to server succeed");
        }
    }

    /**
     * Should be run each time application is started.
     */
    public void runStartupTasks(Intent intent) {
        // Jobs are posted in this order. loadExampleLogo and expirePromoIfNeeded run immediately
        // on the caller's thread between the posts.
        scheduleFetchLinks();
        scheduleShareMigration();
        loadExampleLogo();
        expirePromoIfNeeded();
        checkDeepLink(intent);
        fetchRssFeeds();
        reportAppIds();
    }

    /**
     * Acts only on a link whose path is exactly the two segments action and addlogo, compared
     * ignoring case, and whose image_uri parameter is a non-empty http or https URI with a host.
     * Any other link is logged and ignored.
     */
    public void checkDeepLink(final Intent intent) {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        FirebaseDynamicLinks.getInstance()
                                .getDynamicLink(intent)
                                .addOnSuccessListener(
                                        new OnSuccessListener<PendingDynamicLinkData>() {
                                            @Override
                                            public void onSuccess(PendingDynamicLinkData data) {
                                                // data is null when the intent carries no dynamic
                                                // link.
                                                final Uri deepLink = data != null ? data.getLink() : null;
                                                Timber.d("checkDeepLink deepLink is: %s", deepLink);
                                                if (deepLink == null) {
                                                    return;
                                                }

                                                List<String> pathSegments = deepLink.getPathSegments();
                                                String imageUriString = deepLink.getQueryParameter("image_uri");

                                                // Requiring exactly two segments rejects paths with
                                                // extra or missing segments.
                                                if (pathSegments != null && pathSegments.size() == 2 && !TextUtils.isEmpty(imageUriString)) {
                                                    if ("action".equalsIgnoreCase(pathSegments.get(0)) && "addlogo".equalsIgnoreCase(pathSegments.get(1))) {
                                                        Timber.d("checkDeepLink imageUri string is: %s", imageUriString);

                                                        Uri imageUri = Uri.parse(imageUriString);
                                                        // Schemes such as content or file are dropped, so
                                                        // the link can only point the download at a network
                                                        // host.
                                                        if (!isRemoteImageUri(imageUri)) {
                                                            Timber.d("checkDeepLink ignoring image uri with scheme: %s", imageUri.getScheme());
                                                            return;
                                                        }
                                                        addLogoFromUri(imageUri);
                                                    }
                                                }
                                            }
                                        }
                                )
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.i("getDynamicLink:onFailure", e.getMessage());
                                            }
                                        }
                                );
                    }
                }
        );
    }

    /**
     * Requires a non-empty host and an http or https scheme, compared ignoring case. A relative or
     * opaque URI has no host and fails.
     */
    private static boolean isRemoteImageUri(Uri uri) {
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(uri.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    private void fetchRssFeeds() {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        RssManager.getInstance().checkForNewFeed();
                    }
                }
        );
    }

    /**
     * The preference flag makes this a one-time action per install. The flag is written right
     * after subscribing, without waiting for the save's result.
     */
    private void loadExampleLogo() {
        final boolean exampleLogoLoaded = Preferences.getBooleanRes(R.string.pref_loaded_example_logo_to_local_db,false);
        if (exampleLogoLoaded == false){
            // Points at the raw resource example_logo_en inside the com.ellezo.salt package.
            final Uri uri = Uri.parse("android.resource://com.ellezo.salt/raw/example_logo_en");
            // subscribeOn moves the save to an IO thread. subscribe with no observer discards the
            // result.
            LogoOperations.saveNewLogoObservable(AppLoader.appContext, uri)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
            Preferences.putBooleanRes(R.string.pref_loaded_example_logo_to_local_db,true);
        }
    }

    /**
     * On the first start with the promo active but no start date, today is stored as the start. On
     * later starts the promo is switched off once today reaches start plus one day. For example, a
     * promo started on day D lasts through D and ends on D+1, counting calendar days rather than
     * 24 elapsed hours.
     */
    private void expirePromoIfNeeded() {
        boolean promoActive = Preferences.getBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, false);
        if (promoActive) {
            final String startDateString = Preferences.getStringResOrDefault(R.string.pref_promo_50_percent_for_24_hours_date, "");
            if (TextUtils.isEmpty(startDateString)) {
                Preferences.putStringRes(R.string.pref_promo_50_percent_for_24_hours_date, LocalDate.now().toString());
            } else {
                final LocalDate startDate = new LocalDate(startDateString);
                final LocalDate expirationDate = startDate.plusDays(1);
                // !isBefore(expirationDate) is true when today is on or after the expiration date.
                if (!LocalDate.now().isBefore(expirationDate)) {
                    Preferences.putBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, false);
                }
            }
        }
    }

    private void scheduleShareMigration() {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        clearSharePictureMap();
                    }
                }
        );
    }

    /**
     * Runs once per install. It empties the stored share picture map, sets the handled flag, then
     * reloads package usage so ShareInfoUtils works from the emptied map.
     */
    private void clearSharePictureMap() {
        boolean mapObfuscationiHandled = Preferences.getBooleanRes(R.string.pref_bug_share_picture_map_obfuscation_v117_handled, false);
        if (!mapObfuscationiHandled) {
            Preferences.putStringRes(R.string.pref_share_picture_map, "");
            Preferences.putBooleanRes(R.string.pref_bug_share_picture_map_obfuscation_v117_handled, true);
            ShareInfoUtils.getInstance().reloadPackageUsage();
        }
    }

    private void scheduleFetchLinks() {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        fetchLinksAndInstallationId();
                    }
                }
        );
    }

    /**
     * Applies the remote config settings, reads general/links once and logs the installation id.
     * The try covers synchronous failures while setting up the read. Failures of the read itself
     * arrive through onCancelled.
     */
    private void fetchLinksAndInstallationId() {
        RemoteConfig.setConfigSettings();
        try {
            FirebaseDatabase.getInstance()
                    .getReference("general")
                    .child("links")
                    .addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    // getValue returns null when the links node is absent, and the
                                    // stored links are then left unchanged.
                                    Links links = snapshot.getValue(Links.class);
                                    if (links == null) {
                                        return;
                                    }
                                    // Overwrites the stored policy and terms links with the server
                                    // values whenever the links node has a value.
                                    Preferences.putStringRes(R.string.pref_privacy_policy_link, links.getPp());
                                    Preferences.putStringRes(R.string.pref_terms_of_service_link, links.getTos());
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.error("TaskController", "Failed to read links.", databaseError.toException());
                                }
                            });
        } catch (Exception e) {
            Log.error("TaskController", "Failed to read links.", e);
        }
        // read the installation id from FirebaseInstallations
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // The installation id is only logged and is not stored.
                        if (task.isSuccessful()) {
                            Timber.d("FirebaseInstallations id: %s", task.getResult());
                        }
                    }
                });
    }

    /**
     * Downloads the remote image into a temporary .png cache file on the queue, then saves it as a
     * logo on an IO thread and handles the result on the main thread. A failed save shows a toast.
     * A successful save notifies observers of EVENT_PERMISSION through runOnMainThread.
     */
    private void addLogoFromUri(final Uri imageUri) {
        dispatchQueue.post(
                new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("addLogoFromUri imageUri is: %s", imageUri);
                        // The remote image is downloaded first: the logo is copied through the
                        // ContentResolver, which reads local files only.
                        File imageFile = FileUtils.downloadToFile(imageUri.toString(), FileUtils.createTempCacheFile(AppLoader.appContext, ".png"));
                        // If downloadToFile returns null, the original remote URI is passed to
                        // saveNewLogoObservable instead of a local file URI.
                        LogoOperations.saveNewLogoObservable(AppLoader.appContext, imageFile != null ? Uri.fromFile(imageFile) : imageUri)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new AppObserver<Boolean>() {
                                            @Override
                                            public void onNext(Boolean success) {
                                                if (!success) {
                                                    Timber.d("addLogoFromUri observer error could not save logo");
                                                    Toast.makeText(AppLoader.appContext, AppLoader.appContext.getString(R.string.fragment_logo_list_could_not_load_logo_text), Toast.LENGTH_LONG).show();
                                                } else {
                                                    Utils.runOnMainThread(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Timber.d("addLogoFromUri notifying newLogoAdded");
                                                                    // ObserversCenter observers registered for
                                                                    // EVENT_PERMISSION are the ones told about the new
                                                                    // logo.
                                                                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_PERMISSION);
                                                                }
                                                            }
                                                    );
                                                }
                                            }
                                        }
                                );
                    }
                }
        );
    }
}
