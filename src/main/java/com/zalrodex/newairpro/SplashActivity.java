/*
 * Shows the launch screen, starts the ad SDKs and after seven seconds leaves for the next screen,
 * showing a held app open ad first when there is one. Each onStart calls loadAppOpenAd, which
 * listens on the database path in adsimp.appOpenId for a unit id and stores a loaded ad in
 * appOpenAd. onCreate initializes the SDKs, registers a SplashAdsListener on the interstitial
 * path, and posts the delayed runnable that checks appOpenAd and isAdShown. Every exit goes to
 * StartActivity when all four PermissionActivity flags are true and to PermissionActivity
 * otherwise, then tries showInterstitial and finishes. onDestroy removes the listeners so they
 * stop calling into the finished activity.
 */
package com.zalrodex.newairpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrodex.newairpro.acts.PermissionActivity;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.List;

import unnamed.SplashAdsListener;

public class SplashActivity extends AppCompatActivity
{

   public TextView taglineView;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public com.applovin.mediation.ads.MaxInterstitialAd maxInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    public AppOpenAd appOpenAd = null;
    /**
     * Holds this activity so the anonymous classes below can pass it to appOpenAd.show.
     */
    public Activity activity = this;


    /**
     * Last value read from the database; it can be null when the path holds nothing.
     */
    public String remoteAdId;
    public ValueEventListener appOpenListener;
    public ValueEventListener interstitialListener;
    public UnityAdsListener unityAdsListener;

    /**
     * Static, so it outlives this activity; set when the app open ad appears and cleared only when
     * showing fails, not on dismissal.
     */
    public static boolean isAdShown;
    /**
     * Tries the networks in a fixed order and shows at most one: Facebook if loaded, then AdMob
     * whenever the field is non-null, then AppLovin if ready, then the Unity placement if ready.
     * If none qualifies, nothing happens.
     */
    public static void showInterstitial(SplashActivity activity)
    {
        if(activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded())
        {
            activity.facebookInterstitial.show();
        }
        else if (activity.adMobInterstitial != null)
        {
            activity.adMobInterstitial.show(activity);
        }
        else if(activity.maxInterstitial != null && activity.maxInterstitial.isReady())
        {
            activity.maxInterstitial.showAd();
        }
        else if (UnityAds.isReady("Interstitial_Android"))
        {
            UnityAds.show(activity, "Interstitial_Android");
        }
    }

    public RelativeLayout adContainer;

    /**
     * Passed to UnityAds.initialize in onCreate together with unityTestMode.
     */
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public Boolean unityTestMode = false;
    public String adId = "";

    /**
     * Its callbacks are empty; one instance is added in onCreate and the same instance is removed
     * in onDestroy.
     */
    public class UnityAdsListener implements IUnityAdsListener
    {
        @Override
        public void onUnityAdsReady(String s)
        {

        }

        @Override
        public void onUnityAdsStart(String s)
        {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
        {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
        {

        }
    }

    /**
     * Does nothing while an ad is still held. Otherwise it reads the unit id from the realtime
     * database; every change of that value starts another load. The listener replaces the one an
     * earlier call registered.
     */
    public void loadAppOpenAd()
    {
        // A held ad is kept until it is shown and cleared; the listener from an earlier call also
        // stays registered.
        if(isAppOpenAdLoaded())
        {
            return;
        }

        // Success stores the ad; failure leaves appOpenAd null, so the next loadAppOpenAd call
        // tries again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.
                appOpenAd = ad;

            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
            }
        };

        AdRequest request = new AdRequest.Builder().build();

        final Firebase data = new Firebase(adsimp.appOpenId);
        // Removing the previous listener first keeps at most one unit id listener from this
        // activity on the path.
        if (appOpenListener != null) data.removeEventListener(appOpenListener);
        appOpenListener = data.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                remoteAdId= dataSnapshot.getValue(String.class);
                // An empty or missing id skips the load but is still logged.
                if(remoteAdId != null && !remoteAdId.isEmpty())
                {
                    // Every change to a non-empty id starts another load with the shared callback,
                    // so a later success replaces the ad in appOpenAd.
                    AppOpenAd.load(getApplicationContext(), remoteAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
                Log.d("firebasedataget", "Openads: "+remoteAdId);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });
    }

    /** Check if ads exist and can be shown. */
    public boolean isAppOpenAdLoaded()
    {
        return appOpenAd != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only bits set in the second argument, the mask, are changed, so FLAG_FULLSCREEN takes
        // effect only if it falls inside that mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                10204);
        setContentView(R.layout.activity_splash);

        taglineView = findViewById(R.id.tv_airpod);
        // Letter spacing is in ems, so 0.50 adds half a character width between letters.
        taglineView.setLetterSpacing(0.50f);

        /** UnityAds */
        unityAdsListener = new UnityAdsListener();
        // Adding the listener before initialize lets it receive events raised during
        // initialization.
        UnityAds.addListener(unityAdsListener);
        UnityAds.initialize(this, unityGameId, unityTestMode);
        /** UnityAds */


        /** AdMob */
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {

            }
        });
        /** AdMob */


        /** AppLovin */
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The completion callback is empty, so nothing here waits for AppLovin to be ready before
        // showInterstitial checks isReady.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        /** AppLovin */



        /** FacebookAudienceNetwork */
        AudienceNetworkAds.isInitialized(this);
        /** FacebookAudienceNetwork */



        /** MoPub */
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build();

        {
            List<String> testDeviceIds = Arrays.asList("YOUR_ADMOB_TEST_DEVICE_ID");

            // The test device list applies to AdMob requests only after setRequestConfiguration
            // below.
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds).build();


            // A null listener means no callback when MoPub finishes initializing.
            MoPub.initializeSdk(this, sdkConfiguration, null);

            MobileAds.setRequestConfiguration(configuration);
        }


        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
        /** MoPub */


        adContainer = findViewById(R.id.mainadsgone);
        // INVISIBLE hides the container but keeps its layout space, unlike GONE.
        adContainer.setVisibility(View.INVISIBLE);

        final Firebase ad = new Firebase(adsimp.splashInterstitialId);

        // The listener gets this activity and is kept so onDestroy can remove it.
        interstitialListener = ad.addValueEventListener(new SplashAdsListener(this));

        // Runs after 7000 ms whatever the load state: an ad loaded at three seconds is shown at
        // seven, while one still loading at seven is never shown here because the splash leaves
        // and finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdShown && isAppOpenAdLoaded())
                {
                    if (!isAdShown && isAppOpenAdLoaded())
                    {
                        Log.d("AppOpenManager", "Will show ad.");

                        FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback()
                            {
                                @Override
                                public void onAdDismissedFullScreenContent()
                                {
                                    // Set the reference to null so isAppOpenAdLoaded() returns false.
                                    appOpenAd = null;
                                    // All four flags must be true; any false one sends the user to
                                    // PermissionActivity instead.
                                    if (PermissionActivity.overlayGranted && PermissionActivity.notificationGranted
                                            && PermissionActivity.locationGranted
                                            && PermissionActivity.gpsGranted)
                                    {
                                        // The next screen is started before the interstitial is
                                        // tried and before finish, so the interstitial appears
                                        // over the new screen.
                                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                                        showInterstitial(SplashActivity.this);
                                        finish();
                                    }
                                    else
                                    {
                                        Intent i = new Intent(SplashActivity.this, PermissionActivity.class);
                                        startActivity(i);
                                        showInterstitial(SplashActivity.this);
                                        finish();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError)
                                {
                                    // Failing to show clears the ad and the flag, then leaves the
                                    // splash as a dismissal does.
                                    appOpenAd = null;
                                    // Clearing the flag lets a later app open ad show; then the
                                    // same exit as dismissal runs.
                                    isAdShown = false;
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent()
                                {
                                    isAdShown = true;
                                }
                            };
                        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                        // Show uses the activity field, which is this splash.
                        appOpenAd.show(activity);

                    }
                    else
                    {
                        Log.d("AppOpenManager", "Can not show ad.");
                        loadAppOpenAd();
                    }
                }
                else
                {
                    if (PermissionActivity.overlayGranted && PermissionActivity.notificationGranted
                            && PermissionActivity.locationGranted
                            && PermissionActivity.gpsGranted)
                    {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        showInterstitial(SplashActivity.this);
                        finish();
                    }
                    else
                    {
                        Intent i = new Intent(SplashActivity.this, PermissionActivity.class);
                        startActivity(i);
                        showInterstitial(SplashActivity.this);
                        finish();
                    }
                }
            }
        }, 7000);

    }

    @Override
    public void onStart()
    {
        // Runs on every start, including a return to the splash, and each call replaces the
        // earlier unit id listener unless an ad is already held.
        loadAppOpenAd();
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        // New references to the same paths are used to remove the stored listeners.
        super.onDestroy();
        // The database and Unity Ads would otherwise keep calling into this finished splash.
        new Firebase(adsimp.appOpenId).removeEventListener(appOpenListener);
        new Firebase(adsimp.splashInterstitialId).removeEventListener(interstitialListener);
        UnityAds.removeListener(unityAdsListener);
    }
}
