/*
 * Sends Bluetooth connection broadcasts to the app and checks that the receiver starts or stops
 * AirpodScanService in response. An ACL connect with a device starts the scan service with a timer
 * command and records the device's alias in AirpodSettings. ACL disconnects and A2DP disconnects
 * stop it, while an A2DP connect does not. The started and stopped service intents are read back
 * from the application's shadow.
 */
package com.zalrodex.newairpro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import unnamed.AirpodSettings;

@RunWith(RobolectricTestRunner.class)
public class AirpodBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null device or a negative state leaves that extra out; idling the main looper delivers the
     * broadcast before the test checks the results.
     */
    private void send(String action, BluetoothDevice device, int state) {
        Intent intent = new Intent(action);
        if (device != null) intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        if (state >= 0) intent.putExtra(BluetoothProfile.EXTRA_STATE, state);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionBroadcastsStartAndStopTheScanService() {
        // The alias differs from the name so the test can show that the alias is what gets stored.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setName("AirPods");
        shadowOf(device).setAlias("Tom's AirPods");
        shadowOf(device).setConnected(true);
        ShadowApplication shadowApp = shadowOf(app);

        send(BluetoothDevice.ACTION_ACL_CONNECTED, device, -1);
        Intent started = shadowApp.getNextStartedService();
        assertEquals(AirpodScanService.class.getName(), started.getComponent().getClassName());
        // timer_command is read with a default of 0, so the 5 must come from the receiver.
        assertEquals(5, started.getIntExtra("timer_command", 0));
        assertEquals("Tom's AirPods", AirpodSettings.instance.name);

        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, device, -1);
        assertEquals(AirpodScanService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_CONNECTED);
        // An A2DP connect stops nothing; only its disconnect state stops the scan service.
        assertNull(shadowApp.getNextStoppedService());
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(AirpodScanService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        // No device: nothing happens.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, null, -1);
        assertNull(shadowApp.getNextStartedService());
    }
}
