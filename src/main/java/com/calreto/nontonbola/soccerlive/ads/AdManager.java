/*
 * Starts interstitial ads for a named placement across the ad networks listed in the server config
 * in AdState.adGroups. showAdForPlacement walks every provider's units, matches the location
 * ignoring case and dispatches on the network label. Each loader shows the screen's loading
 * indicator first and hides it again from its own callbacks. The hide reads AdState.currentScreen
 * when the callback fires, so a screen change while a load is pending sends the hide to the other
 * view.
 */
package com.calreto.nontonbola.soccerlive.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.fragments.ChannelsFragment;
import com.calreto.nontonbola.soccerlive.models.AdProvider;
import com.calreto.nontonbola.soccerlive.models.AdUnit;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Shows the interstitials of an ad placement outside the player.
 */
public class AdManager {

    /**
     * Static so the listener can still reach the instance after loadAdMobAd returns; each new load
     * replaces it.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private static InterstitialAd facebookInterstitial;
    private static StartAppAd startAppAd;

    /**
     * Every ad unit at the location starts a load on its network, as PlayerActivity's
     * showAdForLocation does. The loader image of AdState.currentScreen shows while an ad loads.
     */
    public static void showAdForPlacement(Context context, Activity activity, String location) {
        // With no config stored yet, no placement is known and nothing is shown.
        if (AdState.adGroups == null) {
            return;
        }
        for (AdProvider provider : AdState.adGroups) {
            for (AdUnit unit : provider.getUnits()) {
                // Each matching unit triggers its own load, so two matching units give two loads
                // and two loader shows.
                if (unit.getLocation().equalsIgnoreCase(location)) {
                    // A network name that matches none of the AdNetwork labels falls through every
                    // branch and is skipped without an error.
                    String network = provider.getName();
                    if (network.equalsIgnoreCase(AppConfig.AdNetwork.ADMOB.getLabel())) {
                        setLoaderVisible(true);
                        loadAdMobAd(context);
                    } else if (network.equalsIgnoreCase(AppConfig.AdNetwork.APPLOVIN.getLabel())) {
                        setLoaderVisible(true);
                        loadAppLovinAd(context, activity);
                    } else if (network.equalsIgnoreCase(AppConfig.AdNetwork.STARTAPP.getLabel())) {
                        setLoaderVisible(true);
                        loadStartAppAd(context);
                    } else if (network.equalsIgnoreCase(AppConfig.AdNetwork.CHARTBOOST.getLabel())) {
                        // Chartboost alone never shows the loader, since this path has no callback
                        // that would hide it again.
                        showChartboostAd(activity);
                    } else if (network.equalsIgnoreCase(AppConfig.AdNetwork.FACEBOOK.getLabel())) {
                        setLoaderVisible(true);
                        loadFacebookAd(context);
                    }
                }
            }
        }
    }

    private static void setLoaderVisible(boolean visible) {
        // Any other screen name sends the loader change to HomeActivity instead of the channel
        // list.
        if (AdState.currentScreen.equals("channellist")) {
            ChannelsFragment.setLoadingVisible(visible);
        } else {
            HomeActivity.setStreamingScreen(visible);
        }
    }

    private static void loadAdMobAd(Context context) {
        // A fresh interstitial on every call; the previous one is dropped even if it is still
        // loading.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(AppConfig.admobInterstitialUnitId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void a() {
                adMobInterstitial.a();
                setLoaderVisible(false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AdMob", "onAdFailedToLoad: " + errorCode);
                setLoaderVisible(false);
            }
        });
        // The request starts only after the listener is set, so no callback is missed.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAppLovinAd(final Context context, final Activity activity) {
        // Initialises the SDK on every load before asking its ad service for the next
        // interstitial.
        AppLovinSdk.initializeSdk(context);
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                setLoaderVisible(false);
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), activity).showAndRender(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d("AppLovin", "failed: " + errorCode);
                setLoaderVisible(false);
            }
        });
    }

    public static void loadStartAppAd(Context context) {
        // The SDK is initialised before the ad object is built, and the ad is shown straight from
        // the receive callback.
        StartAppSDK.init(context, AppConfig.startAppId, false);
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Shown as soon as it arrives; the loader stays up while the ad is on screen and
                // is hidden only when the ad closes or cannot be displayed.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        setLoaderVisible(false);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        setLoaderVisible(false);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // A failed load also hides the loader, so it does not stay up after the error.
                setLoaderVisible(false);
            }
        });
    }

    /** Shows a cached interstitial, or caches one for a later visit; nothing is waited for. */
    private static void showChartboostAd(Activity activity) {
        // Start and onCreate run on every placement hit, before the cache is checked.
        Chartboost.startWithAppId(activity, AppConfig.chartboostAppId, AppConfig.chartboostAppSignature);
        Chartboost.onCreate(activity);
        // A hit with nothing cached only starts caching; the ad shows on a later hit.
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        } else {
            Chartboost.cacheInterstitial("Default");
        }
    }

    private static void loadFacebookAd(Context context) {
        facebookInterstitial = new InterstitialAd(context, AppConfig.facebookInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // The loader is hidden when the ad appears, not when it is dismissed; dismissal
                // does nothing.
                setLoaderVisible(false);
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.i("FBAd", adError.getErrorMessage());
                setLoaderVisible(false);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shown straight after loading; the loader is hidden once the interstitial is
                // displayed.
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        facebookInterstitial.loadAd();
    }
}
