// Stand-in for the AppLovin MAX SDK's MaxError: no ads are fetched; see README.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Not in the SDK: the error every stand-in load reports for an empty or null ad unit id. */
    public static MaxError missingAdUnitId() {
        return new MaxError(-1, "No ad unit ID specified");
    }
}
