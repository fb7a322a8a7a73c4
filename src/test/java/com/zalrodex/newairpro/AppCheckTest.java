/*
 * Runs against the local database server. The first test waits for the served remote config
 * template to activate, then checks the registered database, an activated value, a default value
 * and that StartActivity shows no dialog. The second test checks that a database URL with a path
 * is rejected and that a null URL falls back to the project id.
 */
package com.zalrodex.newairpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import unnamed.ConfigValueHandler;
import unnamed.DatabaseException;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabaseComponent;
import unnamed.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class AppCheckTest {

    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    private static Set<String> databases() {
        // Databases are keyed by their root URL.
        return FirebaseApp.getInstance().container.get(FirebaseDatabaseComponent.class).databases.keySet();
    }

    @Test
    public void startResolvesTheDatabaseAndActivatesTheServedTemplate() throws Exception {
        ConfigValueHandler values = FirebaseRemoteConfig.getInstance().valueHandler;
        // Activation happens asynchronously, so the main looper is run until the activated cache
        // is filled.
        DatabaseServer.idleUntil(() -> ConfigValueHandler.getConfigsFromCache(values.activatedConfigs) != null);
        assertTrue(databases().contains("http://127.0.0.1:9000"));
        assertEquals("1.0.0", ConfigValueHandler.getStringFromCache(values.activatedConfigs, "force_update_current_version"));
        // This value is read from the defaults, not from the activated template.
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrodex.newairpro",
                ConfigValueHandler.getStringFromCache(values.defaultConfigs, "force_update_store_url"));
        // The template's defaults ask for no update.
        Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void databaseUrlMustBeARootAndFallsBackToTheProjectId() {
        AppCheck app = (AppCheck) RuntimeEnvironment.getApplication();
        // This changes the shared FirebaseApp's options and then runs the application's onCreate
        // again.
        FirebaseApp.getInstance().options.databaseUrl = "http://127.0.0.1:9000/users";
        DatabaseException e = assertThrows(DatabaseException.class, app::onCreate);
        assertTrue(e.getMessage(), e.getMessage().endsWith("it includes a path: /users"));
        // With no URL, onCreate builds one from the project id, as the next assertion shows.
        FirebaseApp.getInstance().options.databaseUrl = null;
        app.onCreate();
        assertTrue(databases().contains("https://newairpro-local-default-rtdb.firebaseio.com"));
    }
}
