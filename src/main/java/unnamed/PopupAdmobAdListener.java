package unnamed;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.services.AirpodScanService;

/**
 * Load events of the popup's AdMob native ad: PopupAdmobLoadListener places a loaded ad; a failed
 * load drops the ad and leaves native_ad_container empty.
 */
public class PopupAdmobAdListener extends AdListener {

    public final AirpodScanService service;

    public PopupAdmobAdListener(AirpodScanService service) {
        this.service = service;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        service.nativeAd = null;
        // The popup may have been closed while the ad was loading.
        if (service.overlayView != null) {
            FrameLayout container = service.overlayView.findViewById(R.id.native_ad_container);
            container.removeAllViews();
        }
    }
}
