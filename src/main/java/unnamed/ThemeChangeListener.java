package unnamed;

import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.acts.ThemesActivity;

/**
 * Loads the themes screen's banner named by the value "network:key" into its ad layout: fb an
 * Audience Network AdView (adView), mob an AdMob one (adViewGMS). The screen holds no other
 * network's banner; those, an empty or missing value and one with no colon load nothing.
 */
public class ThemeChangeListener implements ValueEventListener {

    public final ThemesActivity activity;

    public ThemeChangeListener(ThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String[] values = String.valueOf(dataSnapshot.getValue(String.class)).split("\\:");
        if (values.length < 2) {
            return;
        }
        activity.adUnitId = values[1];
        activity.adLayout = activity.findViewById(R.id.banner_container);
        if (values[0].equals("fb")) {
            activity.adView = new AdView(activity, values[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            activity.adLayout.removeAllViews();
            activity.adLayout.addView(activity.adView);
            activity.adView.loadAd();
        } else if (values[0].equals("mob")) {
            activity.adViewGMS = new com.google.android.gms.ads.AdView(activity);
            activity.adViewGMS.setAdSize(AdSize.BANNER);
            activity.adViewGMS.setAdUnitId(values[1]);
            activity.adLayout.removeAllViews();
            activity.adLayout.addView(activity.adViewGMS);
            activity.adViewGMS.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }
}
