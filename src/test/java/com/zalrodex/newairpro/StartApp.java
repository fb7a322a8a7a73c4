package com.zalrodex.newairpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.zalrodex.newairpro.utils.NotificationListener;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start: runs the app as Android would under Robolectric, with the database stand-in,
 * and for each screen it reaches prints the screen's name and writes target/screens/N-Name.png (and
 * N-Name-dialog.png for a dialog it shows). With -Dstart.granted=true the user has already granted the
 * permissions that the permission screen asks for; -Dstart.taps=id,id,... taps the view with the first id
 * on the first screen that has it, then the next id, and so on.
 * Not a test (surefire leaves it out unless asked for with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        if (Boolean.getBoolean("start.granted")) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ShadowSettings.setCanDrawOverlays(true);
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    new android.content.ComponentName(app, NotificationListener.class).flattenToString());
        }
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        int screens = 0;
        Dialog saved = null;
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
        taps.remove("");
        long seconds = Long.getLong("start.seconds", 30);
        for (int step = 0; intent != null || step < seconds * 4; step++) {
            if (intent != null && intent.getComponent() == null) {
                System.out.println("opens " + intent.getAction() + " " + intent.getData());
            } else if (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
                run(1);
                screens++;
                System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName());
                save(activity.getWindow().getDecorView(), screens + "-" + activity.getClass().getSimpleName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != saved && dialog.isShowing()) {
                    saved = dialog;
                    save(dialog.getWindow().getDecorView(), screens + "-" + activity.getClass().getSimpleName() + "-dialog");
                }
                View tap = taps.isEmpty() ? null : activity.findViewById(app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName()));
                if (tap != null) {
                    System.out.println("  tap: " + taps.remove(0));
                    tap.performClick();
                }
            }
            run(0.25);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the main looper run for the given seconds of app time while the database answers. */
    public static void run(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
