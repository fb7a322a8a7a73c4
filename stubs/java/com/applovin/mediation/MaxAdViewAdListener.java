// Stand-in for the AppLovin MAX SDK's MaxAdViewAdListener: no ads are fetched; see README.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    /** A blank ad view never expands; these are never called. */
    default void onAdExpanded(MaxAd ad) {
    }

    default void onAdCollapsed(MaxAd ad) {
    }
}
