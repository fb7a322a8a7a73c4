/*
 * One object serves as both the Firebase value listener and the load callback for all four ad
 * networks. onDataChange picks the network and passes this object as that network's listener, so
 * each network's load event comes back to a matching onAdLoaded or onInterstitialLoaded here.
 * Every success path ends in HomeActivity.showInterstitialAd. Load failures, a cancelled read and
 * display or dismiss events are all ignored, so a failed load shows nothing.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.zalrodex.newairpro.acts.HomeActivity;

/**
 * Loads the home interstitial named by the value "network:key" (mob AdMob, fb Audience Network,
 * applovin MAX, anything else MoPub) into that network's field of HomeActivity, and shows it with
 * showInterstitialAd as soon as it has loaded. An empty or missing value, or one with no colon,
 * loads nothing.
 */
public class InterstitialAdListener extends InterstitialAdLoadCallback implements ValueEventListener,
        com.facebook.ads.InterstitialAdListener, MaxAdListener, MoPubInterstitial.InterstitialAdListener {

    public final HomeActivity activity;

    public InterstitialAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // String.valueOf turns a missing value into the text "null", which has no colon and yields
        // a single part, as an empty value does. With extra colons only the second part is used as
        // the key: "fb:123:x" gives network "fb" and key "123".
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        // Fewer than two parts means there is no key, so nothing loads and interstitialAdUnitId
        // keeps its earlier value.
        if (values.length < 2) {
            return;
        }
        // The key is stored before the network is checked, so it is set for every branch,
        // including the MoPub fallback.
        activity.interstitialAdUnitId = values[1];
        if (values[0].equals("mob")) {
            // AdMob hands the loaded ad only to the callback, so admobInterstitial stays unset
            // until onAdLoaded runs.
            InterstitialAd.load(activity, values[1], new AdRequest.Builder().build(), this);
        } else if (values[0].equals("fb")) {
            activity.facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, values[1]);
            activity.facebookInterstitial.loadAd(activity.facebookInterstitial.buildLoadAdConfig().withAdListener(this).build());
        } else if (values[0].equals("applovin")) {
            activity.maxInterstitial = new MaxInterstitialAd(values[1], activity);
            activity.maxInterstitial.setListener(this);
            activity.maxInterstitial.loadAd();
        } else {
            // Any other prefix, including an unknown or misspelled one, falls through to MoPub.
            activity.mopubInterstitial = new MoPubInterstitial(activity, values[1]);
            activity.mopubInterstitial.setInterstitialAdListener(this);
            activity.mopubInterstitial.load();
        }
    }

    /**
     * A cancelled read loads no ad.
     */
    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

    /** AdMob */
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Stored before showInterstitialAd runs, so the activity already holds the loaded ad when
        // it is asked to show it.
        activity.admobInterstitial = interstitialAd;
        activity.showInterstitialAd();
    }

    /** Audience Network */
    @Override
    public void onAdLoaded(Ad ad) {
        // The Audience Network ad was already placed in facebookInterstitial by onDataChange, so
        // nothing needs storing here.
        activity.showInterstitialAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /** MAX */
    @Override
    public void onAdLoaded(MaxAd ad) {
        activity.showInterstitialAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    /** MoPub */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        activity.showInterstitialAd();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}
