/*
 * Click handler on the permission screen that opens the overlay permission page. The package: uri
 * built from the app's own package name points the system at this app's entry.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.zalrodex.newairpro.acts.PermissionActivity;

// Opens the "display over other apps" setting of this package.
public final class OverlayClickListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public OverlayClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
