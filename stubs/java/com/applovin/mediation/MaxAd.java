// Stand-in for the AppLovin MAX SDK's MaxAd: no ads are fetched; a loaded ad is blank; see README.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
