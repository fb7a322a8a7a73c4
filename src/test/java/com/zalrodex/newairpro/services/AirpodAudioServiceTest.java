/*
 * Runs AirpodAudioService as a started service and sends media keys through its framework media
 * session, checking what the configured tap actions do to the stream volume and to a recording
 * player controller. The tap settings live in the shared AirpodSettings.instance and are set
 * before each test. Access depends on the notification listener secure setting, which the tests
 * switch on and off. Some actions run on the service's playback thread, so the tests join that
 * thread before they check results.
 */
package com.zalrodex.newairpro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zalrodex.newairpro.utils.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AirpodSettings;
import unnamed.MediaControlThread;
import unnamed.MediaControlThreadTest;

@RunWith(RobolectricTestRunner.class)
public class AirpodAudioServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the player controller's calls, which can come from the playback thread while the
     * test thread reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final MediaController player = MediaControlThreadTest.player("com.example.player", calls);

    @Before
    public void setUp() {
        access(true);
        AirpodSettings.instance.double_check_event = 3; // volume up
        AirpodSettings.instance.tripple_check_event = 2; // previous track
        AirpodSettings.instance.quad_check_event = 4; // volume down
    }

    /**
     * Adds this app's listener to enabled_notification_listeners, or empties that setting.
     */
    private void access(boolean granted) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationListener.class).flattenToString() : "");
    }

    // as AirpodScanService starts (or, with quit_command, stops) it
    private AirpodAudioService start(int quit) {
        // A quit_command of 1 asks the service to stop; the service is created and then started
        // with flags 0 and start id 1.
        Intent intent = new Intent(app, AirpodAudioService.class).putExtra("quit_command", quit);
        return Robolectric.buildService(AirpodAudioService.class, intent).create().startCommand(0, 1).get();
    }

    private void addSession(MediaController controller) {
        // Makes the controller show up among the active sessions that the service follows.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
    }

    // a key-down as the system delivers it: through the framework session's binder stub
    private void press(AirpodAudioService service, int keyCode) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Calls onMediaButton on the session's callback stub as if the Bluetooth package sent it,
        // then idles the main looper so the service's callback runs.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service.mediaSession.getMediaSession(), "mCbStub"), "onMediaButton",
                from(String.class, "com.android.bluetooth"), from(int.class, 0), from(int.class, 0),
                from(Intent.class, intent), from(int.class, 0), from(ResultReceiver.class, null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settle(AirpodAudioService service) throws InterruptedException {
        // Joins the playback thread, if one was started, so its effects are in place before
        // anything is checked.
        if (service.playbackThread != null) service.playbackThread.join();
    }

    @Test
    public void startsOnlyWithAccessAndAnAction() {
        AirpodAudioService service = start(0);
        // An allowed start runs in the foreground with notification 3998, keeps a session manager
        // and an active session.
        assertEquals(3998, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(service.sessionManager);
        assertTrue(service.mediaSession.isActive());
        // A second start keeps the session.
        service.onStartCommand(new Intent(app, AirpodAudioService.class), 0, 2);
        assertTrue(service.mediaSession.isActive());

        access(false);
        service = start(0);
        assertNull(service.sessionManager);
        assertNull(service.mediaSession);

        access(true);
        // With every tap event at 0 there is nothing to handle, so no session is made.
        AirpodSettings.instance.double_check_event = 0;
        AirpodSettings.instance.tripple_check_event = 0;
        AirpodSettings.instance.quad_check_event = 0;
        AirpodSettings.instance.hexa_check_event = 0;
        assertNull(start(0).mediaSession);

        service = start(1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.mediaSession);
    }

    @Test
    public void tapsRunTheirActions() throws InterruptedException {
        AudioManager audio = app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        AirpodAudioService service = start(0);
        addSession(player);
        calls.clear();

        // One NEXT key runs double_check_event 3 and raises the volume by one.
        press(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        settle(service);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        press(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        while (MediaControlThread.running == 0) Thread.sleep(1);
        press(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        settle(service);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // PREVIOUS runs tripple_check_event 2: the player is paused and then skips back, and both
        // key counters end at 0.
        press(service, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        settle(service);
        assertEquals(List.of("pause", "previous"), calls);
        assertEquals(0, AirpodAudioService.nextEvent + AirpodAudioService.prevEvent);
    }

    @Test
    public void forwardsPlayPauseAndFlaggedKeys() throws InterruptedException {
        AirpodAudioService service = start(0);
        addSession(player);
        calls.clear();

        press(service, KeyEvent.KEYCODE_MEDIA_PLAY);
        settle(service);
        press(service, KeyEvent.KEYCODE_MEDIA_PAUSE);
        settle(service);
        // Play and pause are both forwarded as keycode 85 (play/pause), each as a down and an up.
        assertEquals(List.of("sendMediaButton:85 down", "sendMediaButton:85 up", "sendMediaButton:85 down", "sendMediaButton:85 up"), calls);

        calls.clear();
        // With forwardNextKey set, NEXT is forwarded straight away as keycode 87 instead of being
        // counted, and the flag is cleared afterwards.
        AirpodSettings.instance.forwardNextKey = 1;
        press(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(List.of("sendMediaButton:87 down", "sendMediaButton:87 up"), calls);
        assertEquals(0, AirpodSettings.instance.forwardNextKey);
        assertEquals(0, AirpodAudioService.nextEvent);
    }

    @Test
    public void enrollsEachExternalPlayerOnce() {
        AirpodAudioService service = start(0);
        addSession(player);
        // The app's own session is followed but not enrolled, so only the external player is
        // enrolled and asked for a callback once.
        addSession(MediaControlThreadTest.player(app.getPackageName(), calls));
        assertEquals(List.of("com.example.player"), service.enrolledPackages);
        assertEquals(1, Collections.frequency(calls, "registerCallback"));
        assertEquals(2, service.activeControllers.size());
    }
}
