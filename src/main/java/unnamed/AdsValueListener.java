package unnamed;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.SettingActivity;

/**
 * Loads the settings screen's native ad named by the value "network:key" into its
 * native_ad_container: mob an AdMob native ad (nativeAd), applovin a MAX native ad
 * (maxNativeAdLoader, maxNativeAd). The screen holds no other network's native ad; those, an
 * empty or missing value and one with no colon load nothing.
 */
public class AdsValueListener extends MaxNativeAdListener implements ValueEventListener, NativeAd.OnNativeAdLoadedListener {

    public final SettingActivity activity;

    public AdsValueListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        if (values.length < 2) {
            return;
        }
        activity.adUnitId = values[1];
        if (values[0].equals("mob")) {
            new AdLoader.Builder(activity, values[1]).forNativeAd(this).build().loadAd(new AdRequest.Builder().build());
        } else if (values[0].equals("applovin")) {
            activity.maxNativeAdLoader = new MaxNativeAdLoader(values[1], activity);
            activity.maxNativeAdLoader.setNativeAdListener(this);
            activity.maxNativeAdLoader.loadAd();
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
        PopupAdmobLoadListener.show(nativeAd, activity.findViewById(R.id.native_ad_container));
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        activity.maxNativeAd = ad;
        FrameLayout container = activity.findViewById(R.id.native_ad_container);
        container.removeAllViews();
        container.addView(nativeAdView);
    }
}
