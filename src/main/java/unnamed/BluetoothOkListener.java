package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrodex.newairpro.acts.HomeActivity;

// Ok on the Bluetooth dialog: turns the adapter on, or asks the system to where that is refused.
public final class BluetoothOkListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public BluetoothOkListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!BluetoothAdapter.getDefaultAdapter().enable()) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }
}
