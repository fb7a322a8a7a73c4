package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * A Firebase app: its options from the app's string resources and its components.
 */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Object LOCK = new Object();
    public static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();
    /** Set even when no app is configured: remote config reads its own settings with it. */
    public static Context applicationContext;

    public final FirebaseOptions options;
    public final ComponentContainer container = new ComponentContainer();

    public FirebaseApp(FirebaseOptions options) {
        this.options = options;
        container.components.put(FirebaseDatabaseComponent.class, new FirebaseDatabaseComponent());
    }

    /**
     * Builds the default app from the resources, once. Returns null, adding no app, when they have
     * no google_app_id.
     */
    public static FirebaseApp initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
        synchronized (LOCK) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                return getInstance();
            }
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            if (options == null) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
                return null;
            }
            FirebaseApp app = new FirebaseApp(options);
            INSTANCES.put(DEFAULT_APP_NAME, app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    /** An app taken out of INSTANCES counts as deleted. */
    public void checkNotDeleted() {
        synchronized (LOCK) {
            Preconditions.checkState(INSTANCES.containsValue(this), "FirebaseApp was deleted");
        }
    }
}
