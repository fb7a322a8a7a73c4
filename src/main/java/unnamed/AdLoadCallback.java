/*
 * Receives one ad load's outcome: success, or the LoadAdError of a failure.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(LoadAdError error);
}
