// Stand-in for the AdMob SDK's LoadAdError: no ads are fetched; see README.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Not in the SDK: the error every stand-in load reports for an empty or null ad unit id. */
    public static LoadAdError missingAdUnitId() {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID.", MobileAds.ERROR_DOMAIN);
    }
}
