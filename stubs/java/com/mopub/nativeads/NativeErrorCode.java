// Stand-in for the MoPub SDK's NativeErrorCode: no ads are fetched; see README.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL
}
