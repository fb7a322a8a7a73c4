/*
 * Click handler on the permission screen that sends the user to the system location settings, so
 * GPS can be switched on; it keeps no state besides the activity.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zalrodex.newairpro.acts.PermissionActivity;

// Opens the location source (GPS) settings.
public final class GpsClickListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public GpsClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
