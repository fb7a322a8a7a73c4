/*
 * Reacts to Bluetooth link broadcasts for a device by recording the device's display name in
 * AirpodSettings and then starting or stopping AirpodScanService. The name comes from getAlias on
 * API 30 and later, and from the hidden getAliasName through reflection before that. When
 * BluetoothHelper reports state 1 for the device, an ACL connect starts the scan service with
 * timer_command 5, while an ACL disconnect or an A2DP change to disconnected stops it. In any
 * other state the service is stopped only for a device named "AirPods".
 */
package com.zalrodex.newairpro.services;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BluetoothHelper;
import unnamed.AirpodSettings;

public class AirpodBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action == null) {
            Log.e("airpods", "no founds!!!");
            return;
        }
        if (context == null) {
            return;
        }
        BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (mDevice == null) {
            return;
        }
        try {
            // getName is only the starting value; both branches below replace it with the alias.
            // If the reflective lookup fails, getMethod throws to the outer catch before
            // AirpodSettings is written.
            String deviceName = mDevice.getName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deviceName = mDevice.getAlias();
            } else {
                // The alias getter is hidden before API 30
                Method method = mDevice.getClass().getMethod("getAliasName");
                if (method != null)
                    deviceName = (String) method.invoke(mDevice);
            }
            // The shared settings hold the name from whichever device sent the latest broadcast,
            // even when a later check returns early.
            AirpodSettings.instance.name = deviceName;
            Log.e("airpods", "name = " + deviceName + "real name = " + mDevice.getName());

            if (intent.getExtras() == null) {
                return;
            }

            int connectionState = BluetoothHelper.getConnectionState(mDevice);

            // Only state 1 reaches the action dispatch; any other value falls through to the name
            // check in the else branch.
            if (connectionState == 1) {
                // ch maps the action to 0 (ACL connected), 1 (ACL disconnected) or 2 (A2DP state
                // change), and 65535 means no match. Each case confirms the hash match with
                // equals, so an unrelated action keeps 65535 and returns at the ch != 2 check.
                char ch = 65535;
                switch (action.hashCode()) {
                    case -301431627:
                        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                            ch = 0;
                        }
                        break;
                    case 1244161670:
                        if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                            ch = 2;
                        }
                        break;
                    case 1821585647:
                        if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                            ch = 1;
                        }
                        break;
                }
                Log.e("airpods", "---" + ch);
                if (ch == 0) {
                    Log.e("airpods", "-ACL_CONNECTED");
                    try {
                        Intent intent2 = new Intent(context, AirpodScanService.class);
                        // From API 26 a service started while the app may be in the background
                        // must go through startForegroundService; older versions use plain
                        // startService with the same extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent2.putExtra("timer_command", 5);
                            context.startForegroundService(intent2);
                            return;
                        }
                        intent2.putExtra("timer_command", 5);
                        context.startService(intent2);
                        return;
                    } catch (Exception e) {
                        Log.e("airpods", "(CONNECTED)BROADCAST RECEIVER PANIC");
                        return;
                    }
                }
                if (ch == 1) {
                    Log.e("airpods", "-ACL_DISCONNECTED");
                    try {
                        context.stopService(new Intent(context, AirpodScanService.class));
                        return;
                    } catch (Exception e2) {
                        Log.e("airpods", "(DISCONNECTED)BROADCAST RECEIVER PANIC\"");
                        return;
                    }
                } else if (ch != 2) {
                    return;
                } else {
                    // A missing EXTRA_STATE reads as -2, which is not STATE_DISCONNECTED, so only
                    // an explicit disconnect stops the service.
                    if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -2) != BluetoothProfile.STATE_DISCONNECTED)
                        return;
                    try {

                        context.stopService(new Intent(context, AirpodScanService.class));

                    } catch (Exception e3) {
                        Log.e("airpods", "Change Exception");
                        return;
                    }
                }
            } else {

                try {

                    // The match is exact apart from case, so "airpods" stops the service but
                    // "AirPods Pro" does not.
                    if (deviceName != null && deviceName.equalsIgnoreCase("AirPods")) {
                        context.stopService(new Intent(context, AirpodScanService.class));
                    }

                } catch (Exception e) {
                    Log.e("airpods", "BROAD EXCEPTION");
                }

            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e2) {
            e2.printStackTrace();
        }


    }
}
