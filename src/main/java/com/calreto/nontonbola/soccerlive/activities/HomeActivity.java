/*
 * Hosts the main screen, where a bottom navigation bar swaps events, categories and more fragments
 * into one container, alongside banner, rewarded and placement ads. On create it reads a streaming
 * value from Firebase, then requests an IP string and, whether that succeeds or fails, the server
 * configuration. The configuration response fills the static AdState lists (entries, ad groups,
 * channels, categories) and leads to an error dialog, a server-driven splash or the events screen.
 * Navigation state is shared with other screens through the static strings AdState.searchText and
 * AdState.selectedTeam, which choose slide directions and back-press behaviour. setupAds must run
 * before loadAds, and the lifecycle callbacks forward to Chartboost and the shared rewarded ad.
 */
package com.calreto.nontonbola.soccerlive.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Callback;
import retrofit2.Response;

import com.applovin.sdk.AppLovinSdk;
import com.calreto.nontonbola.soccerlive.R;
import com.calreto.nontonbola.soccerlive.ads.AdManager;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.models.AdProvider;
import com.calreto.nontonbola.soccerlive.models.AdUnit;
import com.calreto.nontonbola.soccerlive.models.Category;
import com.calreto.nontonbola.soccerlive.models.Channel2;
import com.calreto.nontonbola.soccerlive.models.ChannelsResponse;
import com.calreto.nontonbola.soccerlive.models.MatchInfo;
import com.calreto.nontonbola.soccerlive.network.ApiClient;
import com.calreto.nontonbola.soccerlive.network.ApiClient2;
import com.calreto.nontonbola.soccerlive.network.ApiService;
import com.calreto.nontonbola.soccerlive.fragments.CategoriesFragment;
import com.calreto.nontonbola.soccerlive.fragments.EventsFragment;
import com.calreto.nontonbola.soccerlive.fragments.MoreFragment;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Collections;
import java.util.Comparator;

public class HomeActivity extends AppCompatActivity {

    /**
     * Assigned in initViews before setupAds runs, because setupAds passes it to initRewardedAd.
     */
    Context context;
    private BottomNavigationView bottomNav;
    private RelativeLayout splashLayout;
    private TextView splashHeading, splashBody;
    private Button splashButton;
    /**
     * Static so the static setStreamingScreen can reach it. It holds the view of the most recently
     * initialized HomeActivity and is null until initViews runs, so calling setStreamingScreen
     * earlier throws a NullPointerException.
     */
    private static ImageView adLoadImage;
    private ProgressDialog loadingDialog;
    /**
     * Shared by the static rewarded-ad methods and by the lifecycle callbacks, which check it for
     * null first. reloadRewardedAd does no such check, so initRewardedAd must have run before it.
     */
    private static RewardedVideoAd rewardedAd;
    /**
     * Created with the field initializers, so it is bound to the looper of the thread constructing
     * the activity. showEventsScreen schedules its repeating check here and onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * Delay in milliseconds between passes of the start-placement check in showEventsScreen.
     */
    int refreshDelay = 10000;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;

    @Override
    public void startActivity(Intent i) {
        // Every activity launched through this method gets the forward slide transition right
        // after it starts, including the splash button's view intent.
        super.startActivity(i);
        AppConfig.slideForward(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // All setup happens in initViews, so every view lookup there depends on this layout being
        // set first.
        initViews();
    }


    private void initViews() {
        context = this;
        bottomNav = findViewById(R.id.bottom_nav);
        splashLayout = findViewById(R.id.splashLayout);
        splashHeading = findViewById(R.id.splashHeading);
        splashBody = findViewById(R.id.splashBody);
        splashButton = findViewById(R.id.splashButton);
        adLoadImage = findViewById(R.id.adLoadImage);

        //Loading Streaming Data
        loadStreamingData();
        // Starts the asynchronous chain of IP request, then server configuration. Its callbacks
        // use splashLayout, bottomNav and the ad views, which are all assigned in this method.
        fetchIpAddress();

        // setupAds must come before the loadAds call below, because loadAds uses adView and
        // fbAdView, which are assigned only in setupAds.
        setupBottomNav();
        setupAds();

        // Loads the banner for the LOCATION_1 placement from whatever ad config is in AdState at
        // this point; the server config's response loads it again with its own ad groups.
        loadAds(AppConfig.AdLocation.LOCATION_1.getLabel());

    }

    private void fetchIpAddress() {
        // When offline, no request is made and loadServerConfig goes straight to its own offline
        // branch. The progress dialog is shown only on the online path and is closed by the
        // server-config callbacks.
        if (AppConfig.isNetworkConnected(this)) {
            showProgressDialog();
            ApiClient2.getClient().create(ApiService.class)
                    .getIpAddress()
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            // The raw response body is kept in AdState-style static config for
                            // later use. On failure ipAddress is left unchanged.
                            AppConfig.ipAddress = response.body();
                            loadServerConfig();
                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                            Log.i("ipResponse", t.toString());
                            // A failure is only logged. The config request still goes out, so a
                            // failed IP lookup never stops startup.
                            loadServerConfig();
                        }
                    });
        } else {
            loadServerConfig();
        }
    }

    private void loadServerConfig() {
        //Load Server Configuration
        if (AppConfig.isNetworkConnected(this)) {
            d.a.a.a_2 crypto = d.a.a.a_2.a(AppConfig.signingKeyB, AppConfig.publicKeyB, new byte[16]);
            crypto.c(AppConfig.encryptedKeyB);

            // Asynchronous request. onResponse fills the static AdState lists used across the app,
            // and onFailure falls back to the events screen.
            ApiClient.getClient().create(ApiService.class)
                    .getServerData(AppConfig.versionCode, crypto.c(AppConfig.encryptedKeyB), "1.3")
                    .enqueue(new Callback<ChannelsResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                            try {
                                // Body fields are read before the destroyed check, so
                                // AdState.serverEntries is updated even when this activity is
                                // already gone.
                                serverOk = response.body().getStatus();
                                AdState.serverEntries = response.body().getMatches();

                                // A destroyed activity stops here, so no dialog, splash or
                                // fragment transaction is touched. Ad groups, channels and
                                // categories then keep their earlier values.
                                if (HomeActivity.this.isDestroyed()) {
                                    return;
                                }

                                if (!isFinishing()) {
                                    dismissProgressDialog();
                                }

                                // handleServerConfig runs before adGroups, channels and schedules
                                // are stored below. It depends only on serverOk and
                                // AdState.serverEntries, which are set above, so they must stay
                                // assigned before this call.
                                handleServerConfig();
                                //Get Ads to be shown
                                AdState.adGroups = response.body().getAdGroups();
                                loadAds(AppConfig.AdLocation.LOCATION_1.getLabel());

                                //Store Channels in List
                                AdState.channels = response.body().getChannels();
                                // Sorts channels by name with String.compareTo, which is
                                // case-sensitive: "Zee" sorts before "abc" because uppercase
                                // letters have lower code points. A null list or a null name
                                // throws into the catch below, after the ad groups were already
                                // stored and loaded.
                                Collections.sort(AdState.channels, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareChannels((Channel2) o1, (Channel2) o2);
                                    }

                                    public int compareChannels(Channel2 c1, Channel2 c2) {
                                        return c1.getName().compareTo(c2.getName());
                                    }
                                });

                                //Save Sorted Categories in List
                                AdState.categories = response.body().getCategories();
                                // Same ordering rule as the channels. If this throws,
                                // AdState.categories keeps the response's list as received, or
                                // null.
                                Collections.sort(AdState.categories, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareCategories((Category) o1, (Category) o2);
                                    }

                                    public int compareCategories(Category cat1, Category cat2) {
                                        return cat1.getName().compareTo(cat2.getName());
                                    }
                                });


                            } catch (Exception e) {
                                // Any exception in this callback ends here, including a null body
                                // or a null status from the response. An error response has no
                                // body and goes on as a failed request; otherwise the UI state
                                // reached before the exception is left as is.
                                AppConfig.showToast(HomeActivity.this, "An Error occurred. Try again later!");
                                e.printStackTrace();
                                if (response.body() == null) {
                                    onFailure(call, e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<ChannelsResponse> call, Throwable t) {
                          // The work is posted to the main looper, so the view changes run there
                          // whatever thread delivers the failure. The splash is hidden and the
                          // navigation shown before the destroyed check, so those two changes
                          // happen even on a destroyed activity.
                          new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                splashLayout.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.VISIBLE);

                                if (HomeActivity.this.isDestroyed()) {
                                    return;
                                }

                                if (!isFinishing()) {
                                    dismissProgressDialog();
                                }

                                // Starts the events screen and its delayed repeating check. The
                                // next line also shows the start placement once, right away.
                                showEventsScreen();
                                AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                            }
                          });
                        }
                    });
        } else {
            // The offline path changes no splash or navigation visibility and shows no
            // start-placement ad immediately. Only the events fragment and its delayed check are
            // started.
            showEventsScreen();
        }
    }


    /**
     * Boxed status of the last response, true until one arrives. The error dialog therefore
     * appears only after a response reports false.
     */
    private Boolean serverOk = true;

    /**
     * Called from onResponse inside its try block. An exception thrown synchronously here or in
     * showSplash ends in that catch with a toast; exceptions inside the posted runnables do not.
     */
    private void handleServerConfig() {
        if (serverOk) {
            //All Ok Start App and Show Ads
            showSplash();
        } else {
            //Unable to connect to server
            new android.support.v7.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!!!")
                    .setMessage("Server Communication Error").setCancelable(false).setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadServerConfig();
                }
            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calling super.onBackPressed bypasses this class's override, so Exit leaves
                    // at once, with no Chartboost back handling and no exit confirmation.
                    HomeActivity.super.onBackPressed();
                    AppConfig.slideBackward(HomeActivity.this);
                }
            }).show();
        }
    }

    private void setupAds() {
        // Initialize AppLovin
        AppLovinSdk.initializeSdk(this);

        //Initialize Chartboost
        Chartboost.startWithAppId(this, AppConfig.chartboostAppId, AppConfig.chartboostAppSignature);
        // Pairs with the Chartboost onStart, onResume, onPause, onStop and onDestroy calls in the
        // lifecycle methods below.
        Chartboost.onCreate(this);

        //Initialize Rewarded Ad
        initRewardedAd(this.context);

        // Only the listener is attached here. loadAds makes the request when an AdMob group has a
        // unit for the location.
        adView = findViewById(R.id.adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            // The body of a() moves both list fragments clear of the banner if they are attached,
            // then sets AdState.adsEnabled. The other overrides in this listener are empty.
            @Override
            public void a() {
                //Admob loaded
                FragmentManager mf = getSupportFragmentManager();
                EventsFragment eventsfrag = (EventsFragment) mf.findFragmentByTag("Events");
                if (eventsfrag != null && eventsfrag.isAdded()) {
                    eventsfrag.setBottomMargin();
                }

                CategoriesFragment categoriesfrag = (CategoriesFragment) mf.findFragmentByTag("Categories");
                if (categoriesfrag != null && categoriesfrag.isAdded()) {
                    categoriesfrag.adjustBottomMargin();
                }
                AdState.adsEnabled = true;
            }

            @Override
            public void b() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });

        // Facebook Ad Code Start
        fbAdView = new com.facebook.ads.AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        // The Facebook banner, 50 dp high, is added to its container at once but loads only when
        // loadAds finds a Facebook group unit for the location.
        final LinearLayout adContainer = findViewById(R.id.fbAdView);
        adContainer.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FBAd", "Banner: " + adError.getErrorMessage());
            }

            // Same margin adjustment and adsEnabled flag as the AdMob listener's a(), so either
            // network's banner sets the flag.
            @Override
            public void onAdLoaded(Ad ad) {
                //FB loaded
                FragmentManager mf = getSupportFragmentManager();
                EventsFragment eventsfrag = (EventsFragment) mf.findFragmentByTag("Events");
                if (eventsfrag != null && eventsfrag.isAdded()) {
                    eventsfrag.setBottomMargin();
                }

                CategoriesFragment categoriesfrag = (CategoriesFragment) mf.findFragmentByTag("Categories");
                if (categoriesfrag != null && categoriesfrag.isAdded()) {
                    categoriesfrag.adjustBottomMargin();
                }
                AdState.adsEnabled = true;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Facebook Ad Code End
    }

    /**
     * Static; it sets AdState.currentScreen to "streamingScreen" whether the image is shown or
     * hidden. onResume calls it with false on every resume.
     */
    public static void setStreamingScreen(boolean enabled) {
        AdState.currentScreen = "streamingScreen";
        if (enabled) {
            adLoadImage.setVisibility(View.VISIBLE);
        } else {
            adLoadImage.setVisibility(View.GONE);
        }

    }

    private void setupBottomNav() {


        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // equals is called on AdState.searchText and selectedTeam, so both must be
                // non-null here. Selecting the current tab again does nothing but still returns
                // true, so the item stays selected.
                switch (item.getItemId()) {
                    case R.id.bottombaritem_channels:
                        // The slide direction follows the previous screen. From events, or from a
                        // channel list whose selectedTeam is not "CHANNELS", the categories screen
                        // enters from the right; from more or anything else it enters from the
                        // left.
                        if (!AdState.searchText.equals("channels")) {
                            FragmentTransaction mBottomFragment = getSupportFragmentManager().beginTransaction();

                            if (AdState.searchText.equals("events")) {
                                mBottomFragment.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            } else if (AdState.searchText.equals("more")) {
                                mBottomFragment.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            } else if (AdState.searchText.equals("channellist") && !AdState.selectedTeam.equals("CHANNELS")) {
                                mBottomFragment.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            } else {
                                mBottomFragment.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            }
                            // Each switch builds a new fragment instance. The tag must match the
                            // findFragmentByTag lookups in the banner listeners for the margin
                            // adjustment to reach it.
                            mBottomFragment.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                            mBottomFragment.commit();
                            // searchText records the visible tab. Clearing selectedTeam makes back
                            // from here open the exit dialog.
                            AdState.searchText = "channels";
                            AdState.selectedTeam = "";
                        }
                        return true;
                    case R.id.bottombaritem_events:

                        if (!AdState.searchText.equals("events")) {

                            FragmentTransaction mBottomFragment = getSupportFragmentManager().beginTransaction();

                            // Events always enters from the left, whatever the previous tab was.
                            mBottomFragment.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            mBottomFragment.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                            mBottomFragment.commit();
                            AdState.searchText = "events";
                            AdState.selectedTeam = "";
                        }
                        return true;
                    case R.id.bottombaritem_more:
                        if (!AdState.searchText.equals("more")) {

                            FragmentTransaction mBottomFragment = getSupportFragmentManager().beginTransaction();

                            // More always enters from the right.
                            mBottomFragment.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            mBottomFragment.replace(R.id.frame_fragmentholder, new MoreFragment(), "More");
                            mBottomFragment.commit();
                            AdState.searchText = "more";
                            AdState.selectedTeam = "";
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * The splash is driven by AdState.serverEntries key/value pairs. With null or empty entries, or
     * with no entry that has the key "showsplash", it is skipped and the events screen opens. Each
     * "showsplash" entry posts its own runnable.
     */
    private void showSplash() {
        // The first pass only checks for a "showsplash" key, ignoring case. A null key throws
        // here, before any runnable is posted.
        boolean splashKeyFound = false;
        if (AdState.serverEntries != null) {
            for (MatchInfo item : AdState.serverEntries) {
                splashKeyFound |= item.getKey().equalsIgnoreCase("showsplash");
            }
        }
        if (!splashKeyFound) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
            splashLayout.setVisibility(View.GONE);
            bottomNav.setVisibility(View.VISIBLE);

            showEventsScreen();
            AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                }
            });

        } else {
            // Example: entries showsplash=true and time=3 post the splash runnable, which reads 3
            // * 1000 = 3000 ms. showsplash=false posts the plain events-screen runnable instead.
            // Two showsplash entries post two runnables, and each one ends by showing the events
            // screen.
            for (MatchInfo item : AdState.serverEntries) {
                if (item.getKey().equalsIgnoreCase("showsplash")) {
                    if (item.getValue().equalsIgnoreCase("true")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomNav.setVisibility(View.GONE);
                                    // With no "time" entry the timer stays 0 and the splash leaves
                                    // on the next loop pass. A non-numeric time throws
                                    // NumberFormatException into the catch below. A value above
                                    // 2147483 overflows the int product and wraps to a negative
                                    // delay.
                                    int timer = 0;

                                    // Keys are applied in list order, so when a key appears twice
                                    // the later entry's text wins.
                                    for (MatchInfo item : AdState.serverEntries) {
                                        if (item.getKey().equalsIgnoreCase("heading")) {
                                            splashHeading.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("detailtext")) {
                                            splashBody.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("buttontext")) {
                                            splashButton.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("showbutton")) {
                                            if (item.getValue().equalsIgnoreCase("true")) {
                                                splashButton.setVisibility(View.VISIBLE);
                                            } else {
                                                splashButton.setVisibility(View.GONE);
                                            }
                                        }
                                        if (item.getKey().equalsIgnoreCase("time")) {
                                            timer = Integer.parseInt(item.getValue()) * 1000;
                                        }
                                        if (item.getKey().equalsIgnoreCase("buttonlink")) {
                                            // The listener captures this entry, so the link is
                                            // read at click time, and a null or empty value makes
                                            // the click do nothing. With several buttonlink
                                            // entries, the last listener set stays.
                                            splashButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (item.getValue() != null && !item.getValue().isEmpty()) {
                                                        Uri video = Uri.parse(item.getValue());
                                                        Intent viewVid = new Intent(Intent.ACTION_VIEW, video);
                                                        startActivity(viewVid);
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    Animation fadeInAnim = AnimationUtils.loadAnimation(HomeActivity.this, android.R.anim.fade_in);
                                    splashLayout.startAnimation(fadeInAnim);
                                    splashLayout.setVisibility(View.VISIBLE);

                                    int finalTimer = timer;
                                    // new Handler() here binds to the main looper, because this
                                    // runnable was posted there. When it fires it reaches the same
                                    // end state as every other branch: splash gone, navigation
                                    // shown, events screen and start-placement ad.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Animation fadeOutAnim = AnimationUtils.makeOutAnimation(HomeActivity.this, true);
                                            splashLayout.startAnimation(fadeOutAnim);
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);

                                            showEventsScreen();
                                            AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                                        }
                                    }, finalTimer);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while filling the splash falls back to the
                                    // plain events screen. bottomNav, hidden at the start of the
                                    // try, is shown again.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);

                                            showEventsScreen();
                                            AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                splashLayout.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.VISIBLE);

                                showEventsScreen();
                                AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Reads the "StreamingData"/"String" value once and stores its text in AdState.streamingKey. On a
     * database error streamingKey keeps its previous value.
     */
    private void loadStreamingData() {
        // A single read: the listener fires once and is then removed, so later changes to the
        // value are not picked up. A null value makes toString throw inside the callback.
        FirebaseDatabase.getInstance().getReference("StreamingData").child("String").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                AdState.streamingKey = dataSnapshot.getValue().toString();
                // goOffline disconnects this process's Realtime Database client from the backend
                // until goOnline is called, so other code that reads the database afterwards gets
                // no server data.
                FirebaseDatabase.getInstance().goOffline();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

            }
        });
    }

    private void showEventsScreen() {
        AdState.searchText = "events";
        FragmentTransaction mainFragment = getSupportFragmentManager().beginTransaction();
        // This plain commit is not allowed after the activity's state is saved, unlike the
        // commitAllowingStateLoss used in onBackPressed.
        mainFragment.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
        mainFragment.commit();
        // The first pass runs refreshDelay (10000 ms, i.e. 10 s) after the events screen is
        // opened. While adGroups is still null, each pass shows the start placement ad and the
        // check repeats every 10 s. Once it is set, pending callbacks on this handler are cleared
        // and the check ends; onDestroy clears them too.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (AdState.adGroups == null) {
                    AdManager.showAdForPlacement(HomeActivity.this, HomeActivity.this, AppConfig.AdLocation.LOCATION_START.getLabel());
                } else {
                    // Clearing every callback on the handler also stops any other chain started by
                    // repeated showEventsScreen calls, at the first pass that sees adGroups set.
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                // Re-posts this same runnable, so each chain has at most one pending pass at a
                // time.
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);
    }

    /**
     * Loads every banner whose unit location matches, comparing case-insensitively. With adGroups
     * null or empty nothing loads. This is called from initViews, before this activity's server
     * response arrives, and again once the response has stored its ad groups.
     */
    private void loadAds(String location) {
        // Every matching unit issues its own request: a provider named like the AdMob label with
        // two units for this location calls adView.loadAd twice. Providers matching neither label
        // are ignored, and a null units list, location or name throws.
        if (AdState.adGroups != null && !AdState.adGroups.isEmpty()) {

            for (AdProvider itemlist : AdState.adGroups) {
                for (AdUnit item : itemlist.getUnits()) {
                    if (item.getLocation().equalsIgnoreCase(location)) {
                        if (itemlist.getName().equalsIgnoreCase(AppConfig.AdNetwork.ADMOB.getLabel())) {
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        } else if (itemlist.getName().equalsIgnoreCase(AppConfig.AdNetwork.FACEBOOK.getLabel())) {
                            fbAdView.loadAd();
                        }
                    }
                }
            }
        }
    }

    void showProgressDialog() {
        // Indeterminate, and it cannot be closed by back or an outside touch, so it stays until
        // dismissProgressDialog runs from a server-config callback. Each call replaces
        // loadingDialog, so only the latest dialog can be dismissed.
        loadingDialog = ProgressDialog.show(this, "Checking Data!", "Please Wait", true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    void dismissProgressDialog() {
        // Does nothing when no dialog was created, as on the offline path, or when it is already
        // closed.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    public static void initRewardedAd(Context ctx) {
        // Replaces the shared instance and starts loading the AdMob rewarded unit from AppConfig.
        // onResume, onPause and onDestroy then act on this instance.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(ctx);
        rewardedAd.loadAd(AppConfig.admobRewardedUnitId, new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    public static void reloadRewardedAd(Context ctx) {
        // Shows the current rewarded ad, then creates and loads a fresh instance so the next call
        // has one ready. rewardedAd must already be set.
        rewardedAd.show();
        initRewardedAd(ctx);
    }

    /**
     * Rewarded videos here come from Chartboost's "Default" location, not from the AdMob
     * rewardedAd. If none is cached, a cache request is made and show is called right after; the
     * delegate only adds logging of load failures.
     */
    public static void showRewardedVideo(Activity ctx) {
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                Log.i("Chartboost", "Error: " + error.toString());
            }
        });

        if (Chartboost.hasRewardedVideo("Default")) {
            Chartboost.showRewardedVideo("Default");
        } else {
            Chartboost.cacheRewardedVideo("Default");
            Chartboost.showRewardedVideo("Default");
        }
    }


    @Override
    public void onBackPressed() {
        // Chartboost gets the first chance at the press. When it reports the press handled,
        // nothing else runs.
        if(Chartboost.onBackPressed()) {
            return;
        } else {
            // "EVENTS" or "CHANNELS" goes back to that list with a left slide-in and clears
            // selectedTeam. Any other value, including the empty string the tabs set, asks to
            // exit. A null selectedTeam throws, since a switch on a null String does.
            switch (AdState.selectedTeam) {
            case "EVENTS":
                AdState.selectedTeam = "";
                AdState.searchText = "events";
                FragmentTransaction newFragment = getSupportFragmentManager().beginTransaction();
                newFragment.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                newFragment.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                // commitAllowingStateLoss lets the transaction go through even after the state is
                // saved, though the change can be lost if the activity is later restored.
                newFragment.commitAllowingStateLoss();
                break;
            case "CHANNELS":
                AdState.selectedTeam = "";
                AdState.searchText = "channels";
                FragmentTransaction channelsFragment = getSupportFragmentManager().beginTransaction();
                channelsFragment.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                channelsFragment.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                channelsFragment.commitAllowingStateLoss();
                break;
            default:
                new android.support.v7.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Exit")
                        .setMessage("Are you sure you want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeActivity.super.onBackPressed();
                        AppConfig.slideBackward(HomeActivity.this);
                    }
                }).setNegativeButton("No", null).show();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Add Chartboost
        Chartboost.onStart(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Add Chartboost
        Chartboost.onResume(this);

        // Add Admob
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }

        //Show Interstitial Ad
        setStreamingScreen(false);
        if (AdState.showAdAfterVideo) {
            // The flag is cleared before the ad is requested, so each time it is set the
            // after-video placement is shown once.
            AdState.showAdAfterVideo = false;
            AdState.currentScreen = "streamingScreen";
            AdManager.showAdForPlacement(this, this, AppConfig.AdLocation.LOCATION_AFTER_VIDEO.getLabel());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Add Chartboost
        Chartboost.onPause(this);

        // Add Admob
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //Add Chartboost
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending start-placement check so it cannot run against this destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);

        // Add Chartboost
        Chartboost.onDestroy(this);

        // Add Admob
        if (rewardedAd != null) {
            rewardedAd.destroy(this);
        }
        Log.i("OnDestroy", "Called");
    }
}
