// Stand-in for the AppLovin MAX SDK's MaxAdListener: no ads are fetched; see README.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    /** Nothing is clicked and every show succeeds in the stand-in; these are never called. */
    default void onAdClicked(MaxAd ad) {
    }

    default void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}
