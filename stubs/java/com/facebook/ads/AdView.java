// Stand-in for the Audience Network SDK's AdView (banner): no ads are fetched; the view stays blank; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        adListener = config.adListener;
        loadAd();
    }

    /** Completes on the main looper (the view stays blank), or with an error for an empty placement id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, AdError.missingPlacementId());
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }

    public class AdViewLoadConfig {
        private AdListener adListener;
    }

    public class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.adListener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
