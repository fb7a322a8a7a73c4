// Stand-in for the AdMob SDK's InitializationStatus: no ads are fetched; see README.
package com.google.android.gms.ads.initialization;

/** No adapters are started, so there is no status to report. */
public interface InitializationStatus {
}
