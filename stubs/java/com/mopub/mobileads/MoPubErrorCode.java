// Stand-in for the MoPub SDK's MoPubErrorCode: no ads are fetched; see README.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
