// Stand-in for the AdMob SDK's VideoOptions: no ads are fetched; see README.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
