/*
 * Holds the identifiers read by the rest of the app as public static strings, each taken from a
 * native method when the class is first initialised. StartActivity uses several of them as
 * Firebase database locations.
 */
package com.zalrodex.newairpro;

public class adsimp {

    public static final String appOpenId;
    public static final String nativeAdsId;
    public static final String splashInterstitialId;
    public static final String startNativeId;
    public static final String startInterstitialId;
    public static final String bannerId;
    public static final String popupNativeId;
    public static final String adsLinkId;
    public static final String homeInterstitialId;

    static {
        // The library must be loaded before any native method is called, so this line has to stay
        // first in the block. The fields are not compile-time constants, which means the whole
        // block runs on the first read of any of them.
        System.loadLibrary("hello-jni");
        appOpenId = AppOpen();
        BannerAds();
        nativeAdsId = NativeAds();
        splashInterstitialId = Splashinterstitial();
        // Calls run strictly in the written order, and a native exception here would stop
        // initialisation before the later fields are assigned.
        defaultinterstitial();
        startNativeId = StartNative();
        startInterstitialId = StartInterstitial();
        bannerId = Banner();
        popupNativeId = popupnative();
        adsLinkId = AdsLink();
        homeInterstitialId = HomeInterstitial();
    }

    public static native String AdsLink();

    public static native String AppOpen();

    public static native String Banner();

    public static native String BannerAds();

    public static native String HomeInterstitial();

    public static native String NativeAds();

    public static native String Splashinterstitial();

    public static native String StartInterstitial();

    public static native String StartNative();

    public static native String defaultinterstitial();

    public static native String popupnative();

}
