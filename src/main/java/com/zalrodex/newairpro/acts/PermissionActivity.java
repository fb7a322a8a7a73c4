/*
 * Walks the user through four grants: notification listener access, drawing over other apps, the
 * location permission and the GPS provider being on. Each row's click listener is given this
 * activity. onResume rechecks the grants, shows a check mark for each one found and records it in
 * a static flag. Once all four flags are true, the screen opens StartActivity and finishes. The
 * location grant can also arrive through onRequestPermissionsResult for request code 100.
 */
package com.zalrodex.newairpro.acts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.StartActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.Set;

import unnamed.OverlayClickListener;
import unnamed.GpsClickListener;
import unnamed.NotificationClickListener;
import unnamed.LocationClickListener;
import unnamed.BluetoothHelper;

public class PermissionActivity extends androidx.appcompat.app.AppCompatActivity  {
    public Context context;
    /**
     * These static flags outlive the activity and are read together in onResume. Only the GPS flag
     * is ever set back to false in this class; the others are only ever set to true.
     */
    public static boolean notificationGranted;
    public static boolean overlayGranted;
    public static boolean locationGranted;
    public static boolean gpsGranted;

    public RelativeLayout notificationRow;
    public RelativeLayout overlayRow;
    public RelativeLayout locationRow;
    public RelativeLayout gpsRow;
    public ImageView notifyCheck;
    public ImageView overlayCheck;
    public ImageView locationCheck;
    public ImageView gpsCheck;
    public RelativeLayout rootLayout;



    /**
     * Looks for this app's package name among the packages the system lists as enabled
     * notification listeners. Returns false if the name is absent or the set is empty.
     */
    public final boolean isNotificationAccessEnabled() {
        Set<String> notificationAppSet = NotificationManagerCompat.getEnabledListenerPackages(this);
        String packageName = this.getPackageName();

        for (String appName : notificationAppSet) {
            if (appName != null && appName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission);
        // Kept for the system checks in onResume.
        context = this;

        rootLayout = findViewById(R.id.permission);
        notificationRow = findViewById(R.id.rl_notification);
        overlayRow = findViewById(R.id.rl_overlay);
        locationRow = findViewById(R.id.rl_location);
        gpsRow = findViewById(R.id.rl_gps);
        notifyCheck = findViewById(R.id.notify_check);
        overlayCheck =   findViewById(R.id.overlay_check);
        locationCheck =    findViewById(R.id.location_check);
        gpsCheck = findViewById(R.id.gps_check);
        notificationRow.setOnClickListener(new NotificationClickListener(this));
        overlayRow.setOnClickListener(new OverlayClickListener(this));
        locationRow.setOnClickListener(new LocationClickListener(this));
        gpsRow.setOnClickListener(new GpsClickListener(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 100. An empty result array, as when the request is
        // interrupted, is ignored. Otherwise both of the first two results must be granted for
        // location to count.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    locationGranted = true;
                    locationCheck.setVisibility(View.VISIBLE);
                } else {
                    // On denial, a long Snackbar offers a Settings action that opens the app
                    // details page for a fixed package name, where the permission can be granted
                    // by hand.
                    Snackbar snackbar = Snackbar
                            .make(rootLayout, getResources().getText(R.string.permission_denied_explanation), Snackbar.LENGTH_LONG);
                    snackbar.setAction("Settings", new View.OnClickListener() {
                        final String pkg = "com.zalrodex.newairpro";

                        @Override
                        public void onClick(View view) {

                            Intent appSettings = new Intent();
                            appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appSettings.setData(Uri.fromParts("package", pkg, null));
                            appSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(appSettings);
                        }
                    });
                    snackbar.show();
                }


            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();


        if (isNotificationAccessEnabled()) {
            notifyCheck.setVisibility(View.VISIBLE);

            notificationGranted = true;
        }
        // The overlay permission is only queried from API 23, the level where canDrawOverlays was
        // added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ( Settings.canDrawOverlays(context)) {
                overlayCheck.setVisibility(View.VISIBLE);
                overlayGranted = true;
            }
        }
        if (BluetoothHelper.hasLocationPermission(context)) {
            locationGranted = true;
            locationCheck.setVisibility(View.VISIBLE);
        }


        // GPS is checked both ways, so turning it off clears the flag and hides the check mark
        // even after it was on.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsGranted = true;
            gpsCheck.setVisibility(View.VISIBLE);
        } else {
            gpsGranted = false;
            gpsCheck.setVisibility(View.GONE);
        }


        // All four must hold at once. Because the flags are static, the notification, overlay and
        // location flags may come from an earlier visit.
        if (notificationGranted && locationGranted && overlayGranted && gpsGranted ) {
            startActivity(new Intent(PermissionActivity.this, StartActivity.class));
            finish();
        }
    }
}
