package unnamed;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalrodex.newairpro.SplashActivity;

/**
 * Loads the splash interstitial named by the value "network:key" (mob AdMob, fb Audience Network,
 * applovin MAX) into the splash's field, which showInterstitial then shows. The splash has no
 * MoPub interstitial, so other networks load nothing; so does an empty or missing value or one with
 * no colon.
 */
public class SplashAdsListener implements ValueEventListener {

    public final SplashActivity activity;

    public SplashAdsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        if (values.length < 2) {
            return;
        }
        activity.adId = values[1];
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
            activity.maxInterstitial = new MaxInterstitialAd(values[1], activity);
            activity.maxInterstitial.loadAd();
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }
}
