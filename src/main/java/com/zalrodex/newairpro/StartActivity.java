/*
 * Runs the launch screen: it sets up ad sources, fills a randomly chosen promo block, and checks
 * whether a forced update is needed. Database listeners registered in onCreate set the public ad
 * fields and the promo visibility, and onDestroy removes those same listeners. A tap anywhere on
 * the start layout opens HomeActivity and then shows at most one ad from whichever source is
 * ready. The update check reads a remote flag and a version string and, on a mismatch, shows a
 * dialog the user cannot dismiss with back.
 */
package com.zalrodex.newairpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrodex.newairpro.acts.HomeActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.firebase.client.Firebase;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.MoPubNative;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

import unnamed.AdsLinkValueListener;
import unnamed.ConfigValueHandler;
import unnamed.ForceUpdateChecker;
import unnamed.PrivacyPolicyClickListener;
import unnamed.QuerkaClickListener;
import unnamed.FirebaseRemoteConfig;
import unnamed.StartInterstitialValueListener;
import unnamed.StartNativeValueListener;
import unnamed.UpdateDialogCloseListener;
import unnamed.UpdateDialogOpenListener;

/**
 * Passed to ForceUpdateChecker as its UpdateListener, and onCreate later casts that listener back
 * to StartActivity to build the update dialog on this instance.
 */
public class StartActivity extends AppCompatActivity implements ForceUpdateChecker.UpdateListener {

    //** for Google Ad*//*
    public InterstitialAd adMobInterstitial;

    //** for Facebook Ad*//*

    public com.facebook.ads.InterstitialAd facebookInterstitial;

    //** for MoPub Ad*//*
    public MoPubInterstitial mopubInterstitial;

    //** for AppLovin Ad*//*
    public MaxInterstitialAd appLovinInterstitial;
    public MaxAdView appLovinBanner;


    public RelativeLayout startLayout;
    public TextView privacyTextView;

    public Context context;
    public String adsLinkPath;
    /**
     * Holds true only for the two seconds after a first back press, so a second press in that time
     * exits.
     */
    public boolean exitPressed = false;


    /**
     * Passed to UnityAds.initialize in onCreate together with unityTestMode, which keeps test mode
     * off.
     */
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public Boolean unityTestMode = Boolean.FALSE;


    @Override
    public void onBackPressed() {


        // A second press inside the window ends the screen; any other press starts a new window
        // and shows the hint.
        if (exitPressed) {

            finish();
            // finish alone would close only this activity, while finishAffinity also closes the
            // activities below it that share its affinity.
            finishAffinity();
            return;

        } else {
            exitPressed = true;
            Toast.makeText(context, "Please click back again to Exit", Toast.LENGTH_SHORT).show();
            // The reset runs 2000 ms after the first press, so a press at 2.5 s counts as a first
            // press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        }
    }

    public MoPubNative mopubNative;


    public NativeAdLayout facebookNativeLayout;
    public com.facebook.ads.NativeAd facebookNativeAd;

    public NativeAd adMobNativeAd;

    public String nativeAdId;


    public LinearLayout popupLayout;


    public LinearLayout querkaLayout;
    public ImageView querkaIcon, querkaBanner;
    public TextView querkaTitle, querkaBody;
    public Button querkaClickButton;

    public Dialog updateDialog;

    public UnityAdsListener unityAdsListener;
    /**
     * The handles returned on registration are kept so onDestroy can remove exactly these
     * listeners.
     */
    public ValueEventListener interstitialListener, nativeListener, adsLinkListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is inflated into a
        // window that already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        unityAdsListener = new UnityAdsListener();
        // The listener is added before initialize so that it is in place for any callback that
        // setup triggers.
        UnityAds.addListener(unityAdsListener);


        UnityAds.initialize(this, unityGameId, unityTestMode);


        // onBackPressed uses this value for its Toast, so a back press is only handled correctly
        // after onCreate has run.
        context = this;

        //** Interstitial ad configuration **//
        Firebase adRef = new Firebase(adsimp.startInterstitialId);
        // A value event listener fires once with the current data and then again on every change,
        // so the ad setup can be repeated while the screen is open.
        interstitialListener = adRef.addValueEventListener(new StartInterstitialValueListener(this));


        //** Native ad configuration **//
        adRef = new Firebase(adsimp.startNativeId);
        nativeListener = adRef.addValueEventListener(new StartNativeValueListener(this));


        querkaLayout = findViewById(R.id.querkagone);

        // The block starts hidden and stays hidden unless the ads-link listener below reveals it.
        querkaLayout.setVisibility(View.GONE);
        querkaIcon = findViewById(R.id.querkaicon);
        querkaBanner = findViewById(R.id.querkabanner);

        querkaTitle = findViewById(R.id.querkatitle);
        querkaBody = findViewById(R.id.qurekabody);
        querkaClickButton = findViewById(R.id.querkaclick);


        Random rm = new Random();


        // nextInt(5) returns 0 to 4, which matches the five icons; adding or removing a drawable
        // requires changing this bound too.
        int index = rm.nextInt(5);
        int[] imageId = new int[]{
                R.drawable.iconone,
                R.drawable.icontwo,
                R.drawable.iconthree,
                R.drawable.iconfour,
                R.drawable.iconfive

        };

        // The bound 6 must equal the number of banner drawables, and the same holds for the title
        // and body arrays below.
        int index2 = rm.nextInt(6);
        int[] imageId2 = new int[]{
                R.drawable.nativeone,
                R.drawable.nativetwo,
                R.drawable.nativethree,
                R.drawable.nativefour,
                R.drawable.nativefive,
                R.drawable.nativesix

        };

        // The title and body indexes are drawn independently, so any of the 36 title and body
        // pairs can appear together.
        int index3 = rm.nextInt(6);
        String[] stitle = new String[]{
                "Play & Win Coins Daily.",
                "Play Quiz & Win Upto 50,000 Coins",
                "Quiz for 15,000 Coins calling you!\ud83d\udcde",
                "Pool prize is 50,000 coins",
                "Tap here & grab your share of 15,000 coins now! \ud83d\ude0d",
                "Aaj Math Quiz khela kya? "

        };

        int index4 = rm.nextInt(6);
        String[] sbody = new String[]{
                "Come play Cricket contests running for 50,000 Coins daily.",
                "No install required! Play Now",
                "Play Qureka GK quiz to win now",
                "Sharpen your Cricket knowledge & win now \ud83d\udcd6\ud83d\udcda",
                "Play GK quiz, increase your knowledge & WIN \ud83d\udcda",
                "Play and win coins now"

        };


        // Background resources are used here, so each image is stretched to the view's bounds
        // rather than scaled as src content.
        querkaIcon.setBackgroundResource(imageId[index]);
        querkaBanner.setBackgroundResource(imageId2[index2]);
        querkaTitle.setText(stitle[index3]);
        querkaBody.setText(sbody[index4]);


        // Both the button and the database location get their own QuerkaClickListener instance
        // bound to this activity.
        querkaClickButton.setOnClickListener(new QuerkaClickListener(this));
        // The block shows while there is an ads link, which its button opens.
        adsLinkListener = new Firebase(adsimp.adsLinkId).addValueEventListener(new QuerkaClickListener(this));


        //** Click on this layout opens the next activity and shows the first ready interstitial **//

        startLayout = findViewById(R.id.rl_start);
        privacyTextView = findViewById(R.id.tv_privacy);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // HomeActivity is started before the ad, so the ad appears over it, and this
                // activity stays on the back stack.
                startActivity(new Intent(StartActivity.this, HomeActivity.class));

                // At most one ad is shown per click, tried in this order. AdMob is checked only
                // for null, while the others must report loaded or ready. If none qualify, the
                // click reads the ads link once and opens it.
                if(adMobInterstitial!=null){

            adMobInterstitial.show(StartActivity.this);
            }
            else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {

            facebookInterstitial.show();
            } else if (mopubInterstitial != null && mopubInterstitial.isReady()) {

            mopubInterstitial.show();
            } else if (appLovinInterstitial != null && appLovinInterstitial.isReady()) {

            appLovinInterstitial.showAd();
            } else {
                // Unity is polled with isReady at click time because its listener callbacks are
                // empty and record nothing.
                if (UnityAds.isReady("Interstitial_Android"))
                    UnityAds.show(StartActivity.this, "Interstitial_Android");

                else{

                // OTHER CLICK EVENTS
                Firebase adsLinkRef = new Firebase(adsimp.adsLinkId);
                // Registered for a single read, so this listener receives one snapshot and is not
                // kept, unlike the three listeners removed in onDestroy.
                adsLinkRef.addListenerForSingleValueEvent(new AdsLinkValueListener(StartActivity.this));
            }
            }

            }
        });


        //*** Force Update check **//

        ForceUpdateChecker updateChecker = new ForceUpdateChecker(this, this);
        // The flag is read straight from the handler's caches instead of through a getter, so the
        // order of precedence is spelled out below.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        ConfigValueHandler handler = remoteConfig.valueHandler;
        boolean forceUpdateRequired;
        // The labelled block lets an activated true or false value leave early with break and skip
        // the default lookup.
        readFlag:
        {
            // Activated value first, then the default value
            String activatedValue = ConfigValueHandler.getStringFromCache(handler.activatedConfigs, "force_update_required");
            // An activated value that matches neither pattern, such as "maybe", is skipped without
            // a log and the default value decides.
            if (activatedValue != null) {
                if (ConfigValueHandler.TRUE_PATTERN.matcher(activatedValue).matches()) {
                    handler.callListeners("force_update_required", ConfigValueHandler.getConfigsFromCache(handler.activatedConfigs));
                    forceUpdateRequired = true;
                    break readFlag;
                }
                // Listeners are notified only when an activated value decides the flag, not when
                // the default value does.
                if (ConfigValueHandler.FALSE_PATTERN.matcher(activatedValue).matches()) {
                    handler.callListeners("force_update_required", ConfigValueHandler.getConfigsFromCache(handler.activatedConfigs));
                    forceUpdateRequired = false;
                    break readFlag;
                }
            }
            String defaultValue = ConfigValueHandler.getStringFromCache(handler.defaultConfigs, "force_update_required");
            if (defaultValue != null) {
                if (ConfigValueHandler.TRUE_PATTERN.matcher(defaultValue).matches()) {
                    forceUpdateRequired = true;
                } else {
                    // A default value that is exactly false-like gives false silently, while any
                    // other text, such as "yes2", logs it as missing and also gives false.
                    if (!ConfigValueHandler.FALSE_PATTERN.matcher(defaultValue).matches()) {
                        ConfigValueHandler.logMissingValue("force_update_required", "Boolean");
                    }
                    forceUpdateRequired = false;
                }
            } else {
                ConfigValueHandler.logMissingValue("force_update_required", "Boolean");
                forceUpdateRequired = false;
            }
        }
        // The version check and dialog run only when the flag resolved to true.
        if (forceUpdateRequired) {
            String currentVersion = remoteConfig.getString("force_update_current_version");
            Context checkerContext = updateChecker.context;
            String appVersion = "";
            try {
                appVersion = checkerContext.getPackageManager().getPackageInfo(checkerContext.getPackageName(), 0).versionName;
                // Letters and hyphens are removed, so versionName "1.4-beta" becomes "1.4" before
                // it is compared.
                appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(ForceUpdateChecker.TAG, e.getMessage());
            }
            String url = remoteConfig.getString("force_update_store_url");
            // Only exact string equality passes, so a remote "1.4" against a local "1.4.0" still
            // shows the dialog, whichever one is newer.
            if (!TextUtils.equals(currentVersion, appVersion)) {
                ForceUpdateChecker.UpdateListener listener = updateChecker.listener;
                if (listener != null) {
                    // The listener is this activity, passed as the checker's second constructor
                    // argument, so the cast holds.
                    StartActivity activity = (StartActivity) listener;
                    activity.updateDialog = new Dialog(activity);
                    activity.updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.updateDialog.setContentView(R.layout.dialog_updaatecheck);
                    // With cancelable off, back presses and outside taps leave the dialog open,
                    // and only the close or yes buttons act on it.
                    activity.updateDialog.setCancelable(false);
                    activity.updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    activity.updateDialog.findViewById(R.id.close).setOnClickListener(new UpdateDialogCloseListener(activity));

                    activity.updateDialog.findViewById(R.id.txt_yes).setOnClickListener(new UpdateDialogOpenListener(activity, url));

                    activity.updateDialog.show();
                }
            }
        }


        //** Privacy Policy link **//
        privacyTextView.setText(Html.fromHtml("<u>Privacy Policy</u>"));
        // The underline comes from the HTML u tag; the click behaviour is in
        // PrivacyPolicyClickListener.
        privacyTextView.setOnClickListener(new PrivacyPolicyClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database and Unity Ads would otherwise keep this screen's listeners, and the screen,
        // alive.
        new Firebase(adsimp.startInterstitialId).removeEventListener(interstitialListener);
        new Firebase(adsimp.startNativeId).removeEventListener(nativeListener);
        new Firebase(adsimp.adsLinkId).removeEventListener(adsLinkListener);
        UnityAds.removeListener(unityAdsListener);
    }


    //** Unity Ads **//

    public class UnityAdsListener implements IUnityAdsListener {
        /**
         * All four callbacks are left empty, so Unity events change no state here and readiness is
         * only checked with isReady on a tap.
         */
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

}
