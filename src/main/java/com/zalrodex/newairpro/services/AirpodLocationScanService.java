/*
 * Puts itself in the foreground with a minimum-importance notification on channel "podpro" that
 * opens HomeActivity when tapped. From API 29 it is typed as a location foreground service. Below
 * API 26 it does nothing, and in every case the system does not restart it after the process is
 * killed.
 */
package com.zalrodex.newairpro.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.HomeActivity;

import unnamed.NotificationBuilder;

public class AirpodLocationScanService extends Service {
    public NotificationChannel notificationChannel;

    /**
     * With a fixed id, each start command replaces the same foreground notification instead of
     * adding a new one.
     */
    public int notificationId = 4998;
    public Intent homeIntent;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // NotificationChannel exists only from API 26, so older versions return before any channel
        // or notification code runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return START_NOT_STICKY;

        homeIntent=new Intent(getApplicationContext(), HomeActivity.class);
        PendingIntent.getActivity(getApplicationContext(), 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notificationIntent = new Intent(this, HomeActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, notificationIntent,
                0);

        // Creating a channel whose id already exists only updates its name, so repeated start
        // commands do no harm.
        notificationChannel = new NotificationChannel("podpro","podpro", NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationBuilder notificationBuilder = new NotificationBuilder(this,"podpro");

        notificationBuilder.notification.icon = R.mipmap.ic_launcher;
        notificationBuilder.contentIntent = contentIntent;

        // The three-argument startForeground with a service type exists only from API 29; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(notificationId, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        else
            startForeground(notificationId, notificationBuilder.build());



        return START_NOT_STICKY;
    }
}
