// Stand-in for the MoPub SDK's SdkInitializationListener: no ads are fetched; see README.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
