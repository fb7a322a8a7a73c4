// Stand-in for the AdMob SDK's old InterstitialAd: no ads are fetched; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Completes on the main looper with a blank ad, or with an error for an empty unit id. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(LoadAdError.missingAdUnitId());
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is used up: it reports opened, then closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onAdOpened();
                listener.onAdClosed();
            });
        }
    }
}
