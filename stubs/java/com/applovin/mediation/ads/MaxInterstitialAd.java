// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd: no ads are fetched; see README.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Completes on the main looper with a blank ad, or with an error for an empty unit id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = TextUtils.isEmpty(adUnitId) ? null : new MaxAd(adUnitId);
            if (listener == null) {
                return;
            }
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxError.missingAdUnitId());
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** A loaded ad is used up: it reports displayed, then hidden. */
    public void showAd() {
        MaxAd shown = ad;
        MaxAdListener showListener = listener;
        if (shown == null) {
            return;
        }
        ad = null;
        if (showListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                showListener.onAdDisplayed(shown);
                showListener.onAdHidden(shown);
            });
        }
    }

    public void destroy() {
        ad = null;
        listener = null;
    }
}
