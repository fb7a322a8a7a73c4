// Stand-in for the MoPub SDK's NativeAd: no ads are fetched; a loaded ad is blank; see README.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    /** A blank ad has no text or images to put into the view. */
    public void renderAdView(View view) {
    }

    /** Nothing is tracked in the stand-in. */
    public void prepare(View view) {
    }

    public void destroy() {
    }
}
