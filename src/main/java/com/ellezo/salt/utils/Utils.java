/*
 * Gathers static helpers that screens call directly: opening store pages and sibling apps, posting
 * work to the main or background thread, share and social intents, screen and bar measurements,
 * lifecycle checks, and small formatting and validation helpers. Store links go through
 * openUrlOrFallback, which tries a primary URI, then a fallback, then shows a toast. Launch
 * helpers check isPackageInstalled first and either start the installed app or fall back to a
 * store page or an ObserversCenter event posted via runOnMainThread. Threading relies on
 * AppLoader's shared handler and executor existing before any call.
 */
package com.ellezo.salt.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.mile.utils.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public abstract class Utils {

    /**
     * Both attempts reuse one ACTION_VIEW intent with its data swapped. startActivitySafely
     * catches any exception, so an unhandled URI just moves on to the fallback, and the toast
     * shows only when both fail.
     */
    private static void openUrlOrFallback(final Context context, final String primaryUrl,
                                          final String fallbackUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(primaryUrl));
        if (!startActivitySafely(context, intent)) {
            intent.setData(Uri.parse(fallbackUrl));
            if (!startActivitySafely(context, intent)) {
                Toast.makeText(context,
                        context.getString(R.string.toast_could_not_open_google_play),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public static void openPrimaryStore(final Context context) {
        openUrlOrFallback(context, Definitions.linkInBioMarketUrl, Definitions.linkInBioPlayStoreUrl);
    }


    /**
     * A null or finishing activity makes this a no-op. When the logo-maker package is installed
     * its launch intent is started, and any failure there ends in a retry toast; otherwise the
     * secondary store page opens.
     */
    public static void launchAppOrOpenStore(Activity a) {
        if (a == null || a.isFinishing()) {
            return;
        }

        if (isPackageInstalled(a, Definitions.logoMakerPackage)) {
            //launch app
            try {
                a.startActivity(a.getPackageManager().getLaunchIntentForPackage(Definitions.logoMakerPackage));
            } catch (Exception e) {
                Toast.makeText(a, R.string.error_general_try_again, Toast.LENGTH_SHORT).show();
            }
        } else {
            //open play store
            openSecondaryStore(a);
        }
    }

    public static void openSecondaryStore(final Context context) {
        openUrlOrFallback(context, Definitions.logoMakerMarketUrl, Definitions.logoMakerPlayStoreUrl);
    }

    /**
     * Goes through tryStartActivity, which catches only ActivityNotFoundException, so other start
     * failures reach the caller.
     */
    public static void openDynamicLink(Activity a, String link) {
        Timber.d("openOuterDynamicLink linkStr: %s", link);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(link));
        tryStartActivity(a, marketIntent);
    }

    /**
     * Same flow as launchAppOrOpenStore for the poster-maker package, falling back to the
     * alternate store page.
     */
    public static void launchSecondAppOrOpenStore(Activity a) {
        if (a == null || a.isFinishing()) {
            return;
        }

        if (isPackageInstalled(a, Definitions.posterMakerPackage)) {
            //launch app
            try {
                a.startActivity(a.getPackageManager().getLaunchIntentForPackage(Definitions.posterMakerPackage));
            } catch (Exception e) {
                Toast.makeText(a, R.string.error_general_try_again, Toast.LENGTH_SHORT).show();
            }
        } else {
            //open play store
            openAlternateStore(a);
        }
    }

    public static void openAlternateStore(final Context context) {
        openUrlOrFallback(context, Definitions.posterMakerMarketUrl, Definitions.posterMakerPlayStoreUrl);
    }

    public static void openThirdStore(final Context context) {
        openUrlOrFallback(context, Definitions.saltMarketUrl, Definitions.saltPlayStoreUrl);
    }

    public static void runOnBackground(Runnable r) {
        AppLoader.backgroundExecutor.execute(r);
    }

    public static void runOnMainThread(Runnable r) {
        runOnMainThreadDelayed(r, 0);
    }

    /**
     * A zero delay uses post instead of postDelayed; either way the runnable runs later on the
     * main looper, never inline, even from the main thread.
     */
    public static void runOnMainThreadDelayed(Runnable r, long timeMillis) {
        if (timeMillis == 0) {
            AppLoader.mainHandler.post(r);
        } else {
            AppLoader.mainHandler.postDelayed(r, timeMillis);
        }
    }

    /**
     * shareApp and shareAppIos differ only in which link string ends the share text.
     */
    public static void shareApp(Context context) {
        startActivitySafely(context, createShareIntent(context, false));
    }

    public static void shareAppIos(Context context) {
        startActivitySafely(context, createShareIntent(context, true));
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        if (Constants.SUPPORTS_STATUS_BAR_COLOR) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static String formatDuration(long itemDuration) {
        // The cast binds tighter than the division, so itemDuration becomes an int first. For
        // example, 3725000 ms gives 3725 s, so h=1, m=2, s=5 and "1:02:05"; 65000 ms gives
        // "01:05"; 5000 ms gives "0:05".
        int seconds = (int) itemDuration / 1000;
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = seconds / (60 * 60);
        String displayDuration;

        if (h > 0) {
            displayDuration = String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s); //h - no leading zero
        } else if (m > 0) {
            displayDuration = String.format(Locale.ENGLISH, "%02d:%02d", m, s); //m has leading zero
        } else {
            displayDuration = String.format(Locale.ENGLISH, "0:%02d", s);
        }
        return displayDuration;
    }

    /**
     * Catches only ActivityNotFoundException; startActivitySafely below catches every Exception
     * and also returns false.
     */
    public static boolean tryStartActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "tryStartActivity");
        }
        return false;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            Timber.e(e, "tryStartActivity");
        }

        return false;
    }

    /**
     * Like launchAppOrOpenStore, but when the logo-maker package is missing it posts EVENT_DELETE
     * instead of opening a store. UpgradeAppOps posts the same event for its logo-maker promo.
     */
    public static void openLogoMakerOrDialog(Activity a) {
        if (a == null || a.isFinishing()) {
            return;
        }

        if (isPackageInstalled(a, Definitions.logoMakerPackage)) {
            //launch app
            try {
                a.startActivity(a.getPackageManager().getLaunchIntentForPackage(Definitions.logoMakerPackage));
            } catch (Exception e) {
                Toast.makeText(a, R.string.error_general_try_again, Toast.LENGTH_SHORT).show();
            }
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_DELETE);
                }
            });
        }
    }

    public static void openLogoMaker(Activity a) {
        openLogoMakerWithCategory(a, false);
    }

    /**
     * Checks the poster-maker package; with showLogoCategory set, a deep-link URI becomes the
     * launch intent's data. Any failure getting or starting the intent ends in a retry toast. When
     * the package is missing, EVENT_UPDATE is posted instead.
     */
    public static void openLogoMakerWithCategory(Activity a, boolean showLogoCategory) {
        if (a == null || a.isFinishing()) {
            return;
        }

        if (isPackageInstalled(a, Definitions.posterMakerPackage)) {
            //launch app
            try {
                Intent intent = a.getPackageManager().getLaunchIntentForPackage(Definitions.posterMakerPackage);

                if (showLogoCategory) {
                    intent.setData(Uri.parse("postermakerapp://postermaker?action=show&category=logo"));
                }
                a.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(a, R.string.error_general_try_again, Toast.LENGTH_SHORT).show();
            }
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_UPDATE);
                }
            });
        }
    }

    /**
     * Scales by display density: at density 3.0, 16 dp gives 48.0 px; dpToPxRounded then rounds,
     * so 10.5 becomes 11.
     */
    public static float dpToPx(Context c, int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    public static int dpToPxRounded(Context c, int dp) {
        return Math.round(dpToPx(c, dp));
    }

    /**
     * Worker threads for loading images: one per processor core, at most maxThreads.
     */
    public static int getThreadCount(Context context, int maxThreads) {
        // With 8 cores and maxThreads 4 this gives 4, and with 2 cores it gives 2; the outer max
        // keeps the result at 1 or more even when maxThreads is 0.
        return Math.max(1, Math.min(maxThreads, Runtime.getRuntime().availableProcessors()));
    }

    /**
     * Integer division truncates: 1999999 ns becomes 1 ms.
     */
    public static long nanosToMillis(long nanoTime) {
        return nanoTime / 1000000;
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;

        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                    .getDisplayMetrics());
        }

        // The returned height comes from this lookup, in pixels, and is 0 when the theme has no
        // actionBarSize. recycle must come after the read because TypedArrays are pooled.
        TypedArray styledAttributes = context.getTheme().
                obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        // getIdentifier returns 0 when the platform lacks this dimen, which leaves the height at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static Intent createShareIntent(Context context, boolean forIos) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Prefix and link are joined with no separator, so any space between them must be part of
        // the prefix string.
        share.putExtra(Intent.EXTRA_TEXT, String.format("%s%s",
                context.getString(R.string.share_app_msg_prefix),
                context.getString(forIos ? R.string.share_app_link_ios : R.string.share_app_link)));
        return share;
    }

    /**
     * Display.getSize can leave out areas taken by system decorations; getScreenWidth reads x from
     * the same kind of Point.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(final Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(final Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isSupportedDevice() {
        return true;
    }

    /**
     * Does nothing when the input method service or the view is missing; the view only supplies
     * the window token.
     */
    public static void hideKeyboard(Context c, View v) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Any failure of getPackageInfo, not only a missing package, is logged and read as not
     * installed.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            Timber.e(e, "Could not retrieve package info for: " + packageName);
            return false;
        }
    }

    /**
     * isFragmentNotReady skips the isAdded check, so a fragment with a context and a live activity
     * that is not added counts as neither ready nor not ready.
     */
    public static boolean isFragmentReady(Fragment fragment) {
        return fragment != null && fragment.getContext() != null && !isActivityGone(fragment.getActivity()) && fragment.isAdded();
    }

    public static boolean isFragmentNotReady(Fragment fragment) {
        return fragment == null || fragment.getContext() == null || isActivityGone(fragment.getActivity());
    }

    /**
     * Checks the MIME type of the uri resource.
     *
     * @param uri uri
     * @return true if the MIME is png
     */
    public static boolean isPngUri(Uri uri) {
        // getType can return null for an unknown URI, which isEmpty covers; the match ignores
        // case, so "IMAGE/PNG" also passes.
        String type = AppLoader.appContext.getContentResolver().getType(uri);

        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("image/png");
    }

    /**
     * Checks the MIME type of the file through its app file uri.
     *
     * @param file file
     * @return true if the MIME is png
     */
    public static boolean isPngFile(File file) {
        // The app file URI lets the content resolver report a type; the test then matches
        // isPngUri.
        Uri uri = FileUtils.getAppFileUri(file);
        String type = AppLoader.appContext.getContentResolver().getType(uri);

        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("image/png");
    }

    /**
     * A null context, a missing ConnectivityManager or no active network all count as
     * disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (connectivityManager != null) {
            netInfo = connectivityManager.getActiveNetworkInfo();
        }
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * matches() needs the whole sequence to fit Patterns.EMAIL_ADDRESS, so leading or trailing
     * spaces fail.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }

        Pattern pattern;
        Matcher matcher;

        pattern = Patterns.EMAIL_ADDRESS;
        matcher = pattern.matcher(target);
        return matcher.matches();
    }

    public static Intent createFacebookIntent(PackageManager packageManager, String fbUrl) {
        Uri uri;

        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            uri = Uri.parse("fb://page/100000000000000");
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse(fbUrl);
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * When com.instagram.android is installed, the intent uses the _u/ profile path and is pinned
     * to that package; otherwise the plain profile URL goes to any handler.
     */
    public static Intent createInstagramIntent(PackageManager packageManager, String igUsername) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            packageManager.getPackageInfo("com.instagram.android", 0);
            uri = Uri.parse("http://instagram.com/_u/" + igUsername);
            intent.setPackage("com.instagram.android");
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse("http://instagram.com/" + igUsername);
        }

        intent.setData(uri);

        return intent;
    }

    public static Intent createFacebookPageIntent(Context context) {
        return createFacebookIntent(context.getPackageManager(), "http://www.facebook.com/pages/Example-app/100000000000000");
    }

    public static Intent createInstagramAppIntent(Context context) {
        return createInstagramIntent(context.getPackageManager(), "example_app");
    }

    /**
     * A thumbnail fills one cell of the media grids: the screen width split over their columns.
     */
    public static int getThumbnailWidth(Activity activity) {
        // For example, a 1080 px screen over 3 columns gives 360 px; integer division drops the
        // remainder, so 1000 px gives 333.
        return getScreenWidth(activity) / activity.getResources().getInteger(R.integer.image_column_count);
    }

    /**
     * Thumbnails are square, so height equals width.
     */
    public static int getThumbnailHeight(Activity activity) {
        return getThumbnailWidth(activity);
    }

    /**
     * API 24 brings the animated SeekBar.setProgress(int, boolean) the option panels use for
     * rotation, opacity and line spacing.
     */
    public static boolean isNougatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }
}
