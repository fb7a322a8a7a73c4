/*
 * Drives the permission, home, settings and themes screens under Robolectric and checks what each
 * one shows, stores and starts. Screen state comes from the shared AirpodSettings.instance, from
 * SharedPreferences files and from the database rule. Navigation is checked by popping the
 * application's recorded activity starts one at a time, so asserts must follow the clicks in
 * order. A few static HomeActivity helpers for battery text, images and remaining time are also
 * tested directly with worked values.
 */
package com.zalrodex.newairpro.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrodex.newairpro.DatabaseServer;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.StartActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import unnamed.AirpodSettings;
import unnamed.SettingFragment;

/** Permission, home, settings and themes screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Shared by every test here, so a test that changes a database value puts it back at its end.
     */
    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next recorded activity start for the whole application; each call uses up one
     * intent, and null comes back when nothing was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Gives the component name relative to the package, such as ".acts.HomeActivity".
     */
    private String nextClass() {
        return next().getComponent().getShortClassName();
    }

    /**
     * Fills the AirpodSettings singleton before setup so HomeActivity reads these values when it
     * is created, and stores the theme with commit() so it is written before the activity reads
     * it. The values are traced in the home test: right 5 shows " 50%", and battery 9 with
     * caseCharging picks batt_90_charging.
     */
    private HomeActivity home(int theme) {
        AirpodSettings state = AirpodSettings.instance;
        state.left = 7;
        state.right = 5;
        state.battery = 9;
        state.caseCharging = true;
        state.name = "Tom's AirPods";
        app.getSharedPreferences("airpod_theme", 0).edit().putInt("airpod_theme", theme).commit();
        return Robolectric.setupActivity(HomeActivity.class);
    }

    @Test
    public void permissionRowsAndDeniedLocation() {
        // Each row is expected to start exactly one intent, read right after its click.
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        activity.notificationRow.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().getAction());
        activity.overlayRow.performClick();
        assertEquals("package:com.zalrodex.newairpro", next().getDataString());
        activity.gpsRow.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
        activity.locationRow.performClick();
        // The location row asks for two permissions with request code 100, the code that the
        // denied result below answers with.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // The second permission is denied; idling the main looper lets the snackbar with the
        // explanation appear, and its action opens the app's details settings.
        activity.onRequestPermissionsResult(100, new String[2], new int[]{0, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.permission_denied_explanation),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }

    @Test
    public void permissionAllFourGrantedOpensStart() {
        // The four grants are made before launch: the listener entry in package/class form,
        // overlays, both location permissions and an enabled GPS provider. With all of them in
        // place the screen marks each check and moves straight on to StartActivity, finishing
        // itself.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.zalrodex.newairpro/com.zalrodex.newairpro.utils.NotificationListener");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        for (View check : new View[]{activity.notifyCheck, activity.overlayCheck, activity.locationCheck, activity.gpsCheck}) {
            assertEquals(View.VISIBLE, check.getVisibility());
        }
        assertEquals(".StartActivity", nextClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheScanStateAndTheStoredTheme() {
        // Theme 2 selects the black pods and box drawables.
        home(2);
        assertEquals("Tom's AirPods", HomeActivity.deviceNameText.getText().toString());
        assertEquals(" 50%", HomeActivity.rightBatteryText.getText().toString());
        assertEquals(" On", HomeActivity.caseChargingText.getText().toString());
        assertEquals(R.drawable.batt_90_charging, shadowOf(HomeActivity.boxBatteryImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pods_black, shadowOf(HomeActivity.airpodImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.box_black, shadowOf(HomeActivity.boxImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeBluetoothOffAsksAndOkTurnsItOn() {
        // With Bluetooth off, home shows a dialog; button1 is its positive button, and idling runs
        // the work that click posts before the adapter is checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        home(0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void homeIconsToggleSubMenusAndPlayTheToneInOneEar() {
        // Each icon shows its sub-menu on one click and hides it on the next.
        HomeActivity activity = home(0);
        activity.airpodAddImage.performClick();
        assertEquals(View.VISIBLE, activity.airpodSubMenu.getVisibility());
        activity.airpodAddImage.performClick();
        assertEquals(View.GONE, activity.airpodSubMenu.getVisibility());
        activity.caseAddImage.performClick();
        assertEquals(View.VISIBLE, activity.caseSubMenu.getVisibility());
        // Registers the test tone's resource URI with ShadowMediaPlayer (300 ms long, no
        // preparation delay) so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zalrodex.newairpro/" + R.raw.test_tone),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        activity.leftSoundImage.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        // The left ear's tone mutes the right channel, and the right ear's tone mutes the left.
        assertEquals(0f, shadowOf(activity.mediaPlayer).getRightVolume(), 0);
        activity.rightSoundImage.performClick();
        assertEquals(0f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0);
    }

    @Test
    public void homeAdsLinkOpensInACustomTab() throws Exception {
        // The ad slot becomes visible only once the database link arrives. Its click opens a
        // Chrome custom tab whose toolbar colour is purple_200 with the alpha byte forced to 0xff.
        View slot = home(0).findViewById(R.id.adsclick2);
        DatabaseServer.idleUntil(() -> slot.getVisibility() == View.VISIBLE);
        slot.performClick();
        Intent tab = next();
        assertEquals("https://example.com/offers", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(ContextCompat.getColor(app, R.color.purple_200) | 0xff000000,
                tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }

    @Test
    public void destroyedScreensStopFollowingTheDatabase() throws Exception {
        // Each of the four screens is run until its slot shows, then destroyed, and its slot is
        // kept; StartActivity's slot is querkagone rather than adsclick2.
        List<View> slots = new ArrayList<>();
        for (Class<? extends Activity> screen : List.of(HomeActivity.class, SettingActivity.class, ThemesActivity.class, StartActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            View slot = controller.get().findViewById(screen == StartActivity.class ? R.id.querkagone : R.id.adsclick2);
            DatabaseServer.idleUntil(() -> slot.getVisibility() == View.VISIBLE);
            controller.pause().stop().destroy();
            slots.add(slot);
        }
        View live = home(0).findViewById(R.id.adsclick2);
        DatabaseServer.idleUntil(() -> live.getVisibility() == View.VISIBLE);
        // Emptying AdsLink hides the live home slot while every destroyed screen's slot stays
        // visible, which shows those screens no longer react to the database. The link is restored
        // for later tests.
        database.put("AdsLink", "");
        DatabaseServer.idleUntil(() -> live.getVisibility() == View.GONE);
        for (View slot : slots) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        database.put("AdsLink", "https://example.com/offers");
    }

    @Test
    public void navigationBetweenHomeSettingsAndThemes() {
        HomeActivity activity = home(0);
        // Opening settings from home also finishes home.
        activity.settingCard.performClick();
        assertEquals(".acts.SettingActivity", nextClass());
        assertTrue(activity.isFinishing());
        home(0).themeCard.performClick();
        assertEquals(".acts.ThemesActivity", nextClass());
        home(0).onBackPressed();
        assertEquals(".StartActivity", nextClass());
        Robolectric.setupActivity(SettingActivity.class).backImage.performClick();
        assertEquals(".acts.HomeActivity", nextClass());
        Robolectric.setupActivity(SettingActivity.class).onBackPressed();
        assertEquals(".acts.HomeActivity", nextClass());
        Robolectric.setupActivity(ThemesActivity.class).backImage.performClick();
        assertEquals(".acts.HomeActivity", nextClass());
    }

    @Test
    public void settingsShowAndStoreWhatTheServicesRead() {
        SharedPreferences preferences = app.getSharedPreferences("airpod_settings_file", 0);
        // Stored double-tap event 3 is shown as "Volume up", and battery box 0 clears the popup
        // check.
        preferences.edit().putInt("airpod_double_check_event", 3).putInt("airpod_battery_box", 0).commit();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Volume up", ((Spinner) activity.findViewById(R.id.spinner_double_tap)).getSelectedItem());
        assertFalse(((CheckBox) activity.findViewById(R.id.check_battery_popup)).isChecked());
        // Nothing stored: the notification is on and ear detection off, as the service reads them.
        assertTrue(((CheckBox) activity.findViewById(R.id.check_battery_notification)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.check_ear_detection)).isChecked());

        Spinner hexa = activity.findViewById(R.id.spinner_hexa_tap);
        // Calls the listener directly with position 7, as a user's choice would; the choice and
        // the ear-detection click are stored at once and read back by a new screen.
        hexa.getOnItemSelectedListener().onItemSelected(hexa, null, 7, 7);
        activity.findViewById(R.id.check_ear_detection).performClick();
        assertEquals(7, preferences.getInt("airpod_hexa_check_event", 0));
        assertEquals(1, preferences.getInt("airpod_ear_spoofing", 0));
        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(7, ((Spinner) reopened.findViewById(R.id.spinner_hexa_tap)).getSelectedItemPosition());
        assertTrue(((CheckBox) reopened.findViewById(R.id.check_ear_detection)).isChecked());
        // A rotated screen keeps its one settings fragment.
        SettingActivity rotated = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SettingFragment).count());
    }

    @Test
    public void themesCheckTheStoredThemeAndStoreTheChoice() {
        // Stored theme 4 checks the red button, and tapping gold stores 5.
        app.getSharedPreferences("airpod_theme", 0).edit().putInt("airpod_theme", 4).commit();
        ThemesActivity activity = Robolectric.setupActivity(ThemesActivity.class);
        assertEquals(R.id.radio_red, activity.themeRadioGroup.getCheckedRadioButtonId());
        activity.themeGold.performClick();
        assertEquals(5, activity.preferences.getInt("airpod_theme", 0));
    }

    @Test
    public void homeLevelRules() {
        TextView a = new TextView(app);
        // The table's end points give the bands: levels 0 to 3 are red, 4 to 6 yellow and 7 to 10
        // green.
        int[][] bands = {{0, R.color.red}, {3, R.color.red}, {4, R.color.yellow}, {6, R.color.yellow}, {7, R.color.green}, {10, R.color.green}};
        for (int[] band : bands) {
            HomeActivity.setBatteryLevelText(a, a, band[0], app);
            assertEquals(ContextCompat.getColor(app, band[1]), a.getCurrentTextColor());
        }
        // Not connected and out-of-range levels change only the text.
        HomeActivity.setBatteryLevelText(a, a, -1, app);
        assertEquals(app.getString(R.string.not_connect), a.getText().toString());
        // Level 11 shows " 110%", ten times the level, and the colour stays the green left by the
        // earlier call with 10.
        HomeActivity.setBatteryLevelText(a, a, 11, app);
        assertEquals(" 110%", a.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.green), a.getCurrentTextColor());

        ImageView image = new ImageView(app);
        // Each row is level, charging flag and expected image: -1 and 0 both give batt_0, and 7
        // while charging gives batt_70_charging.
        int[][] names = {{-1, 0, R.drawable.batt_0}, {0, 0, R.drawable.batt_0}, {7, 1, R.drawable.batt_70_charging}, {10, 0, R.drawable.batt_100}};
        for (int[] name : names) {
            HomeActivity.setBatteryImage(name[0], name[1] == 1, image, app);
            assertEquals(name[2], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        TextView b = new TextView(app);
        // At level 5 the first view gets 135 minutes and the second 720 minutes; a level of -1
        // gives zero for both.
        HomeActivity.updateRemainTime(5, a, 5, b);
        assertEquals(" 2 Hours 15 Min " + " 12 Hours 0 Min", a.getText() + " " + b.getText());
        HomeActivity.updateRemainTime(-1, a, -1, b);
        assertEquals(" 0 Hours 0 Min " + " 0 Hours 0 Min", a.getText() + " " + b.getText());
    }
}
