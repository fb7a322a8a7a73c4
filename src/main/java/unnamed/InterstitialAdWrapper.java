/*
 * Adapts a Google Mobile Ads interstitial to the app's ad-wrapper base. The constructor creates
 * the ad for the base's context and ad unit id. loadAd installs the helper's listener and the
 * caller's callback before it starts the request. showAd shows the ad only once it has loaded, and
 * otherwise reports a not-loaded error through the base's errorHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdWrapper extends AdWrapperBase {

    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    public AdListenerHelper adHelper;

    public InterstitialAdWrapper(Context context, AdSettings adSettings, AdapterConstructor adapterConstructor, ParentPoolAdapter parentPoolAdapter, SdkPoolAdapter sdkPoolAdapter) {
        super(context, adapterConstructor, adSettings, parentPoolAdapter);
        // this.context and adInfo come from the superclass, so the super call must run before
        // these lines.
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(adInfo.adUnitId);
        adHelper = new AdListenerHelper(interstitialAd, sdkPoolAdapter);
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrorFactory.notLoadedError(adInfo));
        }
    }

    @Override
    public void loadAd(AdLoadCallback callback, AdRequest adRequest) {
        // The listener and callback are set before loadAd starts, so load events reaching the
        // helper find the callback in place.
        interstitialAd.setAdListener(adHelper.adListener);
        adHelper.loadCallback = callback;
        interstitialAd.loadAd(adRequest);
    }
}
