/*
 * Lets the user pick a theme from six radio buttons and restores the saved choice from
 * SharedPreferences when the screen opens. onCreate attaches two Firebase value listeners: one
 * ThemeChangeListener given this activity on the banner path, and one that shows or hides a link
 * layout opening a custom tab. onDestroy removes both through the stored handles. The preferences,
 * editor, radio buttons and shared AirpodSettings are kept in public fields, and the
 * ThemeCheckedListener attached to the radio group receives this activity.
 */
package com.zalrodex.newairpro.acts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.adsimp;
import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import unnamed.AirpodSettings;
import unnamed.CustomTabsColorBuilder;
import unnamed.CustomTabsLauncher;
import unnamed.ThemeChangeListener;
import unnamed.ThemeCheckedListener;
import unnamed.ThemesBackClickListener;

public class ThemesActivity extends AppCompatActivity {

    /**
     * Stored theme indices map to buttons in onCreate as follows: default 0, white 1, black 2,
     * space gray 3, red 4, gold 5.
     */
    public RadioButton defaultRadio;
    public RadioButton whiteRadio;
    public RadioButton blackRadio;
    public RadioButton spaceGrayRadio;
    public RadioButton themeRed;
    public RadioButton themeGold;
    public RadioGroup themeRadioGroup;
    public SharedPreferences preferences;
    /**
     * Created once in onCreate from preferences and kept so the chosen theme can be written to the
     * same preference file.
     */
    public SharedPreferences.Editor editor;
    public AdView adView;
    public com.google.android.gms.ads.AdView adViewGMS;
    public RelativeLayout toolbar;
    public RelativeLayout adLayout;
    public ImageView backImage;
    public TextView title;
    public String adUnitId;
    /**
     * Set in onCreate to the shared AirpodSettings.instance reference, not to a copy of it.
     */
    public AirpodSettings currState;
    /**
     * Listener handles kept so onDestroy can detach exactly these instances from the banner and
     * link paths.
     */
    public ValueEventListener bannerListener, adsLinkListener;

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then HomeActivity is started and this activity
        // finished, so back always leads to the home screen.
        super.onBackPressed();
        startActivity(new Intent(ThemesActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme2);

        Firebase bannerref = new Firebase(adsimp.bannerId);
        // ThemeChangeListener gets this activity and is called for every change at the banner path
        // until onDestroy removes it.
        bannerListener = bannerref.addValueEventListener(new ThemeChangeListener(ThemesActivity.this));

        toolbar = findViewById(R.id.toolbar);
        backImage = toolbar.findViewById(R.id.iv_back);
        title = toolbar.findViewById(R.id.tv_title);
        backImage.setVisibility(View.VISIBLE);

        RelativeLayout adsClickLayout = findViewById(R.id.adsclick2);
        Firebase adslink = new Firebase(adsimp.adsLinkId);
        // Re-runs on every change at adsLinkId. A null or empty link hides the layout with GONE;
        // any other value shows it and binds a click handler capturing that link.
        adsLinkListener = adslink.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String link = dataSnapshot.getValue(String.class);
                if (link != null && !link.isEmpty()) {
                    adsClickLayout.setVisibility(View.VISIBLE);
                    adsClickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = link;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            CustomTabsColorBuilder builder = new CustomTabsColorBuilder();
                            int color = ContextCompat.getColor(getApplicationContext(), R.color.purple_200);
                            // Forcing the top byte to 0xff makes the toolbar color opaque; for
                            // example, 0x00ABCDEF becomes 0xFFABCDEF.
                            builder.toolbarColor = color | 0xff000000;
                            // A new ACTION_VIEW intent has no extras yet, so the SESSION key is
                            // always added with a null binder, which marks the intent as a custom
                            // tab request.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(bundle1);
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Integer toolbarColor = builder.toolbarColor;
                            Bundle bundle2 = new Bundle();
                            // toolbarColor was assigned a few lines above, so the color is always
                            // put into the bundle.
                            if (toolbarColor != null) {
                                bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                            }
                            intent.putExtras(bundle2);
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            CustomTabsLauncher customTabsLauncher = new CustomTabsLauncher(intent, null);
                            // The intent is restricted to one browser package, and setFlags
                            // replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK.
                            customTabsLauncher.intent.setPackage("com.android.chrome");
                            customTabsLauncher.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Launches with the activity itself as context, whereas the settings
                            // screen passes the application context; NEW_TASK is set on the intent
                            // in both cases.
                            customTabsLauncher.launchUrl(ThemesActivity.this, Uri.parse(url));

                        }
                    });

                } else {
                    adsClickLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        backImage.setOnClickListener(new ThemesBackClickListener(this));
        title.setText(getResources().getString(R.string.theme_change));
        title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The preference file name and the integer key read below come from the same string
        // resource, R.string.airpod_theme.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.airpod_theme), Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
        currState = AirpodSettings.instance;
        this.defaultRadio = findViewById(R.id.radio_default);
        this.whiteRadio = findViewById(R.id.radio_white);
        this.blackRadio = findViewById(R.id.radio_black);
        this.spaceGrayRadio = findViewById(R.id.radio_spacegray);
        this.themeGold = findViewById(R.id.radio_gold);
        this.themeRed = findViewById(R.id.radio_red);
        this.themeRadioGroup = findViewById(R.id.theme_radio_group);
        // An exception anywhere in this block is caught and logged, and the radio group change
        // listener at the end is then not attached.
        try {
            // A missing key yields 0 and checks the default button. A stored value outside 0 to 5
            // matches no branch, so no button is checked.
            int i = this.preferences.getInt(getString(R.string.airpod_theme), 0);
            if (i == 0) {
                // Each toggle runs before the change listener is set, so restoring the saved theme
                // does not fire ThemeCheckedListener.
                this.defaultRadio.toggle();
            } else if (i == 1) {
                this.whiteRadio.toggle();
            } else if (i == 2) {
                this.blackRadio.toggle();
            } else if (i == 3) {
                this.spaceGrayRadio.toggle();
            } else if (i == 4) {
                this.themeRed.toggle();
            } else if (i == 5) {
                this.themeGold.toggle();
            }
            this.themeRadioGroup.setOnCheckedChangeListener(new ThemeCheckedListener(this));
        } catch (Exception e) {
            Log.e(":::theme", "Theme exception");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fresh references to the two paths are used for removal; the listener handles saved in
        // onCreate select which listeners are detached.
        new Firebase(adsimp.bannerId).removeEventListener(bannerListener);
        new Firebase(adsimp.adsLinkId).removeEventListener(adsLinkListener);
    }
}
