/*
 * Exercises small runnables, a component factory and an interstitial wrapper one at a time,
 * building each directly from shadow services, plain views and lambdas. Each check runs the piece
 * once and observes its single effect: a finished job, hidden views, a delivered or rethrown
 * message, a shared-element end with a filled rect, a fresh component, or an error for showing an
 * ad that has not loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void runnablesDoWhatTheySay() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // With null as the second argument the job is reported finished without a reschedule.
        new JobFinishRunnable(service, null).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());

        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        // Every view in the list ends INVISIBLE, not GONE.
        new ListDispatchRunnable(null, new ArrayList<>(Arrays.asList(first, second))).run();
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());

        QueuedMessage message = new QueuedMessage();
        List<QueuedMessage> delivered = new ArrayList<>();
        new MessageDeliveryRunnable(delivered::add, message).run();
        assertEquals(Arrays.asList(message), delivered);
        PlaybackError error = new PlaybackError();
        // The consumer's exception comes back wrapped in a RuntimeException whose cause is that
        // same object.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> new MessageDeliveryRunnable(m -> {
            throw error;
        }, message).run());
        assertSame(error, thrown.getCause());

        // Not popping: the entering fragment's callback ends the shared elements.
        List<String> ended = new ArrayList<>();
        Fragment enter = new Fragment();
        enter.setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                ended.addAll(names);
            }
        });
        // The map names first as "hero", and that name is what the end callback receives.
        TransitionMap transition = new TransitionMap();
        transition.put("hero", first);
        // Layout happens before run, so rect receives the view's bounds at run time: 0, 0, 30, 40.
        first.layout(0, 0, 30, 40);
        Rect rect = new Rect();
        // The entering and exiting fragments, false for not popping, the map, the view whose
        // bounds fill rect, a helper, and the rect to fill.
        new FragmentTransitionRunnable(enter, new Fragment(), false, transition, first, new TransitionHelper(), rect).run();
        assertEquals(Arrays.asList("hero"), ended);
        assertEquals(new Rect(0, 0, 30, 40), rect);
    }

    @Test
    public void transportComponentFactoryBuildsANewComponentFromTheFiveProviders() {
        EventStoreProvider store = new EventStoreProvider() {
        };
        EventStoreProvider otherStore = new EventStoreProvider() {
        };
        SchedulerProvider scheduler = new SchedulerProvider() {
        };
        ClockProvider clock = new ClockProvider() {
        };
        ConfigProvider config = new ConfigProvider() {
        };
        // Each supplier returns a fixed object, so the assertion can show which provider lands in
        // which field.
        TransportComponentFactory factory = new TransportComponentFactory(() -> store, () -> otherStore, () -> scheduler, () -> clock, () -> config);

        TransportRuntimeComponent component = (TransportRuntimeComponent) factory.get();
        assertEquals(Arrays.asList(store, otherStore, scheduler, clock, config), Arrays.asList(component.firstEventStore,
                component.secondEventStore, component.scheduler, component.clock, component.config));
        // get() builds a new component on every call instead of reusing one.
        assertNotSame(component, factory.get());
    }

    @Test
    public void interstitialShowsOnlyALoadedAd() {
        List<Exception> errors = new ArrayList<>();
        List<String> loads = new ArrayList<>();
        // Failures are passed to errors::add; the other arguments are null here.
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper(RuntimeEnvironment.getApplication(), new AdSettings("unit-1"), null, errors::add, null);

        // Showing before any load reports an error that names the unit id instead of throwing.
        wrapper.showAd(null);
        assertEquals("Ad not loaded: unit-1", errors.get(0).getMessage());

        wrapper.loadAd(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                loads.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loads.add("failed");
            }
        }, new AdRequest.Builder().build());
        // The load result arrives on the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), loads);
        wrapper.showAd(null);
        // Showing uses the ad up.
        assertFalse(wrapper.interstitialAd.isLoaded());
        // There is still one error, because the second show found a loaded ad.
        assertEquals(1, errors.size());
    }
}
