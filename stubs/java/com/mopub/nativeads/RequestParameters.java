// Stand-in for the MoPub SDK's RequestParameters: no ads are fetched; see README.
package com.mopub.nativeads;

import java.util.EnumSet;

/**
 * getDesiredAssets gives EnumSet text such as [TITLE, TEXT], or "" when no assets were set, unlike
 * MoPub, which joins the asset keys with commas.
 */
public class RequestParameters {
    private final EnumSet<NativeAdAsset> desiredAssets;

    RequestParameters(EnumSet<NativeAdAsset> desiredAssets) {
        this.desiredAssets = desiredAssets;
    }

    public String getDesiredAssets() {
        return desiredAssets == null ? "" : desiredAssets.toString();
    }

    public enum NativeAdAsset {
        TITLE, TEXT, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {
        private EnumSet<NativeAdAsset> desiredAssets;

        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            this.desiredAssets = EnumSet.copyOf(desiredAssets);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(desiredAssets);
        }
    }
}
