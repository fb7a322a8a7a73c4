/*
 * Checks how MediaControlThread turns a press count and a configured action code into an effect on
 * a media session, on the music volume or on an activity start. player() builds a MediaController
 * over a proxy session that records its calls. effect() runs one handler call and sums up what
 * changed as one string: the recorded calls, the volume difference and the action of any started
 * activity. The action codes live in the shared AirpodSettings.instance, so the tests set them
 * before each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.zalrodex.newairpro.services.AirpodAudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaControlThreadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /** An external player's controller; its session binder records each call (keys by code and action). */
    public static MediaController player(String packageName, List<String> calls) {
        Binder binder = new Binder();
        ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
            // asBinder returns one fixed Binder, so the session token always wraps the same
            // binder.
            if (method.getName().equals("asBinder")) return binder;
            if (method.getDeclaringClass() == ISessionController.class) {
                // A KeyEvent is taken only from the second argument, which is where
                // sendMediaButton passes it; other calls are recorded by name alone.
                KeyEvent key = args != null && args.length > 1 && args[1] instanceof KeyEvent ? (KeyEvent) args[1] : null;
                // For example, a next press records "sendMediaButton:87 down" and then
                // "sendMediaButton:87 up".
                calls.add(method.getName() + (key != null ? ":" + key.getKeyCode() + (key.getAction() == KeyEvent.ACTION_UP ? " up" : " down") : ""));
            }
            Class<?> type = method.getReturnType();
            // A new one-element array of a primitive type holds that type's zero, so primitive
            // methods return 0 or false and all other methods return null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
        MediaController controller = new MediaController(RuntimeEnvironment.getApplication(), new MediaSession.Token(Process.myUid(), session));
        // The package name is set on the shadow so that the controller reports this player's
        // package.
        shadowOf(controller).setPackageName(packageName);
        return controller;
    }

    private String effect(Runnable action) {
        calls.clear();
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        action.run();
        // The volume is measured as a difference, so one step shows as "volume 1" or "volume -1".
        int change = audio.getStreamVolume(AudioManager.STREAM_MUSIC) - volume;
        Intent started = shadowOf(app).getNextStartedActivity();
        // The parts are joined without a separator; every expected string holds only one kind of
        // effect, so the result stays readable.
        return String.join(" ", calls) + (change != 0 ? "volume " + change : "") + (started != null ? started.getAction() : "");
    }

    @Test
    public void codeTableForNextAndPrevious() {
        MediaControlThread thread = new MediaControlThread(app, player("com.example.player", calls));
        // 87 is KeyEvent.KEYCODE_MEDIA_NEXT; "pause previous" is two separate session calls.
        String next = "sendMediaButton:87 down sendMediaButton:87 up", previous = "pause previous";
        // Codes 3-7 act the same for both handlers: volume up, volume down, rewind with key 89,
        // fast forward with key 90, and the voice command activity.
        String[] same = {"volume 1", "volume -1", "rewind sendMediaButton:89 down sendMediaButton:89 up",
                "fastForward sendMediaButton:90 down sendMediaButton:90 up", Intent.ACTION_VOICE_COMMAND};
        // Code 0 gives next for the next handler and previous for the previous handler, code 1
        // gives next for both, and code 2 gives previous for both.
        String[] nextCodes = {next, next, previous}, previousCodes = {previous, next, previous};
        for (int code = 0; code < 8; code++) {
            AirpodSettings.instance.double_check_event = code;
            AirpodSettings.instance.tripple_check_event = code;
            // A count of 1 reads double_check_event and tripple_check_event, which are set to the
            // same code, so either one may be read.
            assertEquals("next " + code, code < 3 ? nextCodes[code] : same[code - 3], effect(() -> thread.handleNextEvent(1)));
            assertEquals("previous " + code, code < 3 ? previousCodes[code] : same[code - 3], effect(() -> thread.handlePreviousEvent(1)));
        }
        // a second press reads the quad and hexa actions; any other count runs code 0
        AirpodSettings.instance.hexa_check_event = 3;
        // Count 2 on the previous handler reads hexa_check_event, and code 3 is one volume step
        // up.
        assertEquals("volume 1", effect(() -> thread.handlePreviousEvent(2)));
        // Count 3 falls outside the handled counts, so code 0 runs, which means next for the next
        // handler.
        assertEquals(next, effect(() -> thread.handleNextEvent(3)));
    }

    @Test
    public void assistantThatCannotStartShowsAToastAndFreesTheNextTap() throws InterruptedException {
        // Every startActivity on this context throws, as it would on a device with no activity for
        // the voice command.
        Context noAssistant = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new ActivityNotFoundException();
            }
        };
        // Code 7 is the voice command, and nextEvent is set to 1 before the thread starts.
        AirpodSettings.instance.double_check_event = 7;
        AirpodAudioService.nextEvent = 1;
        MediaControlThread thread = new MediaControlThread(noAssistant, null);
        thread.start();
        thread.join();
        // running is back at 0 after join, so the failure did not leave the thread marked busy and
        // the next tap can run.
        assertEquals(0, MediaControlThread.running);
        // The toast is posted to the main looper, so it shows up only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GOOGLE ASSISTANT error", ShadowToast.getTextOfLatestToast());
    }
}
