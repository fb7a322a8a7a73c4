// Stand-in for the AdMob SDK's OnInitializationCompleteListener: no ads are fetched; see README.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
