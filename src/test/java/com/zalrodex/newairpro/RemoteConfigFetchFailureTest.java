/*
 * Serves a plain string in place of a template, so the fetch fails. The test checks that nothing
 * is fetched or activated and that the defaults bring up no update dialog.
 */
package com.zalrodex.newairpro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ConfigValueHandler;
import unnamed.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetchFailureTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    @BeforeClass
    public static void serveNoTemplate() throws Exception {
        database.put("RemoteConfig", "not a template");
    }

    @Test
    public void failedFetchActivatesNothingAndDefaultsShowNoDialog() throws Exception {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The executor runs one task at a time: this one ends after the fetch.
        CountDownLatch fetched = new CountDownLatch(1);
        // This task is queued behind the fetch, so the latch opening means the fetch has ended.
        remoteConfig.executor.execute(fetched::countDown);
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // Runs any results that were posted back to the main thread before the caches are read.
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed fetch, both the fetched cache and the activated cache stay empty.
        assertNull(ConfigValueHandler.getConfigsFromCache(remoteConfig.fetchHandler.fetchedConfigsCache));
        assertNull(ConfigValueHandler.getConfigsFromCache(remoteConfig.valueHandler.activatedConfigs));
        // With only the defaults in place, StartActivity creates no update dialog.
        assertNull(Robolectric.setupActivity(StartActivity.class).updateDialog);
    }
}
