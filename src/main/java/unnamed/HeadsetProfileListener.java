package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.zalrodex.newairpro.services.AirpodScanService;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the headset proxy AirpodScanService asks for, prepares the scanner and starts scanning.
 * timer_command is 5 when AirpodBroadcastReceiver starts the service for a new connection.
 */
public class HeadsetProfileListener implements BluetoothProfile.ServiceListener {
    public static final Timer timer = new Timer(true);
    public final AirpodScanService service;
    public final int timerCommand;
    public final BluetoothAdapter adapter;

    public HeadsetProfileListener(AirpodScanService service, int timerCommand, BluetoothAdapter adapter) {
        this.service = service;
        this.timerCommand = timerCommand;
        this.adapter = adapter;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        service.headset = (BluetoothHeadset) proxy;
        service.profile = proxy;
        service.bluetoothAdapter = adapter;
        AirpodSettings state = AirpodSettings.instance;
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        if (!devices.isEmpty()) state.name = devices.get(0).getName();
        // The battery popup opens for a new connection when its setting is on.
        service.overlayShown = timerCommand == 5 && state.battery_event == 1;

        AirpodScanService.leScanner = adapter.getBluetoothLeScanner();
        AirpodScanService.scanFilters = Collections.singletonList(new ScanFilter.Builder().setManufacturerData(76, new byte[0]).build());
        service.handler = new Handler(Looper.getMainLooper());
        // Scanning is restarted every minute, so levels keep updating after a 10 s scan stops.
        if (service.timerTask != null) service.timerTask.cancel();
        service.timerTask = new TimerTask() {
            @Override
            public void run() {
                service.handler.post(() -> service.setScanning(true));
            }
        };
        timer.schedule(service.timerTask, 60000L, 60000L);
        service.setScanning(true);
        // Ear detection follows the tracked pods through the static callback.
        if (state.airpodEarSpooving == 1)
            AirpodScanService.leScanner.startScan(AirpodScanService.scanFilters, new ScanSettings.Builder().build(), AirpodScanService.staticScanCallback);
    }

    @Override
    public void onServiceDisconnected(int profile) {
        service.headset = null;
    }
}
