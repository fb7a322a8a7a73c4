package unnamed;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.services.AirpodScanService;

/** Keeps the popup's loaded AdMob native ad and puts it into native_ad_container. */
public class PopupAdmobLoadListener implements NativeAd.OnNativeAdLoadedListener {

    public final AirpodScanService service;
    public final FrameLayout container;

    public PopupAdmobLoadListener(AirpodScanService service, FrameLayout container) {
        this.service = service;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        service.nativeAd = nativeAd;
        show(nativeAd, container);
    }

    /**
     * Draws an AdMob native ad with the mopub_native layout and makes it the container's only
     * view. The screens' native ads are drawn the same way.
     */
    public static void show(NativeAd nativeAd, FrameLayout container) {
        NativeAdView adView = new NativeAdView(container.getContext());
        LayoutInflater.from(container.getContext()).inflate(R.layout.mopub_native, adView);
        TextView title = adView.findViewById(R.id.native_title);
        TextView text = adView.findViewById(R.id.native_text);
        TextView cta = adView.findViewById(R.id.native_cta);
        title.setText(nativeAd.getHeadline());
        text.setText(nativeAd.getBody());
        cta.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(title);
        adView.setBodyView(text);
        adView.setCallToActionView(cta);
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
    }
}
