package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;

public class BluetoothHelper {

    /**
     * 1 while the device is connected, else 0. isConnected is not in the public SDK, so it is
     * reached by reflection.
     */
    public static int getConnectionState(BluetoothDevice device) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (Boolean) device.getClass().getMethod("isConnected").invoke(device) ? 1 : 0;
    }

    /**
     * True unless a headset is connected.
     */
    public static boolean isDisconnected(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null || manager.getAdapter() == null
                || manager.getAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * True when both location permissions that the permission screen asks for are granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
