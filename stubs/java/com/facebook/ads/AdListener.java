// Stand-in for the Audience Network SDK's AdListener: no ads are fetched; see README.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    /** Nothing is clicked or seen in the stand-in; these are never called. */
    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
