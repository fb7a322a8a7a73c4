/*
 * When the popup's Audience Network native ad loads, onAdLoaded clears the popup's ad container
 * and puts in a new NativeAdLayout, stored on the service. The static show then fills that layout,
 * and the returned view is kept in service.adLayout. The listener draws service.facebookAd, so
 * that field must hold the ad being loaded. Errors are ignored, leaving the container as it was.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.services.AirpodScanService;

/** Draws the popup's loaded Audience Network native ad into its native_ad_container. */
public class PopupFacebookAdListener implements NativeAdListener {

    public final AirpodScanService service;
    public final View popupView;

    public PopupFacebookAdListener(AirpodScanService service, View popupView) {
        this.service = service;
        this.popupView = popupView;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FrameLayout container = popupView.findViewById(R.id.native_ad_container);
        // A new layout on each load means a reload never stacks a second ad view into an earlier
        // layout.
        service.nativeAdLayout = new NativeAdLayout(service);
        container.removeAllViews();
        container.addView(service.nativeAdLayout);
        service.adLayout = show(service.facebookAd, service.nativeAdLayout);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    /**
     * Draws an Audience Network native ad with the mopub_native layout into nativeAdLayout and
     * returns the ad's view. The start screen's native ad is drawn the same way.
     */
    public static LinearLayout show(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // With attachToRoot false, inflate returns the layout's own root, so it can be cast to
        // LinearLayout; it is then added by hand.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(nativeAdLayout.getContext())
                .inflate(R.layout.mopub_native, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        ((TextView) adView.findViewById(R.id.native_title)).setText(nativeAd.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.native_text)).setText(nativeAd.getAdBodyText());
        ((TextView) adView.findViewById(R.id.native_cta)).setText(nativeAd.getAdCallToAction());
        MediaView mediaView = new MediaView(nativeAdLayout.getContext());
        adView.addView(mediaView);
        // Registers the whole ad view, so the SDK tracks clicks on it, along with the media view
        // added just above.
        nativeAd.registerViewForInteraction(adView, mediaView);
        return adView;
    }
}
