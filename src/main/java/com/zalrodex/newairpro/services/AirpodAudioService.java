/*
 * Runs as a foreground service that receives media button presses through its own
 * MediaSessionCompat and turns them into counters and forwarded key events for another app's
 * player. onStartCommand posts a notification and returns early unless this app is an enabled
 * notification listener and at least one custom event field is nonzero. Otherwise it registers for
 * active session changes, creates the session once and starts a polling thread.
 * onActiveSessionsChanged keeps activeControllers current and attaches playbackCallback once per
 * external package. Start commands, session changes and playback state changes each start a new
 * PollingRunnable thread, and onDestroy releases the session and detaches the callbacks and the
 * session listener.
 */
package com.zalrodex.newairpro.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.utils.NotificationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AirpodSettings;
import unnamed.CompletionRestartRunnable;
import unnamed.MediaControlThread;
import unnamed.NotificationBuilder;
import unnamed.PollingRunnable;

public class AirpodAudioService extends Service implements MediaSessionManager.OnActiveSessionsChangedListener {
    /**
     * Replaced with a new list, not appended to, whenever onActiveSessionsChanged reaches
     * getActiveSessions. The media button callback searches it through findExternalController.
     */
    public List<MediaController> activeControllers = new ArrayList<MediaController>();
    /**
     * Package names that already carry playbackCallback. This class only adds entries, so a
     * package is enrolled at most once per service instance.
     */
    public final List<String> enrolledPackages = new ArrayList<>();
    /** The controllers that carry playbackCallback; onDestroy unregisters it from each. */
    public final List<MediaController> enrolledControllers = new ArrayList<>();
    /**
     * This class only sets the flag to true, so within this class the completion restart below
     * runs at most once per service instance.
     */
    public boolean restarting = false;
    public MediaController.Callback playbackCallback = new PlaybackCallback();
    /**
     * Static counters, shared across service instances. Each NEXT or PREVIOUS key-down adds one,
     * and this class only increments them; for example, two quick NEXT presses raise nextEvent by
     * 2.
     */
    public static int nextEvent = 0;
    public static int prevEvent = 0;
    public MediaSessionCompat mediaSession;
    public NotificationBuilder notificationHelper;
    public Intent homeIntent;
    public MediaSessionManager sessionManager = null;
    public NotificationChannel chan;
    /**
     * Component of the notification listener passed to the session manager.
     * addOnActiveSessionsChangedListener and getActiveSessions require this listener to be
     * enabled, otherwise they throw SecurityException.
     */
    public ComponentName listener = null;
    public String ownPackage = null;
    public NotificationManager nm;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //Audio MediaSession 반납
    public final void releaseSession(){
        // Does nothing when no session exists. Otherwise it ends with mediaSession null, which is
        // the state setupMediaSession needs in order to build a new session.
        if(mediaSession != null) {
            // Reports paused at position 0, speed 1.0, with only ACTION_PAUSE, before the session
            // is deactivated.
            PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1.0f, SystemClock.elapsedRealtime()).setActions(PlaybackStateCompat.ACTION_PAUSE).build();
            mediaSession.setPlaybackState(state);

            mediaSession.setActive(false);
            mediaSession.setFlags(0);
            mediaSession.setCallback(null, null);
            mediaSession.setPlaybackToLocal(0);
            mediaSession.release();
            mediaSession = null;
        }
    }
    /**
     * Each playback state change on any enrolled controller starts its own polling thread.
     */
    public class PlaybackCallback extends MediaController.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackState playbackState) {
            super.onPlaybackStateChanged(playbackState);
            startPollingThread();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All steps share one try block, so an exception in an earlier step skips the later ones,
        // including stopForeground.
        try {
            releaseSession();
            for (MediaController controller : enrolledControllers) {
                controller.unregisterCallback(playbackCallback);
            }
            if (sessionManager != null) {
                sessionManager.removeOnActiveSessionsChangedListener(this);
                sessionManager = null;
            }

            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last MediaControlThread started from the media button callback. An older thread that is
     * still alive is interrupted before it is replaced.
     */
    public MediaControlThread playbackThread = null;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AirpodSettings currState = AirpodSettings.instance;
        homeIntent = new Intent(getApplicationContext(), HomeActivity.class);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The channel, the foreground notification and the quit_command check only happen on API
        // 26 and above; below that the code only fetches the NotificationManager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "podpro";
            String channelName = "podpro";
            chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);
            nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(chan);

            // The NotificationBuilder is shared through the static
            // AirpodScanService.notificationBuilder and is created here only when that field is
            // still null, so both services use one builder instance.
            if (AirpodScanService.notificationBuilder == null) {
                AirpodScanService.notificationBuilder = new NotificationBuilder(AirpodAudioService.this, NOTIFICATION_CHANNEL_ID);
            }
            notificationHelper = AirpodScanService.notificationBuilder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(3998, notificationHelper.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(3998, notificationHelper.build());
            }

            if (intent != null) {
                // The service goes foreground first and then, when quit_command is 1, stops itself
                // and returns START_NOT_STICKY; a missing extra defaults to 0 and processing
                // continues.
                int quitCode = intent.getIntExtra("quit_command", 0);
                if (quitCode == 1) {
                    try {
                        stopForeground(true);
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return START_NOT_STICKY;
                }
            }
        } else {
            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // only continue when this app is an enabled notification listener
        boolean grant = false;
        Set<String> listeners = NotificationManagerCompat.getEnabledListenerPackages(this);
        String packageName = getPackageName();
        // Every entry is checked, and a null entry is skipped instead of being compared.
        for (String listener : listeners) {
            if (listener != null && listener.equals(packageName)) {
                grant = true;
            }
        }
        if (!grant) {
            return START_NOT_STICKY;
        }

        // When double_check_event, tripple_check_event, quad_check_event and hexa_check_event are
        // all 0, the command returns before registering anything; one nonzero field is enough to
        // continue.
        if (currState.double_check_event == 0 && currState.tripple_check_event == 0 && currState.quad_check_event == 0 && currState.hexa_check_event == 0) {
            Log.e("AirpodAudioService", "custom action not set yet..");
            return START_NOT_STICKY;
        }

        try {
            ownPackage = getPackageName();

            // The listener component and the session manager are each created once, so repeated
            // start commands register this service as session listener at most once.
            if (listener == null) {
                listener = new ComponentName(this, NotificationListener.class);
            }
            if (sessionManager == null) {
                sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                sessionManager.addOnActiveSessionsChangedListener(this, listener);
            }

            // setupMediaSession releases a session that already exists, so a later start command
            // keeps the session it finds.
            if (mediaSession == null) {
                setupMediaSession();
            }
            startPollingThread();

            // handleIntent only acts on media button intents that carry a key event, feeding them
            // into the session callback; other start intents pass through without effect.
            MediaButtonReceiver.handleIntent(mediaSession, intent);

            // Service's default onStartCommand returns START_STICKY, so the system may restart the
            // service later with a null intent.
            return super.onStartCommand(intent, flags, startId);
        } catch (SecurityException se) {
            Log.e("AirpodAudioService", "security exception");
            return START_NOT_STICKY;
        } catch (NullPointerException ne) {
            Log.e("AirpodAudioService", "Null point exception");
            return START_NOT_STICKY;
        }
    }

    public final void startPollingThread() {
        // A new unnamed thread is started on each call, and no reference to it is kept.
        Thread thread = new Thread(new PollingRunnable(AirpodAudioService.this));
        thread.start();
    }

    /**
     * Returns the first controller in list order whose package name contains neither this app's
     * package nor the other fixed package, or null for an empty list or when all match. For
     * example, the list [this app, player X] returns player X. Because contains is used, a package
     * whose name merely includes this app's package is skipped as well.
     */
    public MediaController findExternalController(List<MediaController> controllers) {
        for (MediaController controller : controllers) {
            if (!controller.getPackageName().contains(getApplication().getPackageName()) && !controller.getPackageName().contains("org.android.example.podsmaster")) {
                return controller;
            }
        }
        return null;
    }

    //MediaSession 생성 및 콜백처리, 이미 있으면 반납
    public void setupMediaSession() {
        // With no session, this builds, activates and returns. With an existing session it only
        // releases it and leaves mediaSession null, so a second call is needed to get a live
        // session again.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "PODPRO_AUDIO_SESSION");

            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    KeyEvent ke = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // Only key-down events are handled by the code below; key-up events and
                    // intents without a key event go straight to the default handling.
                    if (ke == null || ke.getAction() != KeyEvent.ACTION_DOWN) {
                        return super.onMediaButtonEvent(mediaButtonEvent);
                    }
                    // one-shot flag: hand this key straight to the external player
                    if (AirpodSettings.instance.forwardNextKey == 1) {
                        // The flag is cleared before dispatching, so only one key takes this path.
                        // The forwarded down and up pair reuses the original key code, and
                        // returning false skips the counters and the default handling.
                        AirpodSettings.instance.forwardNextKey = 0;
                        MediaController mediaController = findExternalController(AirpodAudioService.this.activeControllers);
                        if (mediaController != null) {
                            Log.e("AirpodAudioService", "LOCATION = " + mediaController.getPackageName() + ", " + ke.getKeyCode());
                            KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, ke.getKeyCode());
                            KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, ke.getKeyCode());
                            mediaController.dispatchMediaButtonEvent(keyDown);
                            mediaController.dispatchMediaButtonEvent(keyUp);
                        }
                        return false;
                    }

                    if (ke.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.e("AirpodAudioService", "keycode = " + ke.getKeyCode());
                        // A new MediaControlThread starts only while MediaControlThread.running is
                        // 0. Its controller is looked up at that moment and is null if no external
                        // session is in the list.
                        if (MediaControlThread.running == 0) {
                            if (playbackThread != null && playbackThread.isAlive()) {
                                playbackThread.interrupt();
                            }
                            playbackThread = new MediaControlThread(getApplicationContext(), findExternalController(activeControllers));
                            playbackThread.start();
                        }
                        //다음 곡
                        if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                            Log.e("AirpodAudioService", "NEXT");
                            nextEvent++;
                        }

                        //이전 곡
                        if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                            Log.e("AirpodAudioService", "PREV");
                            prevEvent++;
                        }

                        // PLAY and PAUSE are both sent as a PLAY_PAUSE down and up pair, so the
                        // external player toggles whichever of the two keys was pressed.
                        if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY || ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            Log.e("AirpodAudioService", "PLAY/PAUSE");
                            MediaController mediaController = findExternalController(AirpodAudioService.this.activeControllers);
                            if (mediaController != null) {
                                Log.e("AirpodAudioService", "PLAY/PAUSE ACTION = " + mediaController.getPackageName() + ", " + ke.getKeyCode());
                                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                                mediaController.dispatchMediaButtonEvent(keyDown);
                                mediaController.dispatchMediaButtonEvent(keyUp);
                            } else {
                                Log.e("AirpodAudioService", "controller is null");
                            }
                        }
                    } else {
                        Log.e("AirpodAudioService", "else case keyevent = " + ke.getAction() + ", code = " + ke.getKeyCode());
                    }
                    // Counted and forwarded keys still go on to the default MediaSessionCompat
                    // handling.
                    return super.onMediaButtonEvent(mediaButtonEvent);
                }
            }, null);

            // The flags, active state and local music stream are set after the callback, making
            // the session active so it can receive media buttons.
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
            mediaSession.setActive(true);
            mediaSession.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
        } else {
            releaseSession();
        }

    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        // The case is chosen by the first controller. An empty list only logs. A first controller
        // from another package refreshes the list and enrolls new packages. A first controller
        // from this app only refreshes the list. Except for the null-manager and exception
        // returns, every path ends by starting a polling thread.
        if (controllers.size() == 0) {
            Log.e("AirpodAudioService", "controller size is zero");
        } else if (!controllers.get(0).getPackageName().contains(ownPackage)) {
            try {
                if (sessionManager == null) {
                    Log.e("AirpodAudioService", "mediasessionmanager exception");
                    return;
                } else {
                    activeControllers = sessionManager.getActiveSessions(listener);
                    for (MediaController controller : activeControllers) {
                        // Skips this app's own sessions and any package already enrolled. For
                        // example, with players A and B where A is enrolled, only B gets the
                        // callback.
                        if (controller.getPackageName().contains(ownPackage) || enrolledPackages.contains(controller.getPackageName())) {
                            Log.e("AirpodAudioService", controller.getPackageName() + " is already enrolled");
                        } else {
                            enrolledPackages.add(controller.getPackageName());
                            // A separate MediaController is built from the session token. That
                            // instance, not the one in activeControllers, carries the callback and
                            // is kept so onDestroy can unregister it.
                            MediaController mediaController = new MediaController(getApplicationContext(), controller.getSessionToken());
                            mediaController.registerCallback(playbackCallback);
                            enrolledControllers.add(mediaController);
                            Log.e("AirpodAudioService", controller.getPackageName() + " enroll and register callback");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            Log.e("AirpodAudioService", "QCdroid already has highest priority");
            activeControllers = sessionManager.getActiveSessions(listener);
        }

        startPollingThread();
    }

    /**
     * When a MediaPlayer finishes, and only on API 23 or lower while restarting is false, the
     * session is released and immediately rebuilt, because releaseSession nulls the field before
     * setupMediaSession runs. A CompletionRestartRunnable is then posted to run 2000 ms later on
     * the calling thread's looper. The player itself is released whenever it is not null.
     */
    public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                if (mediaSession != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !restarting) {
                    restarting = true;
                    releaseSession();
                    setupMediaSession();
                    new Handler().postDelayed(new CompletionRestartRunnable(AirpodAudioService.this), 2000);
                }
                mediaPlayer.release();
            }
        }
    }
}
