/*
 * Drives AirpodScanService under Robolectric with made-up BLE scan results and checks what one
 * advertisement changes: the shared AirpodSettings state, the home screen, notification 3998 and
 * the overlay popup. setUp enables the shadow adapter and connects one named device through a
 * headset proxy. result() builds an advertisement from eight hex characters, so each test chooses
 * the levels and flags directly. feed() calls the service's scan callback and then idles the main
 * looper, so work posted to the main thread runs before the assertions. State lives in the
 * AirpodSettings singleton and in static service fields, so tests that depend on earlier values
 * reset those fields themselves.
 */
package com.zalrodex.newairpro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodex.newairpro.DatabaseServer;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.HomeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothHeadset;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import unnamed.AirpodSettings;

@RunWith(RobolectricTestRunner.class)
public class AirpodScanServiceTest {

    /**
     * One DatabaseServer serves every test in the class, and the popup test waits on it for the
     * promo block.
     */
    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service writes parsed levels, flags and the best RSSI into this shared instance, and the
     * tests read their results from it.
     */
    private final AirpodSettings state = AirpodSettings.instance;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This fixed address is what state.first_address is compared against in the ear-detection
        // and address-resolution checks.
        device = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setName("Tom's AirPods");
        // The device is registered as connected on a headset proxy, and the name set above is what
        // the home screen and the notification title show.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        ((ShadowBluetoothHeadset) Shadow.extract(headset)).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    /** Apple manufacturer data whose hex characters 10-17 are the given eight (shorter gives short data). */
    private ScanResult result(int rssi, String chars) {
        // The fixed 10-character prefix puts the caller's characters at hex positions 10-17; with
        // eight characters the string has 18 hex digits, which is 9 data bytes.
        String hex = "0719010E20" + chars;
        // Four header bytes come before the data: a length, a type and a two-byte company id, so 9
        // data bytes give a 13-byte record.
        byte[] raw = new byte[4 + hex.length() / 2];
        // The length byte counts every byte after itself, e.g. 12 for a 13-byte record, so
        // parseFromBytes reads the whole record as one field.
        raw[0] = (byte) (raw.length - 1);
        // 0xFF is the manufacturer-specific data type in the BLE advertising format.
        raw[1] = (byte) 0xFF;
        // The company id is little-endian across bytes 2 and 3, and byte 3 stays 0.
        raw[2] = 76;
        for (int i = 0; i < hex.length() / 2; i++) {
            // Each pair of hex digits becomes one byte after the header; "0012" gives only 7 data
            // bytes, so short input stays short and is not padded.
            raw[4 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Timestamp 0, and every result carries the connected device, so all results appear to
        // come from the same headset.
        return new ScanResult(device, ScanRecord.parseFromBytes(raw), rssi, 0L);
    }

    /**
     * The service reads timer_command from the start intent; these tests pass 2 or 5, and the
     * returned controller has already been created and started.
     */
    private ServiceController<AirpodScanService> start(int timerCommand) {
        Intent intent = new Intent(app, AirpodScanService.class).putExtra("timer_command", timerCommand);
        return Robolectric.buildService(AirpodScanService.class, intent).create().startCommand(0, 1);
    }

    private void feed(AirpodScanService service, ScanResult r) {
        // Calls the callback the service registered, without going through the scanner; callback
        // type 1 is passed through as given.
        service.scanCallback.onScanResult(1, r);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowBluetoothLeScanner scanner() {
        // leScanner is a static field on the service, so this shadow belongs to whichever scanner
        // the last started service used.
        return Shadow.extract(AirpodScanService.leScanner);
    }

    private Notification notification() {
        // Returns null once the service has cancelled its notification, which the destroy test
        // relies on.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3998);
    }

    private List<View> views(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int image(ImageView view) {
        // Compares the resource id the drawable was created from, so an assertion names the
        // expected drawable resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanResultRefreshesHomeAndNotification() {
        // The home activity is set up first so that its views exist when the result arrives;
        // leftBatteryImage and boxBatteryImage are static fields on it.
        View home = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
        // With command 2 the service registers its instance scanCallback, which the next line
        // checks.
        AirpodScanService service = start(2).get();
        assertTrue(scanner().getScanCallbacks().contains(service.scanCallback));

        // left 7, right 5, case charging (4), case 9
        feed(service, result(-50, "00754900"));

        // Each level digit is shown times ten with a leading space: 7 gives " 70%", 5 gives " 50%"
        // and 9 gives " 90%".
        assertEquals(" 70%", text(home, R.id.tv_left_battery_level));
        assertEquals(" 50%", text(home, R.id.tv_right_battery_level));
        assertEquals(" 90%", text(home, R.id.tv_box_battery_level));
        assertEquals("Tom's AirPods", text(home, R.id.tv_device_name));
        // Charging digit 4 marks the case as charging, which shows as " On".
        assertEquals(" On", text(home, R.id.tv_case_charging));
        assertEquals(" 3 Hours 9 Min", text(home, R.id.tv_airpod_remain_time));
        assertEquals(" 21 Hours 36 Min", text(home, R.id.tv_case_remain_time));
        assertEquals(R.drawable.batt_70, image(HomeActivity.leftBatteryImage));
        // The case image combines the level with the charging flag: 90 while charging selects
        // batt_90_charging.
        assertEquals(R.drawable.batt_90_charging, image(HomeActivity.boxBatteryImage));

        Notification n = notification();
        assertEquals("Tom's AirPods", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification text lists the three levels without the leading spaces the home screen
        // adds.
        assertEquals("left=70%, right=50%, box=90%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void connectionShowsPopupThatRefreshesAndOpensHome() throws Exception {
        // Overlay permission is granted before start so that the service can add its popup window.
        ShadowSettings.setCanDrawOverlays(true);
        AirpodScanService service = start(5).get();
        feed(service, result(-50, "00754900"));

        View popup = service.overlayView;
        // The popup counts as shown while its view is among the views held by the shadow window
        // manager.
        assertTrue(views(service.windowManager).contains(popup));
        assertEquals("70%", text(popup, R.id.leftpod_battery_txt));
        assertEquals("90%", text(popup, R.id.box_battery_txt));
        assertEquals(R.drawable.batt_70, image(popup.findViewById(R.id.leftpod_battery)));
        assertEquals(R.drawable.batt_80_charging, image(popup.findViewById(R.id.box_battery)));
        assertEquals(R.drawable.pods, image(popup.findViewById(R.id.airpod_image)));
        assertEquals(R.drawable.box, image(popup.findViewById(R.id.image_pod)));

        // The promo block shows once its link arrives.
        DatabaseServer.idleUntil(() -> popup.findViewById(R.id.querkagone).getVisibility() == View.VISIBLE);

        // -40 is stronger than the earlier -50, so this result is taken and gives left 6 and right
        // 3.
        feed(service, result(-40, "00634900"));
        // The same view is updated in place rather than being inflated again.
        assertSame(popup, service.overlayView);
        assertEquals("60%", text(popup, R.id.leftpod_battery_txt));
        assertEquals("30%", text(popup, R.id.rightpod_battery_txt));

        // A single ACTION_DOWN both opens HomeActivity and removes the popup from the window
        // manager.
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(views(service.windowManager).contains(popup));
        // The next update shows the popup again.
        feed(service, result(-30, "00544900"));
        // overlayView is read again here because the popup shown again need not be the view that
        // was dismissed.
        assertTrue(views(service.windowManager).contains(service.overlayView));
    }

    @Test
    public void bluetoothOffStopsServiceAndDestroyCleansUp() {
        // With the adapter off, the start command makes the service stop itself.
        shadowOf(adapter).setEnabled(false);
        assertTrue(shadowOf(start(5).get()).isStoppedBySelf());

        shadowOf(adapter).setEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        // A second, normal start gives destroy a scan callback, a popup and a notification to
        // clean up.
        ServiceController<AirpodScanService> controller = start(5);
        AirpodScanService service = controller.get();
        feed(service, result(-50, "00754900"));
        View popup = service.overlayView;
        WindowManager windowManager = service.windowManager;
        // Earlier start requests are cleared, so the next service read afterwards is the one sent
        // during destroy.
        shadowOf(app).clearStartedServices();

        controller.destroy();

        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertFalse(views(windowManager).contains(popup));
        assertNull(notification());
        // Destroy sends AirpodAudioService an intent with quit_command 1.
        Intent quit = shadowOf(app).getNextStartedService();
        assertEquals(AirpodAudioService.class.getName(), quit.getComponent().getClassName());
        assertEquals(1, quit.getIntExtra("quit_command", 0));
    }

    @Test
    public void earDetectionPausesAndResumesMusic() {
        // The ear-spoofing preference is written before start; with it set, start(2) registers
        // staticScanCallback, which the next line checks.
        app.getSharedPreferences(app.getString(R.string.airpod_settings_file), 0).edit()
                .putInt(app.getString(R.string.airpod_ear_spoofing), 1).commit();
        start(2);
        assertTrue(scanner().getScanCallbacks().contains(AirpodScanService.staticScanCallback));
        // Matching first_address to the device lets the static callback treat these results as
        // coming from the known pair.
        state.first_address = device.getAddress();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Music is marked active, the state in which the out-of-ear result sends a pause.
        shadowOf(audio).setIsMusicActive(true);

        // Hex character 11: '0' out of ear, 'B' (bits 0 and 2 set) in ear.
        AirpodScanService.staticScanCallback.onScanResult(1, result(-50, "00754900"));
        AirpodScanService.staticScanCallback.onScanResult(1, result(-50, "0B754900"));

        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Four keys arrive: the pause and its up event for the out-of-ear result, then two play
        // events for the in-ear result.
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(3).getKeyCode());
    }

    @Test
    public void parsingRules() {
        AirpodScanService service = start(2).get();

        // Left F unknown, right A ten, left charging (2), case C capped at 10.
        feed(service, result(-60, "00FA2C00"));
        // Level digit F means unknown and is stored as -1; A is stored as 10.
        assertEquals(-1, state.left);
        assertEquals(10, state.right);
        // Case digit C (12) is capped at 10.
        assertEquals(10, state.battery);
        // Charging digit 2 sets only the left flag; 1 sets only the right flag in the next step,
        // and 4 set the case flag in the first test.
        assertTrue(state.leftCharging);
        assertFalse(state.rightCharging || state.caseCharging);

        // A weaker signal is ignored; a stronger one is taken, its unknown case keeping the level.
        feed(service, result(-70, "00551F00"));
        // -70 is weaker than the stored -60, so right stays 10 even though this result says 5.
        assertEquals(10, state.right);
        feed(service, result(-50, "00551F00"));
        assertEquals(5, state.left);
        assertEquals(5, state.right);
        // Case digit F is unknown, so battery keeps the 10 from the earlier result.
        assertEquals(10, state.battery);
        assertTrue(state.rightCharging);

        // Short data and both pods unknown change nothing.
        feed(service, result(-40, "0012"));
        feed(service, result(-30, "00FF0000"));
        assertEquals(5, state.left);
        // Neither the short "0012" nor "00FF0000", where both pods are unknown, is taken, so
        // bestRssi stays -50 despite their stronger -40 and -30.
        assertEquals(-50, state.bestRssi);

        // Address resolution takes an advertiser whose levels are within a step of the known ones.
        AirpodScanService.lastLocationTime = 0;
        AirpodScanService.firstSeenTime = 0;
        state.first_address = null;
        // Levels 6 and 4 are each one step from the stored 5 and 5, so this advertiser's address
        // is adopted.
        AirpodScanService.staticScanCallback.onScanResult(1, result(-50, "00644900"));
        assertEquals(device.getAddress(), state.first_address);
    }
}
