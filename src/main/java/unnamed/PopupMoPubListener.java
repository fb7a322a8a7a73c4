package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.services.AirpodScanService;

/** Draws the popup's loaded MoPub native ad (mopub_native) into its native_ad_container. */
public class PopupMoPubListener implements MoPubNative.MoPubNativeNetworkListener {

    public final AirpodScanService service;
    public final View popupView;

    public PopupMoPubListener(AirpodScanService service, View popupView) {
        this.service = service;
        this.popupView = popupView;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        show(service, nativeAd, popupView.findViewById(R.id.native_ad_container));
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }

    /**
     * Renders a MoPub native ad with its registered renderer and makes it the container's only
     * view. The start screen's native ad is drawn the same way.
     */
    public static void show(Context context, NativeAd nativeAd, FrameLayout container) {
        View adView = nativeAd.createAdView(context, container);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        container.removeAllViews();
        container.addView(adView);
    }
}
