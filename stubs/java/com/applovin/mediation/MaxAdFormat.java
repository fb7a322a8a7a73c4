// Stand-in for the AppLovin MAX SDK's MaxAdFormat: no ads are fetched; see README.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
