/*
 * Runs as a started Android service that reads Bluetooth LE advertisements carrying manufacturer
 * data under id 76, turns hex digits of that data into left, right and case battery levels plus
 * charging flags, and shows them in an ongoing notification and a floating overlay popup with
 * remotely chosen ads. onStartCommand sets up the notification, copies preference flags into the
 * shared AirpodSettings.instance and requests the headset profile proxy with a
 * HeadsetProfileListener; setScanning starts or stops the scans. scanCallback sends results to
 * processBatteryResult, which stores the strongest changed reading and refreshes the notification
 * or popup. staticScanCallback sends results to processScanResult, which follows one device
 * address, sends play or pause media keys from a flag bit and picks a new address by battery
 * similarity. Both parsers share static timers and the first, second and third address fields, and
 * processScanResult needs appContext to have been set by onStartCommand.
 */
package com.zalrodex.newairpro.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.adsimp;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.NativeAdLayout;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import unnamed.AirpodSettings;
import unnamed.BluetoothHelper;
import unnamed.CustomTabsColorBuilder;
import unnamed.CustomTabsLauncher;
import unnamed.HeadsetProfileListener;
import unnamed.NotificationBuilder;
import unnamed.PopupAdmobAdListener;
import unnamed.PopupAdmobLoadListener;
import unnamed.PopupFacebookAdListener;
import unnamed.PopupMaxAdListener;
import unnamed.PopupMoPubListener;

public class AirpodScanService extends Service {
    /**
     * Static and created only in onStartCommand; updateNotification and showPopupWindow
     * dereference it without a null check, so neither may run before the service has been started
     * once.
     */
    public static NotificationBuilder notificationBuilder;
    /**
     * True while processScanResult is matching results against the tracked first_address. It is
     * cleared when that address has been silent for more than 2 seconds and set again once the
     * collection window has picked a new address.
     */
    public static boolean addressResolving = true;

    /**
     * Indexed by a nibble value 0 to 15 in bytesToHex, so each byte becomes two uppercase digits.
     */
    public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Shared by every instance; setScanning(true) calls startScan on it without a null check, and
     * the resulting NullPointerException is caught there and stops the service.
     */
    public static BluetoothLeScanner leScanner;
    public BluetoothHeadset headset;
    public static List<ScanFilter> scanFilters;

    /**
     * Set on every onStartCommand; the static processScanResult uses it to reach AudioManager, and
     * the popup listeners use it to start HomeActivity, because neither has a service instance at
     * hand.
     */
    public static Context appContext;
    public static int pendingCount;

    /**
     * Non-null means the popup has been inflated, so showPopupWindow refreshes its views in place
     * instead of inflating again; the touch handler and onDestroy set it back to null after
     * removing it from the window.
     */
    public View overlayView;
    public ImageButton settingsButton;
    /**
     * Chooses the path in processBatteryResult: true redraws the popup through showPopupWindow,
     * false notifies HomeActivity and refreshes only the notification.
     */
    public boolean overlayShown = false;
    public WindowManager windowManager;
    public SharedPreferences preferences;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothProfile profile;
    /**
     * setScanning(true) posts its delayed stop on this handler, so it must be assigned before
     * scanning is enabled.
     */
    public Handler handler;
    /**
     * Rebuilt in onStartCommand and on every popup show; each notification build copies it so
     * tapping the notification opens HomeActivity.
     */
    public PendingIntent contentIntent;
    public NotificationChannel channel;
    public NotificationManager notificationManager;

    /**
     * Records that processScanResult itself sent a pause key, so a play key is only sent to resume
     * playback it paused and a pause is not sent twice.
     */
    public static boolean mediaPaused = false;
    /**
     * Start of the address collection window in processScanResult, in milliseconds; 0 means no
     * window is open.
     */
    public static long firstSeenTime;
    public TimerTask timerTask;

    // Last time an advertisement from the tracked address was seen
    public static long lastLocationTime = 0;

    /**
     * Same object as AirpodSettings.instance at construction time; the static parsers read
     * AirpodSettings.instance directly, so both paths agree only while that singleton is not
     * replaced.
     */
    public final AirpodSettings deviceState;

    public AirpodScanService() {
        this.deviceState = AirpodSettings.instance;
    }

    public Intent homeintent;


    /**
     * setScanning only tests this callback against null before stopping staticScanCallback.
     */
    public final BluetoothAdapter.LeScanCallback leCallback = (device, rssi, scanRecord) -> {

    };

    /**
     * Every result, single or batched, goes to processBatteryResult with this service, which lets
     * that static method post notifications and draw the popup; scan errors are only logged.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (final ScanResult r : results) {
                processBatteryResult(AirpodScanService.this, r);
            }
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.i("ScanService", String.valueOf(errorCode));
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            processBatteryResult(AirpodScanService.this, result);
        }
    };

    /**
     * Static so it holds no service reference; its results go to processScanResult, which works
     * only on static state and appContext.
     */
    public static ScanCallback staticScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (final ScanResult r : results) {
                processScanResult(r);
            }
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.i("ScanService", String.valueOf(errorCode));
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            processScanResult(result);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Returns the HEADSET proxy obtained through getProfileProxy and clears the field so a
        // later destroy does not close it twice.
        if (headset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            headset = null;
        }

        try {
            if (bluetoothAdapter != null) {
                // BluetoothLeScanner.stopScan throws IllegalStateException when the adapter is
                // off, so stopping is attempted only when the adapter reports STATE_ON and
                // enabled; the catch clauses cover a state change in between.
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    if (bluetoothAdapter.isEnabled()) {
                        Log.e("ScanService", "Scanning Destroy!");
                        setScanning(false);
                    }
                }
            }

        } catch (IllegalStateException e) {
            Log.e("ScanService", "Illegal state");
        } catch (Exception e) {
            Log.e("ScanService", "exception" + e);
        }

        try {

            if (windowManager != null) {
                // removeView is called only for an attached view, because removing a view the
                // WindowManager does not hold throws.
                if (overlayView != null && overlayView.isAttachedToWindow()) {
                    windowManager.removeView(overlayView);
                    overlayView = null;
                }
                windowManager = null;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            try {
                Log.e("ScanService", "That's what I want!");
                // 3998 is the id used by startForeground and by every notify call, so this removes
                // the battery notification.
                notificationManager.cancel(3998);


                // quit_command set to 1 is the signal passed to AirpodAudioService; from Android O
                // on, a service started while the app may be in the background must go through
                // startForegroundService.
                Intent i = new Intent(getApplicationContext(), AirpodAudioService.class);
                i.putExtra("quit_command", 1);
                Log.e("ScanService", "Remote : Scanning Destroy to call onStartCommand");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);
                } else {
                    startService(i);
                }

                // Leaves the foreground state and removes its notification; it is called again
                // after the timer is cancelled in case the inner try failed before reaching here.
                stopForeground(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cancelling keeps the task from running after the service is gone.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }


            Log.e("remove", "Scanning onDestroy");
            stopForeground(true);
        } catch (Exception e) {
            Log.e("ScanService", "ScanningService Destroy Exception");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = getApplicationContext();

        homeintent = new Intent(getApplicationContext(), HomeActivity.class);

        // From Android S on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is given
        // here while older versions use FLAG_UPDATE_CURRENT; showPopupWindow later rebuilds the
        // same request code 0 with FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_UPDATE_CURRENT);

        }


        pendingCount = 0;


        // On O and later the channel must exist before a notification is posted on it, and a
        // service started with startForegroundService must call startForeground soon, which this
        // block does with id 3998.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("podpro", "podpro", NotificationManager.IMPORTANCE_MIN);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationBuilder(AirpodScanService.this, "podpro");
            notificationBuilder.notification.icon = R.mipmap.ic_launcher;
            notificationBuilder.contentIntent = contentIntent;
            Log.i("onStartCommand", "onStartCommand");


            // From Q on the foreground start also declares the location service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(3998, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);

            } else {
                startForeground(3998, notificationBuilder.build());

            }


        } else {
            // Before O the service does not enter the foreground here; a notification appears only
            // once updateNotification or showPopupWindow posts one.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationBuilder(AirpodScanService.this, null);
            notificationBuilder.notification.icon = R.mipmap.ic_launcher;
            notificationBuilder.contentIntent = contentIntent;
        }


        preferences = getSharedPreferences(getString(R.string.airpod_settings_file), Context.MODE_PRIVATE);
        // proVersion decides the popup height in showPopupWindow: 470 dp for 1, 520 dp otherwise.
        int proVersion = preferences.getInt(getString(R.string.airpod_get_pro_version), 0);
        AirpodSettings.instance.proVersion = proVersion;

        SharedPreferences sp = getSharedPreferences(getString(R.string.airpod_settings_file), MODE_PRIVATE);
        int double_check = sp.getInt(getString(R.string.airpod_double_check_event), 0);
        int tripple_check = sp.getInt(getString(R.string.airpod_triple_check_event), 0);
        int quad_check = sp.getInt(getString(R.string.airpod_quad_check_event), 0);
        int hexa_check = sp.getInt(getString(R.string.airpod_hexa_check_event), 0);
        int ear_spoofing = sp.getInt(getString(R.string.airpod_ear_spoofing), 0);
        // battery_box and battery_notification default to 1 when never saved, while all the other
        // flags default to 0.
        int battery_box = sp.getInt(getString(R.string.airpod_battery_box), 1);
        int battery_notification = sp.getInt(getString(R.string.airpod_battery_notification), 1);
        int get_pro_version = sp.getInt(getString(R.string.airpod_get_pro_version), 0);
        getSharedPreferences(getString(R.string.airpod_theme), Context.MODE_PRIVATE)
                .getInt(getString(R.string.airpod_theme), 0);


        // The flags are copied into the shared singleton so the popup and other services can read
        // them; processBatteryResult reads the four tap flags from preferences again instead of
        // from these fields.
        deviceState.airpodEarSpooving = ear_spoofing;
        deviceState.double_check_event = double_check;
        deviceState.tripple_check_event = tripple_check;
        deviceState.quad_check_event = quad_check;
        deviceState.hexa_check_event = hexa_check;
        deviceState.battery_event_noti = battery_notification;
        deviceState.battery_event = battery_box;
        deviceState.proVersion = get_pro_version;

        int timer_command = 0;
        // Bundle.getInt gives 0 when the key is absent, so a start without timer_command behaves
        // like one with 0.
        if ((intent != null) && (intent.getExtras() != null)) {
            timer_command = intent.getExtras().getInt("timer_command");
        }

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth switched off the service stops itself at once; when the device has no
        // adapter at all, getDefaultAdapter returns null and start-up continues without requesting
        // the profile proxy.
        if (defaultAdapter != null) {
            if (!defaultAdapter.isEnabled()) {
                Log.e("ScanService", "BLUETOOTH IS OFF");
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            Log.e("ScanService", "BLUETOOTH IS ON!");

        }


        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The listener receives this service, the timer command and the adapter, and is handed to
        // getProfileProxy for the HEADSET profile.
        HeadsetProfileListener mProfileListener = new HeadsetProfileListener(this, timer_command, mBluetoothAdapter);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getProfileProxy(this, mProfileListener, BluetoothProfile.HEADSET);
        }

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tracks one device across advertisements. While its address keeps advertising, a flag bit
     * drives play and pause; after 2 silent seconds it opens a window of about 2 seconds, sorts
     * each advertiser into first, second or third address by battery and RSSI similarity, then
     * resumes tracking the best one.
     */
    public static void processScanResult(ScanResult r) {
        final BluetoothDevice device = r.getDevice();
        // 76 = Apple manufacturer id
        byte[] manufacturerData = r.getScanRecord().getManufacturerSpecificData(76);
        if (manufacturerData == null)
            return;


        AirpodSettings deviceState = AirpodSettings.instance;

        // Each byte becomes two hex digits, so digit i of code is the high nibble of byte i/2 when
        // i is even and the low nibble when i is odd.
        String code = bytesToHex(manufacturerData);
        // Tracking branch: only the address picked by the last window updates lastLocationTime,
        // and it returns before any battery parsing.
        if (addressResolving && deviceState.first_address != null) {
            if (r.getDevice().getAddress().equals(deviceState.first_address)) {
                lastLocationTime = System.currentTimeMillis();
                Log.e("ScanService", "location update !!, address = " + r.getScanRecord().getDeviceName() + "," + device.getAddress());

                // Digits 10 to 16 of code, the same seven-digit slice the battery parsers use; its
                // second digit carries the play/pause flag read below.
                String s = code.substring(10, 17);
                try {

                    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

                    // hexToBinary pads one digit to four bits, most significant first; for example
                    // 'B' gives "1011", where bits 0 and 2 are both '1' and the play branch runs,
                    // while '9' gives "1001" with bit 2 '0' and leads to pause.
                    String bits = hexToBinary("" + s.charAt(1));

                    char bit2 = bits.charAt(2);
                    char bit0 = bits.charAt(0);
                    if ((bit2 != '0') && (bit0 != '0')) {
                        //play
                        if (audioManager != null) {
                            Log.e("ScanService", "PLAY");
                            if (mediaPaused) {
                                deviceState.resp_mediastate_Code = 1;
                                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
                                mediaPaused = false;
                            }
                        }
                    } else {
                        //pause
                        if (audioManager != null) {
                            Log.e("ScanService", "PAUSE");
                            // A pause is sent only while music is playing and this code has not
                            // already paused it, so repeated advertisements do not send repeated
                            // keys.
                            if (audioManager.isMusicActive()) {
                                if (!mediaPaused) {
                                    deviceState.resp_mediastate_Code = 1;
                                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                    mediaPaused = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ScanService", "charAtException occurs");
                }

                AirpodSettings.instance.first_address = r.getDevice().getAddress();
                return;
            }
        }
        // Results from other addresses are ignored until the tracked one has been silent more than
        // 2 whole seconds; with lastLocationTime still 0 the difference is the whole epoch time,
        // so the first call always passes.
        long diffSeconds = ((System.currentTimeMillis() - lastLocationTime) / 1000);
        if (diffSeconds > 2) {

            if (lastLocationTime == 0) {
                lastLocationTime = System.currentTimeMillis();
            }

            Log.e("ScanService", "address1 = " + r.getDevice().getAddress() + ", address2 = " + AirpodSettings.instance.first_address);
            // Stops the tracking branch above from matching until the window below chooses an
            // address again.
            addressResolving = false;
        } else {
            return;
        }

        if (firstSeenTime == 0) {
            // Opening a window clears all three candidates, so only advertisers seen during this
            // window can be chosen.
            firstSeenTime = System.currentTimeMillis();
            deviceState.first_address = null;
            deviceState.second_address = null;
            deviceState.third_address = null;
        }
        // Integer division means the window closes at 2000 ms or later; 1999 ms gives 1 and keeps
        // collecting.
        long seconds = ((System.currentTimeMillis() - firstSeenTime) / 1000);

        Log.e("ScanService", "time = " + seconds);
        if (seconds > 1) {
            firstSeenTime = 0;
            // The first non-null of first, second and third wins; third_address may still be null,
            // in which case tracking has nothing to match and the next silent check opens a new
            // window.
            if (deviceState.first_address != null) {
                Log.e("ScanService", "FIRST ADDRESS = " + deviceState.first_address);
            } else if (deviceState.second_address != null) {
                Log.e("ScanService", "SECOND ADDRESS = " + deviceState.second_address);
                deviceState.first_address = deviceState.second_address;
            } else {
                Log.e("ScanService", "THIRD ADDRESS = " + deviceState.third_address);
                deviceState.first_address = deviceState.third_address;
            }
            addressResolving = true;
            return;
        }


        // Digit 17 of code is tested first; when its top bit is 1 the result is skipped, the same
        // filter processBatteryResult applies.
        String flagBits = hexToBinary("" + code.charAt(17));

        char topBit = flagBits.charAt(0);

        if (topBit == '1') {
            return;
        }

        String s = code.substring(10, 17);

        if (s == null) {
            return;
        }
        hexToBinary("" + s.charAt(0)).charAt(2);

        int leftLevel;
        int rightLevel;

        // A level digit 'F' becomes -1 and any other digit its hex value, so '7' gives 7, 'A'
        // gives 10 and 'C' gives 12; unlike the case level in processBatteryResult these are not
        // capped at 10.
        String leftString = "" + s.charAt(2);
        if (leftString == null) {
            return;
        }
        if (leftString.equalsIgnoreCase("F"))
            leftLevel = -1;
        else {
            if (!leftString.equalsIgnoreCase("A"))
                leftLevel = Integer.parseInt("" + s.charAt(2), 16);
            else leftLevel = 10;
        }


        String rightString = "" + s.charAt(3);
        if (rightString == null) {
            return;
        }
        if (rightString.equalsIgnoreCase("F"))
            rightLevel = -1;
        else {
            if (!rightString.equalsIgnoreCase("A"))
                rightLevel = Integer.parseInt("" + s.charAt(3), 16);
            else rightLevel = 10;
        }

        String thirdString = "" + s.charAt(5);
        if (thirdString == null) {
            return;
        }
        if (!thirdString.equalsIgnoreCase("F") && !thirdString.equalsIgnoreCase("A"))
            Integer.parseInt("" + s.charAt(5), 16);


        String chargingBits = hexToBinary("" + s.charAt(4));
        if (chargingBits == null) {
            return;
        }
        chargingBits.charAt(1);
        chargingBits.charAt(2);
        chargingBits.charAt(3);

        // An advertisement with both ear levels unknown cannot be compared and is dropped.
        if (leftLevel == -1 && rightLevel == -1) {
            return;
        }

        Log.e("ScanService", deviceState.right + "right," + deviceState.left + "left");
        Log.e("ScanService", "DD" + rightLevel + "right," + leftLevel + "left");
        // Remember the address whose battery levels are close to the known ones
        int right = deviceState.right;
        // A match needs both stored levels within one step of the parsed ones; for example stored
        // right 7 and parsed 8 passes because 7 lies between 7 and 9.
        if (right >= rightLevel - 1 && right <= rightLevel + 1) {
            int left = deviceState.left;
            if (left >= leftLevel - 1 && left <= leftLevel + 1) {
                Log.e("ScanService", "first--");
                // bestRssi holds the best RSSI recorded by processBatteryResult. A
                // candidate at least that strong becomes first_address and a weaker one becomes
                // second_address. Anything further off lands in third_address, where the last
                // writer wins.
                if (deviceState.bestRssi <= r.getRssi()) {
                    deviceState.first_address = device.getAddress();
                    Log.e("ScanService", "second--");
                } else {
                    deviceState.second_address = device.getAddress();
                    Log.e("ScanService", "third--");
                }
            } else {
                Log.e("ScanService", "fourth--");
                deviceState.third_address = device.getAddress();
            }
        } else {
            deviceState.third_address = device.getAddress();
        }
    }


    /**
     * Parses the same battery digits as processScanResult but stores them: a result stronger than
     * the stored best RSSI that also changes the values is saved through setData, its address
     * becomes first_address, and the notification, popup or HomeActivity are refreshed. Every
     * exception is caught, so a malformed advertisement only logs and is dropped.
     */
    public static void processBatteryResult(AirpodScanService service, ScanResult r) {
        try {

            Log.e("ScanService", "get_battery_info = " + r.getDevice().getAddress());

            byte[] manufacturerData = r.getScanRecord().getManufacturerSpecificData(76);
            if (manufacturerData == null) {
                return;
            }

            String code = bytesToHex(manufacturerData);

            // hexToBinary returns four bits for one digit, so charAt(0) is that digit's top bit; a
            // 1 there makes the method return before anything is stored.
            String parsedData = hexToBinary("" + code.charAt(17));

            boolean isRecvAirpods = parsedData.charAt(0) == '1';
            if (isRecvAirpods) {
                Log.e("ScanService", "2");
                return;
            }


            // Needs at least 18 hex digits, that is 9 bytes, of manufacturer data; shorter data
            // throws StringIndexOutOfBoundsException, which the catch below turns into a log line.
            String payload = code.substring(10, 17);
            if (payload == null) {
                Log.e("ScanService", "3");
                return;
            }

            hexToBinary("" + payload.charAt(0)).charAt(2);

            String leftDigit = "" + payload.charAt(2);
            int leftLevel;
            if (leftDigit == null) {
                Log.e("ScanService", "4");
                return;
            }

            // 'F' marks an unknown level as -1; every other digit is its hex value, giving 0 to
            // 15.
            if (leftDigit.equalsIgnoreCase("F"))
                leftLevel = -1;
            else {
                if (!leftDigit.equalsIgnoreCase("A"))
                    leftLevel = Integer.parseInt("" + payload.charAt(2), 16);
                else leftLevel = 10;
            }


            String rightDigit = "" + payload.charAt(3);
            if (rightDigit == null) {
                Log.e("ScanService", "5");
                return;
            }
            int rightLevel;
            if (rightDigit.equalsIgnoreCase("F"))
                rightLevel = -1;
            else {
                if (!rightDigit.equalsIgnoreCase("A"))
                    rightLevel = Integer.parseInt("" + payload.charAt(3), 16);
                else rightLevel = 10;
            }

            int caseLevel;

            String caseDigit = "" + payload.charAt(5);
            if (caseDigit == null) {
                Log.e("ScanService", "6");
                return;
            }

            // The case digit follows the same rule but is capped, so 'C', which parses to 12, is
            // stored as 10.
            if (caseDigit.equalsIgnoreCase("F"))
                caseLevel = -1;
            else if (caseDigit.equalsIgnoreCase("A"))
                caseLevel = 10;
            else {
                caseLevel = Integer.parseInt("" + payload.charAt(5), 16);

                if (caseLevel > 10) {
                    caseLevel = 10;
                }
            }

            String chargingBits = hexToBinary("" + payload.charAt(4));
            if (chargingBits == null) {
                Log.e("ScanService", "7");
                return;
            }

            // The fourth payload digit holds the charging flags as bits 1 to 3; for example '7'
            // gives "0111" and sets all three, while '4' gives "0100" and marks only the case as
            // charging.
            boolean caseCharging = chargingBits.charAt(1) == '1';
            boolean leftCharging = chargingBits.charAt(2) == '1';
            boolean rightCharging = chargingBits.charAt(3) == '1';


            // Nothing is stored when both ears are unknown, even if the case level is known.
            if (rightLevel == -1 && leftLevel == -1) {
                Log.e("ScanService", "10");
                return;
            }


            AirpodSettings deviceState = AirpodSettings.instance;
            // The comparison is strict, so a reading only replaces the stored one when its RSSI is
            // higher than the stored best; after setScanning resets bestRssi to -255, any real
            // reading passes. Identical values, as judged by isSame, are never stored again.
            if (deviceState.bestRssi < r.getRssi()
                    && !deviceState.isSame(rightLevel, leftLevel, caseLevel, rightCharging, leftCharging, caseCharging)) {

                // An unknown case level keeps the previously stored case battery instead of
                // overwriting it with -1.
                if (caseLevel == -1) caseLevel = deviceState.battery;
                deviceState.setData(rightLevel, leftLevel, caseLevel, rightCharging, leftCharging, caseCharging, r.getRssi(), 1);
                Log.e("ScanService", "[exchange]Results: left=" + leftLevel + ",charing=" + leftCharging + "right=" + rightLevel + ", charging=" + rightCharging + "box=" + caseLevel + ", charging=" + caseCharging);
                // Sets the address that processScanResult will track for play and pause.
                deviceState.first_address = r.getDevice().getAddress();
                if (service.overlayShown) {
                    service.showPopupWindow();
                } else {
                    // Message code 100 with the application context as obj is what
                    // HomeActivity.batteryHandler receives for a battery change.
                    Message msg = new Message();
                    msg.obj = service.getApplicationContext();
                    msg.what = 100;
                    HomeActivity.batteryHandler.sendMessage(msg);
                    service.updateNotification();
                }


                // AirpodAudioService is started only while BluetoothHelper reports a connection
                // and at least one tap option is saved as non-zero in preferences.
                boolean isDisconnected = BluetoothHelper.isDisconnected(service.getApplicationContext());
                if (!isDisconnected) {
                    SharedPreferences preferences = service.getSharedPreferences(service.getString(R.string.airpod_settings_file)
                            , Context.MODE_PRIVATE);
                    boolean isDoubleTap = preferences.getInt(service.getString(R.string.airpod_double_check_event), 0) != 0;
                    boolean isTrippleTap = preferences.getInt(service.getString(R.string.airpod_triple_check_event), 0) != 0;
                    boolean isQuadTap = preferences.getInt(service.getString(R.string.airpod_quad_check_event), 0) != 0;
                    boolean isHexaTap = preferences.getInt(service.getString(R.string.airpod_hexa_check_event), 0) != 0;
                    if (isDoubleTap || isTrippleTap || isQuadTap || isHexaTap) {
                        Intent audio = new Intent(service.getApplicationContext(), AirpodAudioService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            service.startForegroundService(audio);
                        } else {
                            service.startService(audio);
                        }
                    }
                }
            }
        } catch (NullPointerException ne) {
            Log.e("ScanService", ne.toString());
        } catch (StringIndexOutOfBoundsException no) {
            Log.e("ScanService", "bound exception");
        } catch (Exception e) {
            Log.e("ScanService", "Exception");
        }
    }

    /**
     * Rewrites the shared foreground notification with the stored levels; every value is a
     * tenth-step count, so appending "0%" turns 7 into "70%" and 10 into "100%".
     */
    public final void updateNotification() {
        AirpodSettings s = AirpodSettings.instance;
        String boxState;
        // A case level of -1 is shown as "not connected" instead of "-10%".
        if (s.battery == -1) boxState = "not connected";
        else
            boxState = s.battery + "0%";

        int largeIconId;

        // The large icon comes from the integer average of both ears: left 9 and right 6 give 7
        // and notify_50, 8 or more gives notify_90, 1 to 3 gives notify_10, and 0 or below gives
        // notify_100.
        int podsBattery = ((s.left + s.right) / 2);
        if (podsBattery >= 8) {
            largeIconId = R.drawable.notify_90;
        } else if (podsBattery >= 4) {
            largeIconId = R.drawable.notify_50;
        } else if (podsBattery >= 1) {
            largeIconId = R.drawable.notify_10;
        } else {
            largeIconId = R.drawable.notify_100;
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), largeIconId);
        String deviceName;
        if (s.name != null) deviceName = s.name;
        else deviceName = "Airpods Pro";

        notificationBuilder.title(deviceName);
        notificationBuilder.content("left=" + s.left + "0%" + ", right=" + s.right + "0%" + ", box=" + boxState);
        Notification notification = notificationBuilder.notification;
        notification.when = System.currentTimeMillis();
        notification.icon = R.mipmap.ic_launcher;
        notification.vibrate = null;
        // Ongoing keeps the notification from being swiped away, and only-alert-once stops each
        // battery refresh from sounding or vibrating again.
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.contentIntent = contentIntent;
        notificationBuilder.priority = Notification.PRIORITY_LOW;

        // Posting under 3998 replaces the foreground notification rather than adding a second one.
        notificationManager.notify(3998, notificationBuilder.build());
    }

    /**
     * Refreshes the notification, then either updates the existing overlay in place or inflates a
     * new one, starts ad loading for it, themes it, fills in the levels, wires its listeners and
     * adds it to the window. The second half runs only after a first inflation; the update path
     * returns early.
     */
    public final void showPopupWindow() {
        AirpodSettings s;
        int sdkInt;
        WindowManager.LayoutParams layoutParams;
        ImageView leftEarbud;
        ImageView rightEarbud;
        ImageView caseBattery;
        TextView deviceNameText;
        TextView leftEarbudCount;
        TextView rightEarbudCount;
        TextView caseBatteryCount;
        ImageView headerImage;
        ImageView podsImage;
        Bitmap largeIcon;

        // The notification is refreshed first so it stays current even when the overlay later
        // fails to show.
        try {
            s = AirpodSettings.instance;
            String boxState;
            if (s.battery == -1) boxState = "not connected";
            else
                boxState = s.battery + "0%";

            int largeIconId;

            int podsBattery = ((s.left + s.right) / 2);
            if (podsBattery >= 8) {
                largeIconId = R.drawable.notify_90;
            } else if (podsBattery >= 4) {
                largeIconId = R.drawable.notify_50;
            } else if (podsBattery >= 1) {
                largeIconId = R.drawable.notify_10;
            } else {
                largeIconId = R.drawable.notify_100;
            }

            largeIcon = BitmapFactory.decodeResource(getResources(), largeIconId);
            String deviceName;
            if (s.name != null) deviceName = s.name;
            else deviceName = "Airpods Pro";

            notificationBuilder.title(deviceName);
            notificationBuilder.content("left=" + s.left + "0%" + ", right=" + s.right + "0%" + ", box=" + boxState);
            Notification notification = notificationBuilder.notification;
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.ic_launcher;
            notification.vibrate = null;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            notificationBuilder.setLargeIcon(largeIcon);
            notificationBuilder.contentIntent = contentIntent;
            notificationBuilder.priority = Notification.PRIORITY_LOW;

            notificationManager.notify(3998, notificationBuilder.build());


            // sdkInt is assigned inside this expression and reused below; before O the older
            // TYPE_SYSTEM_ALERT window type is used, and FLAG_WATCH_OUTSIDE_TOUCH makes touches
            // outside the popup reach its touch listener as ACTION_OUTSIDE.
            layoutParams = new WindowManager.LayoutParams((sdkInt = Build.VERSION.SDK_INT) < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // proVersion == 1 gives a window 470 dp tall and any other value 520 dp. The width is
            // fixed at 340 dp.
            if (deviceState.proVersion == 1) {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 470, getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 520, getResources().getDisplayMetrics());
            }


            // Width is converted from 340 dp with the current display density, so the popup keeps
            // its physical size across screens.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, getResources().getDisplayMetrics());
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = android.R.style.Animation_Toast;

            // Update path: the overlay already exists, so its views are refreshed and its layout
            // reapplied; its listeners were set when it was first inflated.
            if (overlayView != null) {

                leftEarbud = overlayView.findViewById(R.id.leftpod_battery);
                rightEarbud = overlayView.findViewById(R.id.rightpod_battery);
                caseBattery = overlayView.findViewById(R.id.box_battery);

                leftEarbudCount = overlayView.findViewById(R.id.leftpod_battery_txt);
                rightEarbudCount = overlayView.findViewById(R.id.rightpod_battery_txt);
                caseBatteryCount = overlayView.findViewById(R.id.box_battery_txt);
                deviceNameText = overlayView.findViewById(R.id.device_name);

                deviceNameText.setText(s.name);
                overlayView.findViewById(R.id.image_pod).setVisibility(View.VISIBLE);
                caseBattery.setVisibility(View.VISIBLE);

                int left = s.left;
                int right = s.right;
                int caseb = s.battery;
                boolean leftCharging = s.leftCharging, rightCharging = s.rightCharging, caseCharging = s.caseCharging;

                homeintent = new Intent(getApplicationContext(), HomeActivity.class);
                if (sdkInt >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_UPDATE_CURRENT);

                }

                String boxStr;
                if (s.battery == -1) boxStr = "not connected";
                else
                    boxStr = s.battery + "0%";


                // With battery_event_noti equal to 1 the notification is posted once more; its
                // vibration pattern holds only a zero delay and so no vibration segment.
                if (s.battery_event_noti == 1) {
                    String deviceName2;
                    if (s.name != null) deviceName2 = s.name;
                    else deviceName2 = "Airpods Pro";

                    notificationBuilder.title(deviceName2);
                    notificationBuilder.content("left=" + s.left + "0%" + ", right=" + s.right + "0%" + ", box=" + boxStr);
                    Notification notification2 = notificationBuilder.notification;
                    notification2.when = System.currentTimeMillis();
                    notification2.icon = R.mipmap.ic_launcher;
                    notification2.vibrate = new long[]{0};
                    notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                    notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    notificationBuilder.setLargeIcon(largeIcon);
                    notificationBuilder.contentIntent = contentIntent;
                    notificationBuilder.priority = Notification.PRIORITY_LOW;

                    notificationManager.notify(3998, notificationBuilder.build());
                }


                // Levels above 10 are capped before choosing an icon, so a parsed 12 shows the
                // full icon and "100%"; -1 falls to batt_0 and is printed as "0%" by
                // setBatteryText.
                if (!rightCharging) {
                    if (right > 10) {
                        right = 10;
                    }
                    rightEarbud.setImageResource(getBatteryIcon(right, 0));
                } else {
                    if (right > 10) {
                        right = 10;
                    }
                    rightEarbud.setImageResource(getBatteryIcon(right, 1));
                }
                setBatteryText(right, rightEarbudCount);
                if (!leftCharging) {
                    if (left > 10) {
                        left = 10;
                    }

                    leftEarbud.setImageResource(getBatteryIcon(left, 0));

                } else {
                    if (left > 10) {
                        left = 10;
                    }
                    leftEarbud.setImageResource(getBatteryIcon(left, 1));
                }
                setBatteryText(left, leftEarbudCount);
                if (!caseCharging) {
                    if (caseb > 10) {
                        caseb = 10;
                    }
                    caseBattery.setImageResource(getBatteryIcon(caseb, 0));

                } else {
                    if (caseb > 10) {
                        caseb = 10;
                    }
                    caseBattery.setImageResource(getBatteryIcon(caseb, 1));
                }

                setBatteryText(caseb, caseBatteryCount);
                // Reapplies size and gravity when the window manager is known, then returns
                // without running the theming block below.
                if (windowManager != null)
                    windowManager.updateViewLayout(overlayView, layoutParams);
                return;
            }
            // First show: the window manager is fetched here and kept for later updates and
            // removal.
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            overlayView = inflater.inflate(R.layout.dialog_popup_airpods, null);
            leftEarbud = overlayView.findViewById(R.id.leftpod_battery);
            rightEarbud = overlayView.findViewById(R.id.rightpod_battery);
            caseBattery = overlayView.findViewById(R.id.box_battery);
            deviceNameText = overlayView.findViewById(R.id.device_name);
            leftEarbudCount = overlayView.findViewById(R.id.leftpod_battery_txt);
            rightEarbudCount = overlayView.findViewById(R.id.rightpod_battery_txt);
            caseBatteryCount = overlayView.findViewById(R.id.box_battery_txt);

            headerImage = overlayView.findViewById(R.id.airpod_image);
            podsImage = overlayView.findViewById(R.id.image_pod);


            // Ads are requested against this popup view, and the ad callbacks fill its
            // native_ad_container once results arrive.
            loadNativeAd(overlayView);


            querkaLayout = overlayView.findViewById(R.id.querkagone);
            // The promo block stays hidden until loadQurekaBanner receives a non-empty value.
            querkaLayout.setVisibility(View.GONE);
            loadQurekaBanner(overlayView);
        } catch (Exception e) {
            Log.e("ScanService", "badtokenexception");
            e.printStackTrace();
            return;
        }

        try {

            SharedPreferences themePreferences =
                    getSharedPreferences(getString(R.string.airpod_theme),
                            MODE_PRIVATE);

            // Theme 0 to 5 picks a pair of drawables by name; getIdentifier returns 0 for a name
            // it cannot find, and any other theme number also yields 0.
            int theme = themePreferences.getInt(getString(R.string.airpod_theme), 0);

            int podsDrawable, boxDrawable;
            if (theme == 0) {
                podsDrawable = getResources().getIdentifier("pods", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box", "drawable", getPackageName());
            } else if (theme == 1) {
                podsDrawable = getResources().getIdentifier("pods_pro", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box_pro", "drawable", getPackageName());
            } else if (theme == 2) {
                podsDrawable = getResources().getIdentifier("pods_black", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box_black", "drawable", getPackageName());
            } else if (theme == 3) {
                podsDrawable = getResources().getIdentifier("pods_gray", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box_gray", "drawable", getPackageName());
            } else if (theme == 4) {
                podsDrawable = getResources().getIdentifier("pods_red", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box_red", "drawable", getPackageName());
            } else if (theme == 5) {
                podsDrawable = getResources().getIdentifier("pods_gold", "drawable", getPackageName());
                boxDrawable = getResources().getIdentifier("box_gold", "drawable", getPackageName());
            } else {
                podsDrawable = 0;
                boxDrawable = 0;
            }
            // The view with id airpod_image gets the pods drawable and the view with id image_pod
            // gets the box drawable.
            headerImage.setImageResource(podsDrawable);
            podsImage.setImageResource(boxDrawable);


            deviceNameText.setText(s.name);


            podsImage.setVisibility(View.VISIBLE);
            caseBattery.setVisibility(View.VISIBLE);

            int left = s.left;
            int right = s.right;
            int caseb = s.battery;
            boolean leftCharging = s.leftCharging, rightCharging = s.rightCharging, caseCharging = s.caseCharging;

            if (!rightCharging) {
                if (right > 10) {
                    right = 10;
                }
                rightEarbud.setImageResource(getBatteryIcon(right, 0));


            } else {
                if (right > 10) {
                    right = 10;
                }
                rightEarbud.setImageResource(getBatteryIcon(right, 1));
            }
            setBatteryText(right, rightEarbudCount);
            if (!leftCharging) {
                if (left > 10) {
                    left = 10;
                }
                leftEarbud.setImageResource(getBatteryIcon(left, 0));

            } else {
                if (left > 10) {
                    left = 10;
                }
                leftEarbud.setImageResource(getBatteryIcon(left, 1));
            }
            setBatteryText(left, leftEarbudCount);
            if (!caseCharging) {
                if (caseb > 10) {
                    caseb = 10;
                }
                caseBattery.setImageResource(getBatteryIcon(caseb, 0));

            } else {
                if (caseb > 10) {
                    caseb = 10;
                }
                caseBattery.setImageResource(getBatteryIcon(caseb, 1));
            }

            setBatteryText(caseb, caseBatteryCount);


            // The content intent is rebuilt with FLAG_IMMUTABLE on S and later, so notifications
            // posted from here on use it.
            homeintent = new Intent(getApplicationContext(), HomeActivity.class);
            if (sdkInt >= Build.VERSION_CODES.S) {

                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            String boxStr;
            if (s.battery == -1) boxStr = "not connected";
            else
                boxStr = s.battery + "0%";


            int largeIconId;

            int podsBattery = ((s.left + s.right) / 2);
            if (podsBattery >= 8) {
                largeIconId = R.drawable.notify_90;
            } else if (podsBattery >= 4) {
                largeIconId = R.drawable.notify_50;
            } else if (podsBattery >= 1) {
                largeIconId = R.drawable.notify_10;
            } else {
                largeIconId = R.drawable.notify_100;
            }

            largeIcon = BitmapFactory.decodeResource(getResources(), largeIconId);

            String deviceName;
            if (s.name != null) deviceName = s.name;
            else deviceName = "Airpods Pro";

            notificationBuilder.title(deviceName);
            notificationBuilder.content("left=" + s.left + "0%" + ", right=" + s.right + "0%" + ", box=" + boxStr);
            Notification notification = notificationBuilder.notification;
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.ic_launcher;
            notification.vibrate = null;
            notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.setLargeIcon(largeIcon);
            notificationBuilder.contentIntent = contentIntent;
            notificationBuilder.priority = Notification.PRIORITY_LOW;

            notificationManager.notify(3998, notificationBuilder.build());

            Log.e("ScanService", "show window manager = " + overlayShown + ", battery_event = " + s.battery_event + "" + overlayView + "2131361936");


            settingsButton = overlayView.findViewById(R.id.btn_setting);


            // The settings button opens HomeActivity as a new task and finishes the existing
            // HomeActivity instance if one is registered; the overlay itself stays on screen.
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(appContext, HomeActivity.class);
                    i.setAction(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(i);


                    if (HomeActivity.activity == null) {
                        Log.e("ScanService", "FINISHING");
                    } else {
                        HomeActivity.activity.finish();
                    }
                }
            });

            // Any touch, inside or outside the popup, opens HomeActivity, finishes the old
            // instance when there is one, and removes the overlay; clearing overlayView makes the
            // next showPopupWindow inflate a fresh popup. Returning false leaves the event
            // unconsumed.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Intent i = new Intent(appContext, HomeActivity.class);
                    i.setAction(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(i);


                    if (HomeActivity.activity == null) {
                        Log.e("ScanService", "FINISHING");

                        windowManager.removeView(overlayView);
                        overlayView = null;
                    } else {
                        HomeActivity.activity.finish();
                        windowManager.removeView(overlayView);
                        overlayView = null;
                    }

                    return false;
                }
            });


            // Without the draw-over-apps permission only a toast is shown; addView below then
            // throws and the outer catch swallows it.
            if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.overlay_str), Toast.LENGTH_LONG).show();
            }

            overlayView.getWindowToken();

            // Attaching the view is what makes the popup visible; the listeners are set before
            // this so the first touch is handled.
            windowManager.addView(overlayView, layoutParams);

            // The activity registered in HomeActivity.activity is finished once the popup is up,
            // so the popup replaces the app screen.
            Activity currentActivity = HomeActivity.activity;
            if (currentActivity == null) {
                Log.e("ScanService", "FINISHING");
                return;
            }
            currentActivity.finish();

        } catch (Exception e) {
            try {
                Log.e("ScanService", "Another error");
            } catch (Exception e2) {
                Log.e("ScanService", "badtokenexception");
                e2.printStackTrace();
            }
        }

    }

    /**
     * Resets the stored readings, then starts or stops the LE scan. Enabling needs handler,
     * leScanner and scanFilters to be set; any NullPointerException or IllegalStateException stops
     * the service.
     */
    public final void setScanning(final boolean enable) {
        try {


            // Clearing the levels and setting bestRssi to -255 lets the next real advertisement
            // pass the RSSI comparison in processBatteryResult, whatever its strength.
            deviceState.right = -1;
            deviceState.left = -1;
            deviceState.rightCharging = false;
            deviceState.leftCharging = false;
            deviceState.caseCharging = false;
            deviceState.bestRssi = -255;//rssi 값

            BluetoothAdapter bluetoothAdapter;
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Hardware batching decides both the scan settings and whether the scan is stopped
            // after 10 seconds.
            boolean offloadedScanBatchingSupported = bluetoothAdapter.isOffloadedScanBatchingSupported();
            Log.e("ScanService", "offload = " + offloadedScanBatchingSupported);
            if (enable) {
                // Without offloaded batching the scan runs for 10 seconds only; with batching it
                // keeps running until setScanning(false). A NullPointerException inside the
                // delayed stop ends the service.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!offloadedScanBatchingSupported) {
                                if (leScanner != null) {
                                    leScanner.stopScan(scanCallback);
                                }
                            }
                        } catch (NullPointerException e) {
                            stopSelf();
                        }
                    }
                }, 10000L);

                // A non-zero report delay asks for batched results, which arrive through
                // onBatchScanResults; low-latency mode scans at the highest duty cycle.
                if (offloadedScanBatchingSupported) {
                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setReportDelay(2L)
                            .build();
                    leScanner.startScan(scanFilters, scanSettings, scanCallback);
                } else
                    leScanner.startScan(scanFilters, (new ScanSettings.Builder()).build(), scanCallback);

            } else {
                if (leScanner != null && scanCallback != null)
                    leScanner.stopScan(scanCallback);

                if (leCallback != null && staticScanCallback != null) {
                    if (leScanner != null) {
                        // A missing scanner while disabling is treated as fatal and stops the
                        // service.
                        leScanner.stopScan(staticScanCallback);
                    } else {

                        Log.e("ScanService", "SCAN DEVICE is null(2)");
                        stopSelf();
                    }
                }
            }
        } catch (IllegalStateException | NullPointerException e) {

            e.printStackTrace();
            stopSelf();
        }
    }


    /**
     * Turns each byte into two uppercase hex digits, high nibble first; for example bytes 0x07 and
     * 0xA1 give "07A1", and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a signed byte such as -95 into 161, so the shift yields 10
            // and the mask 1, giving "A1" instead of a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Levels are tenths, so 7 shows "70%" and 10 shows "100%"; 0 and -1 both show "0%" because
     * appending "0%" to 0 would give "00%".
     */
    public final void setBatteryText(int batteryLevel, TextView textView) {
        if (batteryLevel == -1)
            batteryLevel = 0;
        String batteryTxt = null;

        if (batteryLevel == 0)
            batteryTxt = batteryLevel + "%";
        else
            batteryTxt = batteryLevel + "0%";

        textView.setText(batteryTxt);
    }

    /**
     * With charge 0 each level 1 to 10 has its own drawable; while charging, levels share
     * drawables in groups. Any other value, including 0, -1 and anything above 10, gets batt_0,
     * which is why callers cap levels at 10 first.
     */
    public final int getBatteryIcon(int battery, int charge) {

        if (charge == 0) {
            switch (battery) {
                case 1:
                    return R.drawable.batt_10;
                case 2:
                    return R.drawable.batt_20;
                case 3:
                    return R.drawable.batt_30;
                case 4:
                    return R.drawable.batt_40;
                case 5:
                    return R.drawable.batt_50;
                case 6:
                    return R.drawable.batt_60;
                case 7:
                    return R.drawable.batt_70;
                case 8:
                    return R.drawable.batt_80;
                case 9:
                    return R.drawable.batt_90;
                case 10:
                    return R.drawable.batt_100;
                default:
                    return R.drawable.batt_0;
            }
        } else {
            // Charging levels are grouped: 1-2 use the 10 icon, 3-4 the 30 icon, 5-7 the 50 icon,
            // 8-9 the 80 icon and 10 the full icon.
            switch (battery) {
                case 1:
                case 2:
                    return R.drawable.batt_10_charging;
                case 3:
                case 4:
                    return R.drawable.batt_30_charging;
                case 5:
                case 6:
                case 7:
                    return R.drawable.batt_50_charging;
                case 8:
                case 9:
                    return R.drawable.batt_80_charging;
                case 10:
                    return R.drawable.batt_100_charging;
                default:
                    return R.drawable.batt_0;
            }
        }
    }


    /**
     * Converts hex to binary with 4 bits per digit and leading zeros kept, by adding a leading 1
     * digit and then dropping it. For "5" the sentinel is "10", 5 + 16 = 21 = "10101", and
     * removing the first character leaves "0101"; "1F" uses "100", 31 + 256 = 287 = "100011111"
     * and returns "00011111". A non-hex character throws NumberFormatException.
     */
    public static String hexToBinary(String hex) {
        StringBuilder sentinel = new StringBuilder("1");
        while (sentinel.length() <= hex.length()) sentinel.append("0");
        BigInteger value = new BigInteger(hex, 16);
        BigInteger sum = value.add(new BigInteger(sentinel.toString(), 16));
        String binary = sum.toString(2);
        return binary.substring(1);
    }

    public String adId;
    public NativeAd nativeAd;
    public LinearLayout adLayout;

    public MoPubNative mopubNative;
    public MaxAdView maxAdView;
    public NativeAdLayout nativeAdLayout;
    public com.facebook.ads.NativeAd facebookAd;

    public LinearLayout querkaLayout;
    public ImageView querkaIcon;
    public ImageView querkaBanner;
    public TextView querkaTitle;
    public TextView querkaBody;
    public Button querkaClickButton;
    public ValueEventListener nativeAdListener, qurekaListener;


    /*
    여기서 광고 타입을 정했다면 타입에 맞는 파싱을 해야합니다.
    광고를 노출시킬 view 가 필요
     */
    public void loadNativeAd(View popupView) {
        // Reads a "type:key" string from the Firebase location in adsimp.popupNativeId; the
        // listener stays registered, so every later change to that value requests another ad into
        // the same popup view.
        Firebase ref = new Firebase(adsimp.popupNativeId);

        // The listener replaces the one that the previous popup's inflation registered.
        if (nativeAdListener != null) ref.removeEventListener(nativeAdListener);
        nativeAdListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String value = dataSnapshot.getValue(String.class);
                if (value != null && !value.isEmpty()) {

                    // A value without ':' is ignored; with more than one ':' only the part after
                    // the first one is used as the key.
                    String[] values = value.split("\\:");
                    if(values.length>1) {
                        String adKey = value.split("\\:")[1]; //고유의 key
                        adId = adKey;

                        // "mob" builds a native AdLoader whose loaded ad is handed to
                        // PopupAdmobLoadListener with the popup's ad container.
                        if (values[0].equals("mob")) {



                            FrameLayout frameLayout =
                                    popupView.findViewById(R.id.native_ad_container);

                            AdLoader.Builder builder = new AdLoader.Builder(getApplication(), adId);
                            builder.forNativeAd(new PopupAdmobLoadListener(AirpodScanService.this, frameLayout));

                            VideoOptions videoOptions =
                                    new VideoOptions.Builder().build();

                            NativeAdOptions adOptions =
                                    new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                            builder.withNativeAdOptions(adOptions);

                            AdLoader adLoader =
                                    builder
                                            .withAdListener(new PopupAdmobAdListener(AirpodScanService.this))
                                            .build();

                            // Load the Native ad.
                            adLoader.loadAd(new AdRequest.Builder().build());
                        }else if (values[0].equals("fb")) {
                            // "fb" requests a native ad whose listener receives the whole popup
                            // view to render into.
                            facebookAd = new com.facebook.ads.NativeAd(appContext, adId);
                            PopupFacebookAdListener facebooknativeAdListener = new PopupFacebookAdListener(AirpodScanService.this, popupView);

                            // Request an ad
                            facebookAd.loadAd(
                                    facebookAd.buildLoadAdConfig()
                                            .withAdListener(facebooknativeAdListener)
                                            .build());



                        }else if(values[0].equals("applovin")) {

                            // "applovin" creates a 300 by 250 dp MREC banner, converts it to
                            // pixels and adds it to the ad container; each data change adds
                            // another banner view.
                            int adWidth = 300;
                            int adHeight = 250;
                            maxAdView = new MaxAdView( adId, MaxAdFormat.MREC, getApplicationContext() );
                            maxAdView.setListener(new PopupMaxAdListener(AirpodScanService.this));


                            int widthPx = AppLovinSdkUtils.dpToPx( AirpodScanService.this, adWidth );
                            int heightPx = AppLovinSdkUtils.dpToPx( AirpodScanService.this, adHeight );
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
                            params.gravity = Gravity.CENTER;
                            maxAdView.setLayoutParams( params );

                            FrameLayout nativefl = popupView.findViewById(R.id.native_ad_container);

                            nativefl.addView( maxAdView );

                            maxAdView.loadAd();


                        }else {


                            // Any other type is requested as a static native ad whose ViewBinder
                            // maps ad fields onto views of the mopub_native layout.
                            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native)
                                    .titleId(R.id.native_title)
                                    .textId(R.id.native_text)
                                    .mainImageId(R.id.native_main_image)
                                    .iconImageId(R.id.native_icon_image)
                                    .callToActionId(R.id.native_cta)
                                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                    .sponsoredTextId(R.id.native_sponsored_text_view)
                                    .build();

                            MoPubStaticNativeAdRenderer adRenderer =
                                    new MoPubStaticNativeAdRenderer(
                                            viewBinder
                                    );

                            PopupMoPubListener moPubNativeNetworkListener
                                    = new PopupMoPubListener(AirpodScanService.this, popupView);

                            mopubNative = new MoPubNative(AirpodScanService.this, adId, moPubNativeNetworkListener);
                            mopubNative.registerAdRenderer(adRenderer);

                            // Only title, text, main image and call-to-action text are requested.
                            RequestParameters requestParameters = new RequestParameters.Builder()
                                    .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                                            RequestParameters.NativeAdAsset.TEXT,
                                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT))
                                    .build();

                            mopubNative.makeRequest(requestParameters);
                        }
                    }
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
              Log.i("Showads", firebaseError.getMessage());
            }
        });


    }

    /**
     * Reads a URL from adsLinkId; a non-empty value shows the promo block with a random icon,
     * banner, title and body and makes its button open that URL, while an empty or missing value
     * hides the block. Like loadNativeAd it keeps listening and redraws on every change.
     */
    public void loadQurekaBanner(View popupView){
        Firebase ref = new Firebase(adsimp.adsLinkId);
        if (qurekaListener != null) ref.removeEventListener(qurekaListener);
        qurekaListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                if (value != null && !value.isEmpty()) {
                    querkaLayout.setVisibility(View.VISIBLE);

                    querkaIcon = popupView.findViewById(R.id.querkaicon);
                    querkaBanner = popupView.findViewById(R.id.querkabanner);
                    querkaTitle = popupView.findViewById(R.id.querkatitle);
                    querkaBody = popupView.findViewById(R.id.qurekabody);
                    querkaClickButton = popupView.findViewById(R.id.querkaclick);


                    // Comparing with == works only because every candidate string is the same
                    // compile-time literal as in the array, and Java interns literals; strings
                    // built at runtime would never match and would leave the id at 0.
                    String[] icons = {"iconone", "icontwo", "iconthree", "iconfour", "iconfive"};
                    int index = new Random().nextInt(icons.length);
                    String selectedIcon = icons[index];
                    int selectedDrawableIcon = 0;
                    if (selectedIcon == "iconone") {
                        selectedDrawableIcon = R.drawable.iconone;
                    } else if (selectedIcon == "icontwo") {
                        selectedDrawableIcon = R.drawable.icontwo;
                    } else if (selectedIcon == "iconthree") {
                        selectedDrawableIcon = R.drawable.iconthree;
                    } else if (selectedIcon == "iconfour") {
                        selectedDrawableIcon = R.drawable.iconfour;
                    } else if (selectedIcon == "iconfive") {
                        selectedDrawableIcon = R.drawable.iconfive;
                    }


                    String[] banners = {"nativeone", "nativetwo", "nativethree", "nativefour", "nativefive", "nativesix"};
                    int indexnative = new Random().nextInt(banners.length);
                    String selectedRandomBanner = banners[indexnative];
                    int selectedDrawableBanner = 0;
                    if (selectedRandomBanner == "nativeone") {
                        selectedDrawableBanner = R.drawable.nativeone;
                    } else if (selectedRandomBanner == "nativetwo") {
                        selectedDrawableBanner = R.drawable.nativetwo;
                    } else if (selectedRandomBanner == "nativethree") {
                        selectedDrawableBanner = R.drawable.nativethree;
                    } else if (selectedRandomBanner == "nativefour") {
                        selectedDrawableBanner = R.drawable.nativefour;
                    } else if (selectedRandomBanner == "nativefive") {
                        selectedDrawableBanner = R.drawable.nativefive;
                    } else if (selectedRandomBanner == "nativesix") {
                        selectedDrawableBanner = R.drawable.nativesix;
                    }


                    // Each text ends with two char escapes appended one after the other; since the
                    // left operand is already a String they are concatenated into one surrogate
                    // pair rather than added as numbers.
                    String[] titles = {"Play & Win Coins Daily.", "Play Quiz & Win Upto 50,000 Coins", "Quiz for 15,000 Coins calling you!"+'\uD83D'+'\uDCDE', "Pool prize is 50,000 coins", "Tap here & grab your share of 15,000 coins now! "+'\uD83D'+'\uDE0D', "Aaj Math Quiz khela kya? "};
                    int index1 = new Random().nextInt(titles.length);
                    String selectedTitle = titles[index1];

                    String[] body = {"Come play Cricket contests running for 50,000 Coins daily.", "No install required! Play Now", "Play Qureka GK quiz to win now", "Sharpen your Cricket knowledge & win now "+'\uD83D'+'\uDCD6'+'\uD83D'+'\uDCDA', "Play GK quiz, increase your knowledge & WIN "+'\uD83D'+'\uDCDA', "Play and win coins now"};
                    int index2 = new Random().nextInt(body.length);
                    String selectedBody = body[index2];


                    querkaIcon.setBackgroundResource(selectedDrawableIcon);
                    querkaBanner.setBackgroundResource(selectedDrawableBanner);
                    querkaTitle.setText(selectedTitle);
                    querkaBody.setText(selectedBody);


                    // The button builds a Custom Tabs view intent by hand and opens the value from
                    // the database, so the URL can be changed remotely without an update.
                    querkaClickButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);


                            CustomTabsColorBuilder customTabs = new CustomTabsColorBuilder();
                            // OR-ing with 0xff000000 forces the alpha byte to fully opaque, since
                            // a toolbar color is expected to have no transparency.
                            customTabs.toolbarColor = ContextCompat.getColor(getApplicationContext(), R.color.purple_200) | 0xff000000;


                            // Custom Tabs recognises an intent by the presence of the session
                            // extra, so it is added with a null binder when missing.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle extras = new Bundle();
                                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(extras);
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Integer colorValue = customTabs.toolbarColor;
                            Bundle tempBundle = new Bundle();
                            if (colorValue != null) {
                                tempBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorValue);
                            }
                            intent.putExtras(tempBundle);
                            // Share state 0 is the default share-button setting.
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            CustomTabsLauncher sessionlauncher = new CustomTabsLauncher(intent, null);
                            // The intent is tied to one browser package and started as a new task,
                            // since it is launched from a service context.
                            sessionlauncher.intent.setPackage("com.android.chrome");
                            sessionlauncher.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sessionlauncher.launchUrl(getApplicationContext(), Uri.parse(value));

                        }
                    });
                } else {
                    // An empty or null value hides the promo block.
                    querkaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

}
