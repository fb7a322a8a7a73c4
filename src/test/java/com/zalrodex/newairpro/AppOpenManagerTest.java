package com.zalrodex.newairpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    @Test
    public void firstForegroundLoadsALaterOneShowsTheAdAndDismissalLoadsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppCheck keeps no reference: the manager is one of the app's activity lifecycle callbacks.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.zalrodex.newairpro.lifecycle-process");

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        DatabaseServer.idleUntil(() -> manager.appOpenAd != null);
        AppOpenAd first = manager.appOpenAd;

        controller.pause().stop();
        // ProcessLifecycleOwner reports ON_STOP 700 ms after the last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start();
        assertSame(controller.get(), manager.currentActivity);
        // Only a shown and dismissed ad is replaced: loadAd keeps an unused one.
        DatabaseServer.idleUntil(() -> manager.appOpenAd != null && manager.appOpenAd != first);

        // A missing unit id loads nothing, here or on the splash; each holds one listener.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DatabaseServer.idleUntil(() -> splash.remoteAdId != null);
        database.put("AppOpen", JSONObject.NULL);
        DatabaseServer.idleUntil(() -> splash.remoteAdId == null);
        assertEquals(2, ShadowLog.getLogsForTag("firebasedataget").stream().filter(log -> log.msg.equals("Openads: null")).count());
    }
}
