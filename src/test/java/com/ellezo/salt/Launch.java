package com.ellezo.salt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as Android would: AppLoader, then the launcher activity. Prints the
 * texts the screen shows and writes a picture of it to target/screen.png.
 * Run with: mvn -q test -Dtest=Launch (add -Dlaunch.agreed=true to skip the first-run intro)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName());
        // -Dlaunch.agreed=true starts as a user who already agreed to the terms: the editor shows.
        if (Boolean.getBoolean("launch.agreed")) {
            com.ellezo.salt.classes.Preferences.putBooleanRes(R.string.pref_user_agreed_to_terms_of_service, true);
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppLoader.appContext.getPackageName());
        ResolveInfo launcher = AppLoader.appContext.getPackageManager().resolveActivity(main, 0);
        main.setClassName(AppLoader.appContext, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // An activity that finishes in onCreate goes no further, as on a device.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();

        // The launcher may hand over to another screen (the intro on a first run).
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && activity.isFinishing()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
