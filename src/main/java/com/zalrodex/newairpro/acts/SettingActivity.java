/*
 * Shows the settings screen as a full-screen activity. onCreate sets up the toolbar, a promo
 * button and the SettingFragment, and attaches two Firebase value listeners. One listener is an
 * AdsValueListener given this activity. The other reads a string link and shows or hides a
 * clickable layout that opens that link in a custom tab. onDestroy detaches both listeners through
 * the handles saved in onCreate, and the system back key always returns to HomeActivity.
 */
package com.zalrodex.newairpro.acts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.adsimp;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import unnamed.AdsValueListener;
import unnamed.BackClickListener;
import unnamed.CustomTabsColorBuilder;
import unnamed.CustomTabsLauncher;
import unnamed.FragmentTransactionHelper;
import unnamed.SettingFragment;

public class SettingActivity extends AppCompatActivity {

    public NativeAd nativeAd;
    public String adUnitId;

    public RelativeLayout toolbar;
    public ImageView backImage;
    public TextView title;

    public Button adsButton;
    public MaxAd maxNativeAd;
    public MaxNativeAdLoader maxNativeAdLoader;
    /**
     * Handles returned by addValueEventListener, kept so onDestroy can pass these same instances
     * to removeEventListener on the matching paths.
     */
    public ValueEventListener nativeListener, adsLinkListener;

    @Override
    public void onBackPressed() {
        // HomeActivity is started explicitly after the default back handling and this activity is
        // finished, so back lands on the home screen instead of depending on what is below in the
        // task.
        super.onBackPressed();
        startActivity(new Intent(SettingActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);

        adsButton = findViewById(R.id.adsclick);
        LinearLayout adsgone = findViewById(R.id.adsgone);
        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Tries the https store page first. If no installed activity handles
                    // ACTION_VIEW for it, the ActivityNotFoundException is caught and the market:
                    // scheme form of the same details page is tried instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promo")));
                }
            }
        });


        // AdsValueListener gets this activity and is called for every change at this Firebase path
        // until onDestroy removes it.
        Firebase nativeads = new Firebase(adsimp.nativeAdsId);
        nativeListener = nativeads.addValueEventListener(new AdsValueListener(SettingActivity.this));

        RelativeLayout adsClickLayout = findViewById(R.id.adsclick2);
        Firebase adslink = new Firebase(adsimp.adsLinkId);
        // The listener stays attached for the activity's lifetime, so each change of the value at
        // adsLinkId runs onDataChange again and replaces the click listener bound to the layout.
        adsLinkListener = adslink.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String link = dataSnapshot.getValue(String.class);
                // A null or empty string hides the layout with GONE, so it takes no space. Any
                // other value makes the layout visible and binds a click handler that captures
                // this particular link.
                if (link != null && !link.isEmpty()) {
                    adsClickLayout.setVisibility(View.VISIBLE);
                    adsClickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = link;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            CustomTabsColorBuilder builder = new CustomTabsColorBuilder();
                            int color = ContextCompat.getColor(getApplicationContext(), R.color.purple_200);
                            // OR with 0xff000000 forces the alpha byte to fully opaque; for
                            // example, 0x12345678 becomes 0xFF345678, while the red, green and
                            // blue bytes stay unchanged.
                            builder.toolbarColor = color | 0xff000000;
                            // A freshly built ACTION_VIEW intent has no extras, so this branch
                            // always runs. A custom tab is recognised by the SESSION key being
                            // present, even with a null binder as its value.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(bundle1);
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Integer toolbarColor = builder.toolbarColor;
                            Bundle bundle2 = new Bundle();
                            // builder.toolbarColor was assigned just above, so this is never null here and
                            // the color is always sent.
                            if (toolbarColor != null) {
                                bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                            }
                            intent.putExtras(bundle2);
                            // Share state 0 is the default share state for custom tabs.
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            CustomTabsLauncher customTabsLauncher = new CustomTabsLauncher(intent, null);
                            // Pins the intent to one browser package. setFlags replaces all
                            // earlier flags with FLAG_ACTIVITY_NEW_TASK, which is needed because
                            // the launch below uses the application context rather than an
                            // activity.
                            customTabsLauncher.intent.setPackage("com.android.chrome");
                            customTabsLauncher.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            customTabsLauncher.launchUrl(SettingActivity.this.getApplicationContext(), Uri.parse(url));

                        }
                    });

                } else {
                    adsClickLayout.setVisibility(View.GONE);
                }
            }

            // A read error is ignored, so the layout keeps whatever visibility and click handler
            // it had before.
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });



        toolbar = findViewById(R.id.toolbar);
        backImage = toolbar.findViewById(R.id.iv_back);
        title = toolbar.findViewById(R.id.tv_title);
        backImage.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.setting));
        title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        backImage.setOnClickListener(new BackClickListener(this));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransactionHelper helper = new FragmentTransactionHelper(fragmentManager);

        // SettingFragment is added to content_frame on the first onCreate; a recreated activity
        // gets it back from the saved state.
        if (bundle == null) {
            helper.doAddOp(R.id.content_frame, new SettingFragment(), null, 1);
            helper.commit();
        }
    }

    /**
     * The loader is destroyed only if it was created. maxNativeAd may still be null at this
     * point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy(maxNativeAd);
        }
        // New Firebase references to the same paths are built here. The saved listener handles are
        // what identify which listeners to remove.
        new Firebase(adsimp.nativeAdsId).removeEventListener(nativeListener);
        new Firebase(adsimp.adsLinkId).removeEventListener(adsLinkListener);
    }

}
