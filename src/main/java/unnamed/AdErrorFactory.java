/*
 * Builds the exception reported when an ad of the given unit has not loaded.
 */
package unnamed;

public final class AdErrorFactory {

    public static Exception notLoadedError(AdSettings adInfo) {
        return new Exception("Ad not loaded: " + adInfo.adUnitId);
    }
}
