/*
 * Plays the live stream whose address is in AdState.selectedStream in full screen, and places
 * banner and interstitial ads around it based on the ad groups held in AdState. On creation it
 * loads the top and bottom banners, posts a poll that starts the stream once the loading image is
 * hidden, and then asks showAdForLocation for a before-video interstitial. A matching network
 * shows the loading image and cancels the poll, and that network's callbacks later hide the image
 * and call playStream themselves. The visibility of loadingImage is the shared signal between the
 * poll, onResume and the ad callbacks, and playStream may run more than once.
 */
package com.calreto.nontonbola.soccerlive.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.models.AdProvider;
import com.calreto.nontonbola.soccerlive.models.AdUnit;
import com.chartboost.sdk.Chartboost;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class PlayerActivity extends AppCompatActivity {

    private boolean active = true;
    /**
     * Counts, within one showAdForLocation call, the units whose location differs from the
     * requested one; it is reset at the start of each call and again after reaching the total unit
     * count.
     */
    int mismatchCount=0;

    private VideoView videoView;
    private Context activityContext;
    private View decorView;

    /**
     * Each banner view is assigned only when a matching AdMob or Facebook unit exists for its
     * location, so any of these four may stay null.
     */
    private AdView admobTopView;
    private AdView admobBottomView;
    private com.facebook.ads.AdView facebookTopView;
    private com.facebook.ads.AdView facebookBottomView;

    /**
     * Both are created in initViews; every post, removal and delayed restart of the stream goes
     * through this pair, so onDestroy can clear them all at once.
     */
    Handler handler;
    Runnable pollRunnable;

    /**
     * Each load replaces the previously held ad.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * The received AppLovin ad and the dialog that renders it are kept after showing; each new
     * receipt replaces both.
     */
    private AppLovinAd applovinAd;
    private AppLovinInterstitialAdDialog applovinAdView;
    private StartAppAd startAppAd;
    private InterstitialAd facebookInterstitial;

    /**
     * Visible while an interstitial is loading; its visibility decides whether the poll and
     * onResume may start the stream.
     */
    private ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // The SDK is initialized before initViews, whose banner loading may issue AdMob requests.
        MobileAds.initialize(this, AppConfig.admobAppId);

        initViews();

        // Immersive sticky mode exists only from API 19 (KitKat), so older devices keep their
        // system bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
    }

    private void initViews() {
        activityContext=this;
        videoView = (VideoView) findViewById(R.id.videoView);
        decorView = getWindow().getDecorView();
        loadingImage = (ImageView) findViewById(R.id.adLoadImage);
        // Starts hidden so that, with no matching interstitial, the first poll plays the stream at
        // once.
        setAdLoaderVisible(false);

        handler = new Handler();
        // Waits until no interstitial is loading before starting the stream
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // While the loader shows, the poll re-posts itself every second. Once the loader
                // is hidden, it plays and removes any other pending copies, such as one posted by
                // onResume or the error listener, so one pass starts one playback.
                if(loadingImage.getVisibility()!= View.VISIBLE){
                    playStream();
                    handler.removeCallbacks(pollRunnable);
                }else{
                    handler.postDelayed(this,   1000);
                }
            }
        };

        // Both banner slots are filled from the same ad group list; a location with no AdMob or
        // Facebook unit stays empty.
        loadBannerAds(AppConfig.AdLocation.LOCATION_2_TOP.getLabel());
        loadBannerAds(AppConfig.AdLocation.LOCATION_2_BOTTOM.getLabel());

        // Posted first, so that an interstitial of the location can cancel it
        handler.post(pollRunnable);

        //Handle interstitials here
        showAdForLocation(activityContext,this,AppConfig.AdLocation.LOCATION_BEFORE_VIDEO.getLabel());
    }

    /**
     * initViews must run first, as it finds loadingImage. Every call also marks the current screen
     * as playerScreen.
     */
    public void setAdLoaderVisible(boolean visible){
        AdState.currentScreen="playerScreen";
        if(visible){
            loadingImage.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the image from the layout, unlike INVISIBLE.
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the source from AdState.selectedStream and registers the listeners anew on every call;
     * playback itself begins only in onPrepared.
     */
    private void playStream(){
        // Set Video View Source
        Uri r = null;
        // The address is parsed again on each call, so a changed AdState.selectedStream takes
        // effect at the next restart.
        r = Uri.parse(AdState.selectedStream);
        videoView.setVideoURI(r);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start(); //start playback automatically
                if (videoView.getVideoControls() != null) {
                    videoView.getVideoControls().setDuration(0);
                }
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                // On any stream error, log it and restart the stream a second later
                Log.i("StreamError", String.valueOf(e));
                e.printStackTrace();
                // The restart goes through the poll, so a loader shown in the meantime delays it;
                // returning true marks the error as handled.
                handler.postDelayed(pollRunnable, 1000);
                return true;
            }
        });

        // Only play/pause is handled here; the other buttons return false, which leaves them to
        // the controls' own handling.
        if (videoView.getVideoControls() != null) {
            videoView.getVideoControls().setButtonListener(new VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked() {
                    if (videoView.isPlaying()) {
                        videoView.pause(); //pause playback if currently playing
                    } else {
                        videoView.start(); //start playback if currently paused
                    }
                    return true;
                }

                @Override
                public boolean onPreviousClicked() {
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    return false;
                }
            });
        }
    }

    /**
     * Scans every unit of every group for the given location, ignoring case. A match loads a
     * banner only when its group is AdMob or Facebook and the label is one of the two player
     * locations. Several matching Facebook units add several banners to the same layout.
     */
    private void loadBannerAds(String adLocationLabel){
        if(AdState.adGroups !=null && !AdState.adGroups.isEmpty()) {
            for (AdProvider adGroup : AdState.adGroups) {
                for (AdUnit unit : adGroup.getUnits()) {
                    if(unit.getLocation().equalsIgnoreCase(adLocationLabel)){
                        if(adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.ADMOB.getLabel())) {
                            //AdMob network found for point of ad insertion and starting remote call
                            if(adLocationLabel.equalsIgnoreCase(AppConfig.AdLocation.LOCATION_2_TOP.getLabel())){
                                // AdMob banners reuse views declared in the layout, whereas
                                // Facebook banners are built in code and added to a LinearLayout.
                                admobTopView = findViewById(R.id.adViewTop);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobTopView.loadAd(adRequest);
                            }
                            else if(adLocationLabel.equalsIgnoreCase(AppConfig.AdLocation.LOCATION_2_BOTTOM.getLabel())){
                                admobBottomView = findViewById(R.id.adViewBottom);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobBottomView.loadAd(adRequest);
                            }
                        }else if(adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.FACEBOOK.getLabel())){
                            //Facebook network found for point of ad insertion and starting remote call
                            if(adLocationLabel.equalsIgnoreCase(AppConfig.AdLocation.LOCATION_2_TOP.getLabel())){
                                facebookTopView = new com.facebook.ads.AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                LinearLayout adViewLayout = findViewById(R.id.fbAdViewTop);
                                adViewLayout.addView(facebookTopView);
                                facebookTopView.loadAd();
                            }
                            else if(adLocationLabel.equalsIgnoreCase(AppConfig.AdLocation.LOCATION_2_BOTTOM.getLabel())){
                                facebookBottomView = new com.facebook.ads.AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                LinearLayout adViewLayout = findViewById(R.id.fbAdViewBottom);
                                adViewLayout.addView(facebookBottomView);
                                facebookBottomView.loadAd();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the status and navigation bars. The sticky immersive flag lets a swipe show them
     * briefly without leaving this mode, and the layout flags lay out the video as if the bars
     * were absent.
     */
    private void hideSystemUi() {
        decorView.setSystemUiVisibility(  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps only LAYOUT_STABLE, which brings both bars back.
     */
    private void showSystemUi() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }

        // onResume also runs right after onCreate. While a before-video interstitial loads, its
        // callback starts the stream; otherwise the poll does.
        if (loadingImage.getVisibility() != View.VISIBLE) {
            handler.post(pollRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is not resumed from here later. onResume starts it through the poll, whose
        // playStream sets the source again.
        videoView.pause();
    }

    /**
     * Called prior to the activity being destroyed. This may be due to a screen rotation,
     * navigating to another screen or due to the operating system needing to free up
     * resources.
     */
    @Override
    protected void onDestroy() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showSystemUi(); // give user the ability to navigate outside of your application
        }
        // Drops the poll and any pending error restart, so neither calls playStream after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets the shared after-video flag before the activity finishes.
        AdState.showAdAfterVideo = true;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called with this activity as both context and activity. Every unit at the requested location
     * starts its network's interstitial, so two matching units start two loads. Each match shows
     * the loader and cancels the pending poll, leaving the start of the stream to that network's
     * callbacks. An unknown network name hides the loader instead.
     */
    public void showAdForLocation(Context context,Activity activity,String adLocationLabel){
        if (AdState.adGroups != null && !AdState.adGroups.isEmpty()) {
            // unitCount is the total across all groups. For example, groups of 2 and 1 units give
            // 3, and mismatchCount reaches 3 on the last unit only when all three mismatch.
            int unitCount = 0;
            for (AdProvider adGroup : AdState.adGroups) {
                unitCount += adGroup.getUnits().size();
            }
            mismatchCount=0;
            for (AdProvider adGroup : AdState.adGroups) {
                for (AdUnit unit : adGroup.getUnits()) {
                    if (unit.getLocation().equalsIgnoreCase(adLocationLabel)) {
                        if (adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.ADMOB.getLabel())) {
                            setAdLoaderVisible(true);
                            handler.removeCallbacks(pollRunnable);
                            loadAdMobInterstitial(context);
                        } else if (adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.APPLOVIN.getLabel())) {
                            setAdLoaderVisible(true);
                            handler.removeCallbacks(pollRunnable);
                            loadAppLovinInterstitial(context, activity);
                        } else if (adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.STARTAPP.getLabel())) {
                            setAdLoaderVisible(true);
                            handler.removeCallbacks(pollRunnable);
                            loadStartAppInterstitial(context);
                        } else if (adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.CHARTBOOST.getLabel())) {
                            setAdLoaderVisible(true);
                            handler.removeCallbacks(pollRunnable);
                            showChartboostInterstitial(context, activity);
                        } else if (adGroup.getName().equalsIgnoreCase(AppConfig.AdNetwork.FACEBOOK.getLabel())) {
                            setAdLoaderVisible(true);
                            handler.removeCallbacks(pollRunnable);
                            loadFacebookInterstitial(context);
                        }else{
                            setAdLoaderVisible(false);
                        }
                    }else{
                        // The loader is hidden only when no unit of this call is at the location
                        mismatchCount++;
                        if(mismatchCount==unitCount){
                            setAdLoaderVisible(false);
                            mismatchCount=0;
                        }
                    }
                }
            }
        }else{
            // With no ad groups, the loader stays hidden, so the poll already posted in initViews
            // starts the stream.
            setAdLoaderVisible(false);
        }
    }

    /**
     * Skipped for a null context. Each call builds a new interstitial and request; the listener
     * starts the stream from onAdFailedToLoad and from the overrides a and d.
     */
    public void loadAdMobInterstitial(Context context) {
        if(context!=null) {
            adMobInterstitial=new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(AppConfig.admobInterstitialUnitId);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void a() {
                    // a calls the ad's own a, then hides the loader and starts the stream; b and c
                    // do nothing.
                    adMobInterstitial.a();
                    setAdLoaderVisible(false);
                    playStream();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("AdMob", "onAdFailedToLoad: " + String.valueOf(i) );
                    setAdLoaderVisible(false);
                    playStream();
                }

                @Override
                public void d() {
                    setAdLoaderVisible(false);
                    playStream();
                }

                @Override
                public void b() {
                }

                @Override
                public void c() {
                }
            });
        }
    }

    /**
     * Initializes the SDK on each call and asks for the next interstitial. On receipt, the loader
     * is hidden and the stream started before the ad is shown, so playback does not wait for the
     * ad to close. On failure, the code is logged and the stream starts anyway.
     */
    public void loadAppLovinInterstitial(final Context context,final Activity activity) {
        if(context!=null) {
            AppLovinSdk.initializeSdk(context);
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    setAdLoaderVisible(false);
                    playStream();
                    applovinAd = ad;
                    applovinAdView = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), activity);
                    applovinAdView.showAndRender(applovinAd);
                }

                @Override
                public void failedToReceiveAd(int i) {
                    setAdLoaderVisible(false);
                    playStream();
                    Log.d("errorcode", String.valueOf(i));
                }
            });
        }
    }

    /**
     * Here the stream waits for the shown ad: it starts when the ad is hidden or not displayed, or
     * when no ad is received at all.
     */
    public void loadStartAppInterstitial(Context context) {
        StartAppSDK.init(context, AppConfig.startAppId, false);
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The ad is shown as soon as it arrives; the loader stays until the display
                // listener reports the ad hidden or not displayed.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        setAdLoaderVisible(false);
                        playStream();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        setAdLoaderVisible(false);
                        playStream();
                    }
                });
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                setAdLoaderVisible(false);
                playStream();
                Log.i("Test StartApp", "Interstitial Failed");
            }
        });

    }

    /**
     * Waits for no callback. A cached interstitial for the "Default" location is shown, otherwise
     * one is cached for a later call; either way the loader is hidden and the stream started at
     * once.
     */
    public void showChartboostInterstitial(Context context, Activity activity) {
        Chartboost.startWithAppId(activity, AppConfig.chartboostAppId, AppConfig.chartboostAppSignature);
        Chartboost.onCreate(activity);
        if (Chartboost.hasInterstitial("Default"))
            Chartboost.showInterstitial("Default");
        else
            Chartboost.cacheInterstitial("Default");

        setAdLoaderVisible(false);
        playStream();
    }

    /**
     * The stream starts on dismissal, error or click. Loading and display both only hide the
     * loader, and onAdLoaded shows the ad as soon as it arrives.
     */
    public void loadFacebookInterstitial(Context context) {
        facebookInterstitial = new InterstitialAd(context, AppConfig.facebookInterstitialId);
        Log.i("FBAd", "Method Called!");
        // Set listeners for the Interstitial Ad
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
                setAdLoaderVisible(false);

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                playStream();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad error callback
                Log.i("FBAd", adError.getErrorMessage());
                setAdLoaderVisible(false);
                playStream();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                facebookInterstitial.show();
                // The loader is hidden after show is requested; the stream still waits for
                // dismissal, error or click.
                setAdLoaderVisible(false);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                playStream();
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        });

        // The load starts only after the listener is set, so every callback reaches it.
        facebookInterstitial.loadAd();
    }

}
