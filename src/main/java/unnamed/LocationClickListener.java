/*
 * Click handler on the permission screen that shows the system dialog for fine and coarse location
 * together as a single request. It holds only the activity, which receives the result.
 */
package unnamed;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zalrodex.newairpro.acts.PermissionActivity;

// Asks for both location permissions; the answer arrives in onRequestPermissionsResult as code 100.
public final class LocationClickListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public LocationClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
    }
}
