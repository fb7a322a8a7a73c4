/*
 * Shows the battery state of the left and right pods and their case, along with ad slots that
 * Firebase values drive. onCreate binds the views into static fields. The static update methods,
 * and batteryHandler on message 100, then redraw them from the shared AirpodSettings.instance
 * without a reference to this activity. If either pod level is still -1 when the screen opens, a
 * scan service is started; otherwise the stored state is drawn at once. onResume picks the pod and
 * case pictures from the saved theme, and onDestroy removes the three Firebase listeners that
 * onCreate registered.
 */
package com.zalrodex.newairpro.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zalrodex.newairpro.R;
import com.zalrodex.newairpro.StartActivity;
import com.zalrodex.newairpro.adsimp;
import com.zalrodex.newairpro.services.AirpodScanService;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import unnamed.AlertDialogs;
import unnamed.BluetoothOkListener;
import unnamed.InterstitialAdListener;
import unnamed.CustomTabsColorBuilder;
import unnamed.NativeAdsListener;
import unnamed.CustomTabsLauncher;
import unnamed.AirpodSettings;
import unnamed.CaseAddClickListener;
import unnamed.ThemeCardClickListener;
import unnamed.AirpodAddClickListener;
import unnamed.LeftSoundClickListener;
import unnamed.RightSoundClickListener;
import unnamed.SettingCardClickListener;

public class HomeActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Assigned the current instance in onCreate.
     */
    public static Activity activity;
    /**
     * These views are static so that the static methods and batteryHandler can update them. They
     * stay null until onCreate binds them, and each later onCreate rebinds them to that instance's
     * layout.
     */
    public static TextView deviceNameText;
    public static TextView leftBatteryText;
    public static TextView rightBatteryText;
    public static TextView boxBatteryText;
    public static ImageView airpodImage;
    public static ImageView boxImage;
    public static ImageView leftBatteryImage;
    public static ImageView rightBatteryImage;
    public static ImageView boxBatteryImage;
    public static TextView subDeviceNameText;
    public static TextView subLeftValueText;
    public static TextView subRightValueText;
    public static TextView airpodRemainTimeText;
    public static TextView subCaseValueText;
    public static TextView caseChargingText;
    public static TextView caseRemainTimeText;

    public CardView settingCard;
    public CardView themeCard;
    public ImageView airpodAddImage;
    public ImageView leftSoundImage;
    public ImageView rightSoundImage;
    public ImageView caseAddImage;
    public LinearLayout airpodSubMenu;
    public LinearLayout caseSubMenu;
    public SharedPreferences preferences;
    public MediaPlayer mediaPlayer = null;
    public Button adsButton;
    public NativeAd nativeAd;
    public String nativeAdUnitId;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public String interstitialAdUnitId;
    public com.applovin.mediation.nativeAds.MaxNativeAdLoader maxNativeAdLoader;
    public com.applovin.mediation.MaxAd maxNativeAd;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public com.mopub.mobileads.MoPubInterstitial mopubInterstitial;
    public com.applovin.mediation.ads.MaxInterstitialAd maxInterstitial;
    /**
     * Each holds what addValueEventListener returned, so onDestroy can detach it from its Firebase
     * location.
     */
    public ValueEventListener interstitialListener, nativeListener, adsLinkListener;


    // Levels are in tens of percent; converted to estimated minutes of remaining use
    public static void updateRemainTime(int podLevel, TextView podRemainTime, int caseLevel, TextView caseRemainTime) {
        // A level of -1 means unknown and counts as empty, so an unknown level reads " 0 Hours 0
        // Min".
        if (podLevel == -1)
            podLevel = 0;
        // Each level step is ten percent, and each percent is worth 2.7 minutes for a pod and 14.4
        // for the case. Pod level 5 gives 50 * 2.7 = 135 minutes, shown as " 2 Hours 15 Min". Case
        // level 5 gives 720 minutes, " 12 Hours 0 Min".
        double podMinutes = 10 * podLevel;
        podMinutes *= 2.7;
        if (caseLevel == -1)
            caseLevel = 0;
        double caseMinutes = 10 * caseLevel;
        caseMinutes *= 14.4;


        // Both parts are truncated by the int cast, so fractions of a minute are dropped.
        podRemainTime.setText(" " + (int) (podMinutes / 60.0) + " Hours " + (int) (podMinutes % 60.0) + " Min");
        caseRemainTime.setText(" " + (int) (caseMinutes / 60.0) + " Hours " + (int) (caseMinutes % 60.0) + " Min");
    }

    /**
     * Copies one snapshot of the settings into every battery view: icons, names, percentage texts
     * with colours, the case charging label and the remaining-time estimates. The pod remaining
     * time is based on the left level only. It reads the static views, so if onCreate has not
     * bound them the NullPointerException stops the update and is only printed.
     */
    @SuppressLint("SetTextI18n")
    public static void updateFromState(AirpodSettings state, Context context) {
        try {
            int left = state.left;
            int right = state.right;
            int pack = state.battery;
            boolean leftCharge = state.leftCharging;
            boolean rightCharge = state.rightCharging;
            boolean packCharge = state.caseCharging;
            String modelName = state.name;

            setBatteryImage(left, leftCharge, leftBatteryImage, context);
            setBatteryImage(right, rightCharge, rightBatteryImage, context);
            setBatteryImage(pack, packCharge, boxBatteryImage, context);
            deviceNameText.setText(modelName);
            subDeviceNameText.setText(modelName);

            setBatteryLevelText(leftBatteryText, subLeftValueText, left, context);
            setBatteryLevelText(rightBatteryText, subRightValueText, right, context);
            setBatteryLevelText(boxBatteryText, subCaseValueText, pack, context);

            caseChargingText.setText(packCharge ? " On" : "Off");

            updateRemainTime(left, airpodRemainTimeText, pack, caseRemainTimeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same text and colour to a pair of views, one on the main card and one in the sub
     * menu. A level of -1 shows the not_connect string and keeps whatever colour the views had.
     * Levels 0 to 3 are red, 4 to 6 yellow and 7 to 10 green. Any other value keeps the colour but
     * still prints a percentage. Levels are in tens, so appending "0%" turns 7 into " 70%".
     */
    public static void setBatteryLevelText(TextView textView1, TextView textView2, int level, @NonNull Context context) {
        if (level == -1) {
            String text = context.getString(R.string.not_connect);
            textView1.setText(text);
            textView2.setText(text);
        } else {
            if (level >= 0 && level <= 3) {
                textView1.setTextColor(ContextCompat.getColor(context, R.color.red));
                textView2.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else if (level >= 4 && level <= 6) {
                textView1.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                textView2.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            } else if (level >= 7 && level <= 10) {
                textView1.setTextColor(ContextCompat.getColor(context, R.color.green));
                textView2.setTextColor(ContextCompat.getColor(context, R.color.green));
            }
            textView1.setText(" " + level + "0%");
            textView2.setText(" " + level + "0%");
        }
    }

    /**
     * Builds a drawable name from the level and looks it up by name at run time, so a matching
     * drawable must exist for each level and charging state. Both -1 and 0 map to "batt_0" and 7
     * maps to "batt_70". Charging adds a suffix, as in "batt_70_charging".
     */
    public static void setBatteryImage(int level, boolean charging, ImageView target, Context context) {
        String drawableName = "";
        if (level == -1) {
            drawableName = "batt_0";
        } else if (level != 0) {
            drawableName = "batt_" + level + "0";
        } else {
            drawableName = "batt_" + level;
        }
        if (charging) {
            drawableName = drawableName + "_charging";
        }
        Log.e("Home", "level_result = " + drawableName);
        target.setImageResource(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }

    // Message 100 carries a Context and refreshes the battery views from the shared state
    public static final Handler batteryHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only code 100 is handled, and its obj is cast to Context without a check, so senders
            // must pass one. Other codes are ignored.
            switch (msg.what) {
                case 100:
                    HomeActivity.updateFromState(AirpodSettings.instance, (Context) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Upper-cases the first letter at the start and the first letter after any whitespace, leaving
     * every other character as it is; null or empty input is returned unchanged. A non-letter does
     * not end the wait for a letter, so "acme 1x" becomes "Acme 1X".
     */
    public final String toTitleCase(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        final char[] array = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean insert = true;
        for (char c : array) {
            if (insert && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                insert = false;
                continue;
            }
            if (Character.isWhitespace(c)) {
                insert = true;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Shows at most one interstitial, trying the networks in a fixed order. The AdMob ad is shown
     * whenever its field is set. Otherwise the Facebook ad is shown if loaded, then the MoPub ad
     * if ready, and last the AppLovin MAX ad if ready. If none qualifies, nothing is shown.
     */
    public final void showInterstitialAd() {
        if (admobInterstitial != null) {
            admobInterstitial.show(HomeActivity.this);
        } else {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                    mopubInterstitial.show();
                } else {
                    if (maxInterstitial != null && maxInterstitial.isReady()) {
                        maxInterstitial.showAd();
                    }
                }
            }
        }
    }

    /**
     * After the default back handling, starts StartActivity and finishes this screen, so back
     * leads to the start screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(HomeActivity.this, StartActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        // The interstitial and native ads are configured from Firebase values, and their listeners
        // fire again on every change until onDestroy removes them.
        interstitialListener = new Firebase(adsimp.homeInterstitialId).addValueEventListener(new InterstitialAdListener(this));
        // The fixed promo button opens a store page over https and, if no activity can handle
        // that, tries again with the market scheme.
        adsButton = findViewById(R.id.adsclick);
        LinearLayout adsgone = findViewById(R.id.adsgone);
        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo"));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.example.promo"));
                    startActivity(intent);

                }

            }
        });
        nativeListener = new Firebase(adsimp.nativeAdsId).addValueEventListener(new NativeAdsListener(this));
        RelativeLayout adsclick2 = findViewById(R.id.adsclick2);
        // adsclick2 is shown only while the stored value is a non-empty string. Each change
        // replaces its click handler, so a tap opens the latest link. A cancelled read leaves the
        // view as it was.
        adsLinkListener = new Firebase(adsimp.adsLinkId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String link = snapshot.getValue(String.class);
                if (link != null && !link.isEmpty()) {
                    adsclick2.setVisibility(View.VISIBLE);

                    adsclick2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Open the link in a Chrome custom tab tinted with the app colour
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            int color = ContextCompat.getColor(getApplicationContext(), R.color.purple_200);
                             CustomTabsColorBuilder builder=new CustomTabsColorBuilder();
                             // OR-ing with 0xFF000000 sets the alpha byte to fully opaque, so the
                             // toolbar colour is never translucent.
                             builder.toolbarColor=(0xFF000000 | color);



                            // A session extra, even one with a null binder, is what marks the
                            // intent as a custom tabs request. It is added only if the intent
                            // lacks one.
                            if (!i.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putBinder("android.support.customtabs.extra.SESSION", null);
                                i.putExtras(bundle2);
                            }

                           i.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Integer toolbarColor = builder.toolbarColor;
                            Bundle bundle3 = new Bundle();
                            if (toolbarColor != null) {
                                bundle3.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                            }
                            // The colour bundle is merged into the intent's extras; the null check
                            // skips the colour when the builder has none.
                            i.putExtras(bundle3);
                            i.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

                            CustomTabsLauncher customTabsLauncher = new CustomTabsLauncher(i,null);

                            // The browser package is pinned on the intent. FLAG_ACTIVITY_NEW_TASK
                            // is needed because the launch goes through the application context
                            // rather than an activity.
                            customTabsLauncher.intent.setPackage("com.android.chrome");
                            customTabsLauncher.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            customTabsLauncher.launchUrl(getApplicationContext(), Uri.parse(link));
                        }
                    });
                } else
                    adsclick2.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull FirebaseError error) {

            }
        });



        activity = this;
        // The pro flag defaults to 0 when it was never saved, and it is copied into the shared
        // settings below.
        preferences = getSharedPreferences(getString(R.string.airpod_settings_file), MODE_PRIVATE);
        int proVersion = preferences.getInt(getString(R.string.airpod_get_pro_version), 0);

        try {
            // Only logs the app version and device name; a failure to read package info is printed
            // and ignored.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Home", "version = " + version + ", device = " + getDeviceName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AirpodSettings.instance.proVersion = proVersion;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has a null adapter and skips the prompt. A present but
        // disabled adapter gets a dialog that cannot be cancelled, so the user must tap Ok, whose
        // listener is given this activity.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.params.mMessage = "Please ON YOUR BLUETOOTH." +
                    "This is requirement of old Bluetooth API." +
                    "however the application Does NOT collect,store or transmit location to third Parties.";
            builder.params.mTitle = "Why NEED BLUETOOTH?";
            builder.params.mCancelable = false;
            builder.params.mPositiveButtonText = "Ok";
            builder.params.mPositiveButtonListener = new BluetoothOkListener(this);
            AlertDialogs dialog = builder.create();
            dialog.show();
        }
        // The views are bound into the static fields before the state is drawn below, since
        // updateFromState depends on them.
        deviceNameText = findViewById(R.id.tv_device_name);

        leftBatteryText = findViewById(R.id.tv_left_battery_level);
        rightBatteryText = findViewById(R.id.tv_right_battery_level);
        boxBatteryText = findViewById(R.id.tv_box_battery_level);
        airpodImage = findViewById(R.id.image_airpod);

        boxImage = findViewById(R.id.image_box);
        leftBatteryImage = findViewById(R.id.leftpod_battery);
        rightBatteryImage = findViewById(R.id.rightpod_battery);
        boxBatteryImage = findViewById(R.id.box_battery);
        subDeviceNameText = findViewById(R.id.tv_sub_device_name);
        subLeftValueText = findViewById(R.id.tv_sub_left_value);
        subRightValueText = findViewById(R.id.tv_sub_right_value);
        airpodRemainTimeText = findViewById(R.id.tv_airpod_remain_time);
        airpodAddImage = findViewById(R.id.iv_airpod_add);
        subCaseValueText = findViewById(R.id.tv_sub_case_value);
        caseChargingText = findViewById(R.id.tv_case_charging);
        caseRemainTimeText = findViewById(R.id.tv_case_remain_time);
        caseAddImage = findViewById(R.id.iv_case_add);
        settingCard = findViewById(R.id.card_setting);
        themeCard = findViewById(R.id.card_theme);
        airpodSubMenu = findViewById(R.id.ll_airpod_sub_menu);
        caseSubMenu = findViewById(R.id.ll_case_sub_menu);
        leftSoundImage = findViewById(R.id.iv_left_sound);
        rightSoundImage = findViewById(R.id.iv_right_sound);
        settingCard.setOnClickListener(new SettingCardClickListener(this));
        themeCard.setOnClickListener(new ThemeCardClickListener(this));
        airpodAddImage.setOnClickListener(new AirpodAddClickListener(this));
        caseAddImage.setOnClickListener(new CaseAddClickListener(this));

        AirpodSettings airpodSettings = AirpodSettings.instance;
        int leftValue = airpodSettings.left;
        int rightValue = airpodSettings.right;
        Log.e("Home", "left = " + leftValue + "right=" + rightValue);
        // A -1 on either side means no reading has arrived yet, so the scan service is started to
        // get one; otherwise the last known state is drawn straight away. From Android 8 the
        // service is started as a foreground service and also gets the extra timer_command 2.
        if (leftValue == -1 || rightValue == -1) {
            Intent scanIntent = new Intent(this, AirpodScanService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                scanIntent.putExtra("timer_command", 2);
                startForegroundService(scanIntent);
            } else
                startService(scanIntent);
        } else
            updateFromState(airpodSettings, getApplicationContext());


        rightSoundImage.setOnClickListener(new RightSoundClickListener(this));

        leftSoundImage.setOnClickListener(new LeftSoundClickListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MAX native ad is released only if its loader was created. The Firebase listeners are
        // removed through fresh references to the same three locations, so they stop firing once
        // the activity is gone.
        if (maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy(maxNativeAd);
        }
        new Firebase(adsimp.homeInterstitialId).removeEventListener(interstitialListener);
        new Firebase(adsimp.nativeAdsId).removeEventListener(nativeListener);
        new Firebase(adsimp.adsLinkId).removeEventListener(adsLinkListener);
    }

    /**
     * The startsWith check is case-sensitive. When the model already begins with the manufacturer
     * name, the title-cased model is returned alone so the maker is not repeated. Otherwise the
     * title-cased manufacturer is put in front, so "acme" and "X1" give "Acme X1".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        }
        return toTitleCase(manufacturer) + " " + model;
    }

    @Override
    public void onResume() {
        super.onResume();
        String pod = "";
        String pac = "";
        // The theme is an int stored under the same string for both the file name and the key, and
        // it defaults to 0. Themes 0 to 5 each name a pair of pod and case drawables.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.airpod_theme), MODE_PRIVATE);
        int theme = sharedPreferences.getInt(getString(R.string.airpod_theme), 0);
        if (theme == 0) {
            pod = "pods";
            pac = "box";
        } else if (theme == 1) {
            pod = "pods_pro";
            pac = "box_pro";
        } else if (theme == 2) {
            pod = "pods_black";
            pac = "box_black";
        } else if (theme == 3) {
            pod = "pods_gray";
            pac = "box_gray";
        } else if (theme == 4) {
            pod = "pods_red";
            pac = "box_red";
        } else if (theme == 5) {
            pod = "pods_gold";
            pac = "box_gold";
        }

        // The drawables are found by name at run time; a theme outside 0 to 5 leaves both names
        // empty.
        int pods = getResources().getIdentifier(pod, "drawable", getPackageName());
        int box = getResources().getIdentifier(pac, "drawable", getPackageName());

        try {

            airpodImage.setImageResource(pods);
            boxImage.setImageResource(box);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 10;

            airpodImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), pods, options));

            boxImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), box, options));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
