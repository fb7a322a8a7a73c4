// Stand-in for the Audience Network SDK's InterstitialAd: no ads are fetched; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Load and show only post listener callbacks to the main looper, and show() draws nothing, unlike
 * the SDK, which opens a full-screen ad.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    /**
     * The context goes unused here, while the SDK needs it to open the ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        adListener = config.adListener;
        loadAd();
    }

    /** Completes on the main looper with a blank ad, or with an error for an empty placement id. */
    public void loadAd() {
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

    /** A loaded ad is used up: it reports displayed, then dismissed. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            });
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        adListener = null;
    }

    public class InterstitialLoadAdConfig {
        private InterstitialAdListener adListener;
    }

    public class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.adListener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
