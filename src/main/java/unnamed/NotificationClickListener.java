/*
 * Click handler on the permission screen that opens the system page where notification listener
 * access is granted; no result comes back to this listener.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zalrodex.newairpro.acts.PermissionActivity;

// Opens the system list where notification access is granted.
public final class NotificationClickListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public NotificationClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
