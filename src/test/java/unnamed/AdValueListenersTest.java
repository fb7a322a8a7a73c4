/*
 * Checks that each ad placement follows the value stored under its key in the DatabaseServer. The
 * text before the colon picks the ad network and the text after it is the unit id. Each test puts
 * values, sets up an activity or the popup service, waits with DatabaseServer.idleUntil for the
 * matching ad object or view, and then checks what sits in the placement's container. The prefixes
 * mob, fb and applovin lead to the AdMob, Audience Network and AppLovin MAX classes, and other
 * gives a layout with the app's own native_title and native_cta views. The themes banner and the
 * popup switch networks when the value changes while they are showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrodex.newairpro.DatabaseServer;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.SplashActivity;
import com.zalrodex.newairpro.StartActivity;
import com.zalrodex.newairpro.acts.HomeActivity;
import com.zalrodex.newairpro.acts.PermissionActivity;
import com.zalrodex.newairpro.acts.SettingActivity;
import com.zalrodex.newairpro.acts.ThemesActivity;
import com.zalrodex.newairpro.services.AirpodScanService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdValueListenersTest {

    /**
     * The class rule holds the values that each test puts, for the whole class.
     */
    @ClassRule
    public static final DatabaseServer database = new DatabaseServer();

    /**
     * Fails unless the container holds exactly one child, so an ad added twice, or an old ad left
     * behind, is caught.
     */
    private static View only(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static FrameLayout adContainer(View root) {
        // Every native placement checked here, in the activities and in the popup layout, uses the
        // native_ad_container id.
        return root.findViewById(R.id.native_ad_container);
    }

    @Test
    public void splashLoadsItsInterstitialAndLeavesOnTheAppOpenAdsDismissal() throws Exception {
        // The mob prefix selects an AdMob interstitial, and "unit-1" after the colon becomes adId.
        database.put("Splashinterstitial", "mob:unit-1");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Waits until both the interstitial and the app-open ad have loaded before advancing the
        // clock.
        DatabaseServer.idleUntil(() -> activity.adMobInterstitial != null && activity.isAppOpenAdLoaded());
        assertEquals("unit-1", activity.adId);
        // After seven seconds on the main looper the app-open ad has been shown and dismissed:
        // appOpenAd is cleared, PermissionActivity is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(SplashActivity.isAdShown);
        assertNull(activity.appOpenAd);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startTapShowsTheAdMobInterstitialAndTheNativeAdFillsTheContainer() throws Exception {
        database.put("StartInterstitial", "mob:unit-1");
        database.put("StartNative", "mob:native-1");
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        DatabaseServer.idleUntil(() -> activity.adMobInterstitial != null && activity.adMobNativeAd != null);
        // The AdMob native ad is placed in the container as a NativeAdView.
        assertTrue(only(adContainer(activity.getWindow().getDecorView())) instanceof NativeAdView);
        boolean[] shown = {false};
        // The content callback is replaced so the test can wait for the start tap to show this
        // interstitial.
        activity.adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        });
        activity.startLayout.performClick();
        DatabaseServer.idleUntil(() -> shown[0]);
    }

    @Test
    public void audienceNetworkValuesGiveItsInterstitialAndNativeAd() throws Exception {
        database.put("StartInterstitial", "fb:unit-2");
        database.put("StartNative", "fb:native-2");
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Also waits for popupLayout so that the Audience Network native layout is in place before
        // the checks.
        DatabaseServer.idleUntil(() -> activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded()
                && activity.popupLayout != null);
        // With fb values no AdMob interstitial is created.
        assertNull(activity.adMobInterstitial);
        assertSame(activity.facebookNativeLayout, only(adContainer(activity.getWindow().getDecorView())));
        // The Audience Network layout sits alone in the container and holds exactly popupLayout.
        assertSame(activity.popupLayout, only(activity.facebookNativeLayout));
        activity.startLayout.performClick();
        // The tap shows the loaded Audience Network interstitial, which uses it up, so isAdLoaded
        // turns false.
        assertFalse(activity.facebookInterstitial.isAdLoaded());
    }

    @Test
    public void maxAndOtherNetworksGiveMaxInterstitialAndMoPubNativeAd() throws Exception {
        database.put("StartInterstitial", "applovin:unit-3");
        database.put("StartNative", "other:native-4");
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        FrameLayout container = adContainer(activity.getWindow().getDecorView());
        // Waits for the MAX interstitial to be ready and for the native view to be placed.
        DatabaseServer.idleUntil(() -> activity.appLovinInterstitial != null && activity.appLovinInterstitial.isReady()
                && container.getChildCount() > 0);
        assertTrue(only(container).findViewById(R.id.native_title) instanceof TextView);
        activity.startLayout.performClick();
        // Showing on tap uses up the MAX ad, so isReady turns false.
        assertFalse(activity.appLovinInterstitial.isReady());
    }

    @Test
    public void homeShowsItsInterstitialOnceLoadedAndNativeAd() throws Exception {
        // The home screen reads HomeInterstitial and NativeAds.
        database.put("HomeInterstitial", "fb:home-2");
        database.put("NativeAds", "mob:native-1");
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        DatabaseServer.idleUntil(() -> activity.facebookInterstitial != null && activity.nativeAd != null);
        // Idling once more after both exist lets the remaining main-thread work finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // loaded, then used up by showInterstitialAd
        assertFalse(activity.facebookInterstitial.isAdLoaded());
        assertTrue(only(adContainer(activity.getWindow().getDecorView())) instanceof NativeAdView);
    }

    @Test
    public void settingsShowMaxNativeAd() throws Exception {
        // Settings read the same NativeAds key as the home screen; the applovin prefix gives a
        // MaxNativeAdView.
        database.put("NativeAds", "applovin:native-3");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        DatabaseServer.idleUntil(() -> activity.maxNativeAd != null);
        assertTrue(only(adContainer(activity.getWindow().getDecorView())) instanceof MaxNativeAdView);
    }

    @Test
    public void themesBannerFollowsTheValue() throws Exception {
        database.put("Banner", "fb:banner-2");
        ThemesActivity activity = Robolectric.setupActivity(ThemesActivity.class);
        DatabaseServer.idleUntil(() -> activity.adView != null);
        // The Audience Network banner goes into banner_container.
        assertSame(activity.adView, only(activity.findViewById(R.id.banner_container)));
        // Changing the value while the activity runs switches the banner to AdMob, which goes into
        // adLayout with the new unit id.
        database.put("Banner", "mob:banner-1");
        DatabaseServer.idleUntil(() -> activity.adViewGMS != null);
        assertSame(activity.adViewGMS, only(activity.adLayout));
        assertEquals("banner-1", activity.adUnitId);
    }

    @Test
    public void popupShowsEachNetworksAdInItsContainer() throws Exception {
        // The service is built but not created, so the test sets appContext and inflates the popup
        // layout itself.
        AirpodScanService service = Robolectric.buildService(AirpodScanService.class).get();
        AirpodScanService.appContext = service.getApplicationContext();
        service.overlayView = LayoutInflater.from(service).inflate(R.layout.dialog_popup_airpods, null);
        FrameLayout container = adContainer(service.overlayView);
        database.put("popupnative", "mob:popup-1");
        // loadNativeAd is called once; the later puts switch networks without calling it again.
        service.loadNativeAd(service.overlayView);
        DatabaseServer.idleUntil(() -> service.nativeAd != null);
        assertTrue(only(container) instanceof NativeAdView);
        database.put("popupnative", "fb:popup-2");
        DatabaseServer.idleUntil(() -> service.adLayout != null);
        assertSame(service.nativeAdLayout, only(container));
        assertSame(service.adLayout, only(service.nativeAdLayout));
        database.put("popupnative", "applovin:popup-3");
        // Waiting for a single child as well as maxAdView makes sure the Audience Network layout
        // was removed first.
        DatabaseServer.idleUntil(() -> service.maxAdView != null && container.getChildCount() == 1);
        assertSame(service.maxAdView, only(container));
        database.put("popupnative", "other:popup-4");
        // Waits until the MAX view has gone; the layout that replaces it carries native_cta.
        DatabaseServer.idleUntil(() -> !(container.getChildAt(0) instanceof MaxAdView));
        assertTrue(only(container).findViewById(R.id.native_cta) instanceof TextView);
    }
}
