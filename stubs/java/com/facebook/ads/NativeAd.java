// Stand-in for the Audience Network SDK's NativeAd: no ads are fetched; a loaded ad is blank; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Completes on the main looper with a blank ad, or with an error for an empty placement id. */
    public void loadAd(NativeLoadAdConfig config) {
        adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, AdError.missingPlacementId());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    /** Nothing is clicked or tracked in the stand-in. */
    public void registerViewForInteraction(View view, MediaView mediaView) {
    }

    @Override
    public void destroy() {
        loaded = false;
        adListener = null;
    }

    public class NativeLoadAdConfig {
        private NativeAdListener adListener;
    }

    public class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.adListener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
