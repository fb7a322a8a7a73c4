/*
 * Serves a template whose force_update_required is "maybe". The test checks that the raw string is
 * activated, yet StartActivity creates no update dialog.
 */
package com.zalrodex.newairpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigValueHandler;
import unnamed.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateFallbackTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    @BeforeClass
    public static void serveUnmatchedFlag() throws Exception {
        database.put("RemoteConfig", new JSONObject().put("force_update_required", "maybe").put("force_update_current_version", "9.9"));
    }

    @Test
    public void unmatchedFlagFallsBackToTheDefaultFalse() throws Exception {
        ConfigValueHandler values = FirebaseRemoteConfig.getInstance().valueHandler;
        DatabaseServer.idleUntil(() -> ConfigValueHandler.getConfigsFromCache(values.activatedConfigs) != null);
        assertEquals("maybe", ConfigValueHandler.getStringFromCache(values.activatedConfigs, "force_update_required"));
        // "maybe" does not count as true, so updateDialog stays null.
        assertNull(Robolectric.setupActivity(StartActivity.class).updateDialog);
    }
}
