// Stand-in for the Audience Network SDK's NativeAdListener: no ads are fetched; see README.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    /** A blank ad has no media; this is never called. */
    default void onMediaDownloaded(Ad ad) {
    }
}
