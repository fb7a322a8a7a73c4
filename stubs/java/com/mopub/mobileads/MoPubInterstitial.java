// Stand-in for the MoPub SDK's MoPubInterstitial: no ads are fetched; see README.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Completes on the main looper with a blank ad, or with an error for an empty unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A loaded ad is used up: it reports shown, then dismissed. */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        InterstitialAdListener showListener = listener;
        if (showListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                showListener.onInterstitialShown(this);
                showListener.onInterstitialDismissed(this);
            });
        }
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);

        /** Nothing is clicked in the stand-in; this is never called. */
        default void onInterstitialClicked(MoPubInterstitial interstitial) {
        }
    }
}
