package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public final class NotificationListenerPackages {

    // Packages whose notification listeners the user has enabled.
    public static Set<String> getEnabledListenerPackages(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context);
    }
}
