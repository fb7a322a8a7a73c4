package unnamed;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zalrodex.newairpro.services.AirpodScanService;

/**
 * Events of the popup's MAX MREC, which already sits in native_ad_container: once loaded it is the
 * container's only ad; a failed load takes it out, leaving the container empty.
 */
public class PopupMaxAdListener implements MaxAdViewAdListener {

    public final AirpodScanService service;

    public PopupMaxAdListener(AirpodScanService service) {
        this.service = service;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The loaded MREC replaces any ad the container showed before.
        ViewGroup container = (ViewGroup) service.maxAdView.getParent();
        container.removeAllViews();
        container.addView(service.maxAdView);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        ((ViewGroup) service.maxAdView.getParent()).removeView(service.maxAdView);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }
}
