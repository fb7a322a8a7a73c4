package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Remote config: the defaults, fetched and activated values, and the reads from them.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler;
    public final ConfigValueHandler valueHandler;

    public FirebaseRemoteConfig(Context context) {
        fetchHandler = new ConfigFetchHandler(context, new ConfigCacheClient(), executor);
        valueHandler = new ConfigValueHandler(activatedConfigsCache, defaultConfigsCache);
    }

    /** One per process, made after FirebaseApp.initializeApp; it needs no configured app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.applicationContext);
        }
        return instance;
    }

    public String getString(String key) {
        return valueHandler.getString(key);
    }
}
