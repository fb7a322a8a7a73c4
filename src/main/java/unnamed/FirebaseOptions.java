package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The settings a FirebaseApp is built from.
 */
public class FirebaseOptions {
    public String projectId;
    public String databaseUrl;

    public FirebaseOptions(String projectId, String databaseUrl) {
        this.projectId = projectId;
        this.databaseUrl = databaseUrl;
    }

    /** Null when the resources have no google_app_id; a missing project id or url stays null. */
    public static FirebaseOptions fromResource(Context context) {
        if (TextUtils.isEmpty(getString(context, "google_app_id"))) {
            return null;
        }
        return new FirebaseOptions(getString(context, "project_id"), getString(context, "firebase_database_url"));
    }

    /** The app's string resource of that name, or null if there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
