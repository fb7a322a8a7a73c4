// Stand-in for the Audience Network SDK's AdError: no ads are fetched; see README.
package com.facebook.ads;

public class AdError {
    public static final int INTERNAL_ERROR_CODE = 2001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Not in the SDK: the error every stand-in load reports for an empty or null placement id. */
    public static AdError missingPlacementId() {
        return new AdError(INTERNAL_ERROR_CODE, "Missing placement ID.");
    }
}
