package unnamed;

import android.content.Context;

/**
 * Holds what the force update check needs: a context for the app's version and who to tell.
 */
public class ForceUpdateChecker {
    public static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public final Context context;
    public final UpdateListener listener;

    public ForceUpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Implemented by the screen that shows the update dialog. */
    public interface UpdateListener {
    }
}
