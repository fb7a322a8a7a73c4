package com.zalrodex.newairpro;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.Firebase;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivateContinuation;
import unnamed.ConfigContainer;
import unnamed.ConfigFetchHandler;
import unnamed.DatabaseException;
import unnamed.DefaultsSuccessContinuation;
import unnamed.FetchSuccessContinuation;
import unnamed.FetchTaskContinuation;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabase;
import unnamed.FirebaseDatabaseComponent;
import unnamed.FirebaseRemoteConfig;
import unnamed.ParsedUrl;
import unnamed.RefetchSuccessContinuation;
import unnamed.Utilities;

/**
 * This class namely appcheck is entry point of our app. It checks the facebook audience network state,
 * gives the firebase client its android context so it can read data from the firebase realtime data base,
 * and sets up the firebase remote config with the defaults used for the force update check
 * (version name and store url) before fetching the remote values.
 */
public class AppCheck extends Application
{
        public static final String TAG = AppCheck.class.getSimpleName();

        @Override
        public void attachBaseContext(Context base)
        {
            super.attachBaseContext(base);

        }

        @Override
        public void onCreate()
        {
             super.onCreate();

             AudienceNetworkAds.isInitialized(this);

             // The Firebase client needs the context before any new Firebase(url); AppOpenManager
             // and SplashActivity both create one, so this must come first.
             Firebase.setAndroidContext(getApplicationContext());
             /**
              *
              * this line of code initializes the default firebase app.
              *
              * **/
            FirebaseApp.initializeApp(this);

            //Initlaized the remote config to get the updated value of the version of the app from the firebase remote server
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // When a firebase app exists, resolve its realtime database instance from the configured database url.
            List<FirebaseApp> apps;
            // The instance map is copied while holding FirebaseApp.LOCK, so the emptiness check
            // below sees one consistent snapshot even if another thread adds or removes apps.
            synchronized (FirebaseApp.LOCK)
            {
                apps = new ArrayList<>(FirebaseApp.INSTANCES.values());
            }
            if (!apps.isEmpty())
            {
                // This is reached only when at least one app exists. With no app, the whole
                // database lookup is skipped rather than failing.
                FirebaseApp app = FirebaseApp.getInstance();
                app.checkNotDeleted();
                String databaseUrl = app.options.databaseUrl;
                if (databaseUrl == null)
                {
                    app.checkNotDeleted();
                    if (app.options.projectId == null)
                    {
                        throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                    }
                    app.checkNotDeleted();
                    databaseUrl = "https://" + app.options.projectId + "-default-rtdb.firebaseio.com";
                }
                FirebaseDatabase database;
                // Holding the class lock makes checking the url and getting the instance for it
                // one step across threads.
                synchronized (FirebaseDatabase.class)
                {
                    if (TextUtils.isEmpty(databaseUrl))
                    {
                        throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
                    }
                    Preconditions.checkNotNull(app, "Provided FirebaseApp must not be null.");
                    app.checkNotDeleted();
                    FirebaseDatabaseComponent component = app.container.get(FirebaseDatabaseComponent.class);
                    Preconditions.checkNotNull(component, "Firebase Database component is not present.");
                    ParsedUrl parsedUrl = Utilities.parseUrl(databaseUrl);
                    // The url must point at the database root. Any path segment, such as
                    // ".../users", is rejected with DatabaseException.
                    if (parsedUrl.path.size > 0)
                    {
                        throw new DatabaseException("Specified Database URL '" + databaseUrl
                                + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                                + parsedUrl.path.toString());
                    }
                    database = component.get(parsedUrl.repoInfo);
                }
                synchronized (database)
                {
                    synchronized (database.lock)
                    {
                    }
                }
            }

            /**
             * Through these lines we set the default values used by the check for a new version of the app.
             *
             * **/
            {
                Map<String, Object> appDefaultPreferences = new HashMap<>();
                //Setting the deafult preferences in case if getting non-default values
                //from the firebase server is failed.
                appDefaultPreferences.put("force_update_required", false);
                appDefaultPreferences.put("force_update_current_version", "1.0.0");
                appDefaultPreferences
                        .put("force_update_store_url","https://play.google.com/store/apps/details?id=" + getPackageName());
                //Setting the Deafaults from the values from above to remote config.
                Objects.requireNonNull(remoteConfig);
                // Remote config defaults are kept as strings. Byte arrays are decoded with the
                // platform charset and every other value goes through toString, so false becomes
                // "false". Every value must be non-null.
                Map<String, String> defaultsAsStrings = new HashMap<>();
                for (Map.Entry<String, Object> entry : appDefaultPreferences.entrySet())
                {
                    Object value = entry.getValue();
                    if (value instanceof byte[])
                    {
                        defaultsAsStrings.put(entry.getKey(), new String((byte[]) value));
                        continue;
                    }
                    defaultsAsStrings.put(entry.getKey(), value.toString());
                }
                try
                {
                    // The defaults are written to the defaults cache. On JSONException the error
                    // is only logged and startup goes on without them.
                    ConfigContainer defaultConfigs = new ConfigContainer(new JSONObject(defaultsAsStrings),
                            ConfigContainer.DEFAULTS_FETCH_TIME, new JSONArray(), new JSONObject());
                    remoteConfig.defaultConfigsCache.put(defaultConfigs).onSuccessTask(DefaultsSuccessContinuation.INSTANCE);
                }
                catch (JSONException e)
                {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                    Tasks.forResult(null);
                }
            }

            /**
             * This is standerd code for fetching value from remote server, in these lines of code the fetched values
             * are considered expired after 60 seconds for the first fetch.
             *
             *
             * **/
            final long cacheExpiration = 60; // 60 seconds
            // cacheExpirationSeconds is set to cacheExpiration here, indicating that any previously
            // fetched and cached config would be considered expired because it would have been fetched
            // more than cacheExpiration seconds ago. Thus the next fetch would go to the server unless
            // throttling is in progress.
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            // Nothing is activated by this first fetch. Only on success does the listener below
            // fetch again and then activate. A failed fetch ends with no refetch and no
            // activation.
            fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor,
                    new FetchTaskContinuation(fetchHandler, cacheExpiration))
                    .onSuccessTask(FetchSuccessContinuation.INSTANCE)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {

                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "remote config is fetched.");

                                final ConfigFetchHandler handler = remoteConfig.fetchHandler;
                                // Falls back to DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS when no
                                // interval has been stored. The fetched values are activated only
                                // after this second fetch succeeds.
                                long cacheExpiration =
                                        handler.metadataClient.preferences.getLong("minimum_fetch_interval_in_seconds",
                                                ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);

                                // fetch again with the stored minimum fetch interval and then apply the result.
                                handler.fetchedConfigsCache.get().continueWithTask(
                                        handler.executor,
                                        new FetchTaskContinuation(handler, cacheExpiration))
                                        .onSuccessTask(RefetchSuccessContinuation.INSTANCE)
                                        .onSuccessTask(
                                                remoteConfig.executor,
                                                new ActivateContinuation(remoteConfig))
                                ;
                            }
                        }
                    });

            // Created after Firebase is set up, because loading an ad reads its unit id from the
            // realtime database. No reference is kept; the registered activity callbacks and
            // lifecycle observer hold it.
            new AppOpenManager(this);



        }



}
