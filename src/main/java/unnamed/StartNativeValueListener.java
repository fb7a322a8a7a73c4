/*
 * Splits the remote value on colons, keeps the key in nativeAdId and starts one of four loaders,
 * all aimed at the StartActivity fields it shares with the screen. The listener is its own load
 * callback for AdMob, Audience Network and MoPub, and those callbacks put the ad into
 * native_ad_container through the Popup helpers. The MAX view goes into the container before it
 * loads. Load errors and cancellations are ignored.
 */
package unnamed;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.StartActivity;

/**
 * Loads the start screen's native ad named by the value "network:key", as the popup does: mob an
 * AdMob native ad, fb an Audience Network one, applovin a MAX MREC, anything else MoPub; each goes
 * into the screen's native_ad_container. An empty or missing value, or one with no colon, loads
 * nothing.
 */
public class StartNativeValueListener implements ValueEventListener, NativeAdListener,
        com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener, MoPubNative.MoPubNativeNetworkListener {

    public final StartActivity activity;

    public StartNativeValueListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // String.valueOf turns a missing value into "null", which has no colon and so splits to
        // one element. A trailing empty part is dropped by split, so "mob:" also yields one
        // element; "a:b:c" keeps only b as the key.
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        if (values.length < 2) {
            return;
        }
        // This is set before the network is chosen, so an unrecognised network still records the
        // key.
        activity.nativeAdId = values[1];
        if (values[0].equals("mob")) {
            // The result arrives in onNativeAdLoaded below, because this object is passed as the
            // listener.
            new AdLoader.Builder(activity, values[1]).forNativeAd(this).build().loadAd(new AdRequest.Builder().build());
        } else if (values[0].equals("fb")) {
            activity.facebookNativeAd = new com.facebook.ads.NativeAd(activity, values[1]);
            // The listener goes in through the load config, so success and failure come back to
            // onAdLoaded and onError here.
            activity.facebookNativeAd.loadAd(activity.facebookNativeAd.buildLoadAdConfig().withAdListener(this).build());
        } else if (values[0].equals("applovin")) {
            activity.appLovinBanner = new MaxAdView(values[1], MaxAdFormat.MREC, activity);
            // The view is a 300 by 250 dp MREC, centred; dpToPx converts those sizes to pixels for
            // the screen's density.
            activity.appLovinBanner.setLayoutParams(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(activity, 300),
                    AppLovinSdkUtils.dpToPx(activity, 250), Gravity.CENTER));
            FrameLayout container = activity.findViewById(R.id.native_ad_container);
            // The container is cleared first so that it holds only this ad. The MAX view sits in
            // the container while it loads, unlike the other networks, which are added only once
            // loaded.
            container.removeAllViews();
            container.addView(activity.appLovinBanner);
            activity.appLovinBanner.loadAd();
        } else {
            activity.mopubNative = new MoPubNative(activity, values[1], this);
            // The renderer must be registered before makeRequest. It binds the title, text and
            // call-to-action views of the mopub_native layout.
            activity.mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.mopub_native)
                    .titleId(R.id.native_title).textId(R.id.native_text).callToActionId(R.id.native_cta).build()));
            activity.mopubNative.makeRequest();
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

    /** AdMob */
    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        activity.adMobNativeAd = nativeAd;
        // The ad is also kept on the activity, beside being drawn into the container.
        PopupAdmobLoadListener.show(nativeAd, activity.findViewById(R.id.native_ad_container));
    }

    /** Audience Network */
    @Override
    public void onAdLoaded(Ad ad) {
        // A new NativeAdLayout is built on each load and replaces whatever the container held.
        FrameLayout container = activity.findViewById(R.id.native_ad_container);
        activity.facebookNativeLayout = new NativeAdLayout(activity);
        container.removeAllViews();
        container.addView(activity.facebookNativeLayout);
        // The view that show returns is kept in popupLayout.
        activity.popupLayout = PopupFacebookAdListener.show(activity.facebookNativeAd, activity.facebookNativeLayout);
    }

    /**
     * On failure the container keeps its current content.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    /** MoPub */
    @Override
    public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
        PopupMoPubListener.show(activity, nativeAd, activity.findViewById(R.id.native_ad_container));
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }
}
