// Stand-in for the Audience Network SDK's AudienceNetworkAds: no ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** The stand-in needs no initialisation, so it always counts as initialised. */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
