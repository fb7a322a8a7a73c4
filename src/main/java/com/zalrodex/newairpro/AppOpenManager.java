package com.zalrodex.newairpro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Shows an app open ad each time the observed lifecycle reaches ON_START. The ad is shown on the
 * most recently started or resumed activity.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks
{
    public Activity currentActivity;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;
    /**
     * Static, so the flag is shared by every instance. While it is true, onStart shows no second
     * ad.
     */
    public static boolean isAdShowing = false;
    public String adUnitId;
    public ValueEventListener adUnitListener;
    public final AppCheck application;

    /** Constructor. */
    public AppOpenManager(AppCheck myApplication)
    {

        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    /** Request an ad. */
    public void loadAd()
    {
        // Do not load ad if there is an unused ad.
        if (appOpenAd != null)
        {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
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

        // The ad unit id comes from the realtime database. The listener stays registered, so every
        // change of the value starts another load with the new id; it replaces the one an earlier
        // call registered.
        final Firebase data = new Firebase(adsimp.appOpenId);
        if (adUnitListener != null) data.removeEventListener(adUnitListener);
        adUnitListener = data.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                adUnitId= dataSnapshot.getValue(String.class);
                // An empty or missing id skips the load but is still logged.
                if(adUnitId != null && !adUnitId.isEmpty())
                {
                    AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
                Log.d("firebasedataget", "Openads: "+adUnitId);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the host; the next started or resumed activity sets it
        // again.
        currentActivity = null;
    }

    /**
     *
     *
     * this method takes into the account two things
     * 1. if an ad is not shown already
     * 2. if app open ad is loaded
     *
     * if that condition is not fulfilled then it calls the method to load the ad.
     *
     * otherwise it shows the ad on the current activity.
     *
     * **/
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // An ad is shown only once it has loaded and none is on screen. Otherwise a load is
        // requested, so a later start can show it.
        if (!isAdShowing && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            // Set the reference to null so a new ad gets loaded.
                            isAdShowing = false;
                            // Dismissing and failing to show both drop the ad, so each loaded ad
                            // is shown at most once and the next one loads right away.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            isAdShowing = false;
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the ad is actually on screen, not when show is called.
                            isAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }

        Log.d("AppOpenManager", "onStart");
    }
}
