/*
 * Relays an AdMob AdListener's load results to loadCallback, which the caller must assign before a
 * load ends; the constructor stores neither of its arguments, so the listener's only link is that
 * field.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Passes the load results of an InterstitialAd on to loadCallback.
 */
public class AdListenerHelper {
    public AdLoadCallback loadCallback;

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            loadCallback.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            loadCallback.onAdFailedToLoad(error);
        }
    };

    public AdListenerHelper(InterstitialAd interstitialAd, SdkPoolAdapter sdkPoolAdapter) {
    }
}
