/*
 * Serves a template that requires an update, with version 9.9 and a market store URL. The test
 * checks the start screen's update dialog end to end: it is shown and cannot be cancelled, its
 * keys are read in a fixed order, yes opens the store URL and close hides it.
 */
package com.zalrodex.newairpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfigValueHandler;
import unnamed.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    @BeforeClass
    public static void requireVersion99() throws Exception {
        database.put("RemoteConfig", new JSONObject().put("force_update_required", "true")
                .put("force_update_current_version", "9.9").put("force_update_store_url", "market://details?id=com.zalrodex.newairpro"));
    }

    @Test
    public void requiredOtherVersionShowsTheDialogWhoseYesOpensTheStore() throws Exception {
        ConfigValueHandler values = FirebaseRemoteConfig.getInstance().valueHandler;
        DatabaseServer.idleUntil(() -> ConfigValueHandler.getConfigsFromCache(values.activatedConfigs) != null);
        List<String> told = new ArrayList<>();
        // The listener is added after activation and records every key read through the value
        // handler. The assertion below therefore pins the order in which StartActivity reads the
        // three keys.
        values.listeners.add((key, configs) -> told.add(key));

        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertTrue(activity.updateDialog.isShowing());
        // The user cannot dismiss the dialog with back or an outside tap; only its buttons act.
        assertFalse(shadowOf(activity.updateDialog).isCancelable());
        assertEquals(Arrays.asList("force_update_required", "force_update_current_version", "force_update_store_url"), told);

        // Yes starts a VIEW intent for the served store URL. Close then dismisses the dialog.
        activity.updateDialog.findViewById(R.id.txt_yes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zalrodex.newairpro", intent.getDataString());
        activity.updateDialog.findViewById(R.id.close).performClick();
        assertFalse(activity.updateDialog.isShowing());
    }
}
