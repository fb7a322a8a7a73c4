package unnamed;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.mobileads.MoPubInterstitial;
import com.zalrodex.newairpro.StartActivity;

/**
 * Loads the start screen's interstitial named by the value "network:key" (mob AdMob, fb Audience
 * Network, applovin MAX, anything else MoPub) into that network's field; the start tap shows it.
 * An empty or missing value, or one with no colon, loads nothing.
 */
public class StartInterstitialValueListener implements ValueEventListener {

    public final StartActivity activity;

    public StartInterstitialValueListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        if (values.length < 2) {
            return;
        }
        if (values[0].equals("mob")) {
            InterstitialAd.load(activity, values[1], new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    activity.adMobInterstitial = interstitialAd;
                }
            });
        } else if (values[0].equals("fb")) {
            activity.facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, values[1]);
            activity.facebookInterstitial.loadAd();
        } else if (values[0].equals("applovin")) {
            activity.appLovinInterstitial = new MaxInterstitialAd(values[1], activity);
            activity.appLovinInterstitial.loadAd();
        } else {
            activity.mopubInterstitial = new MoPubInterstitial(activity, values[1]);
            activity.mopubInterstitial.load();
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }
}
