/*
 * Robolectric tests for the video player, the ad placements around it and the More tab. player()
 * and TestSupport.openHome reset the shared static AdState and start the local API server, so
 * ads(...) must be called after them. The activities read AdState.adGroups and
 * AdState.selectedStream when they are created. Ad networks answer through the main looper, so
 * each test checks a loader or the stream once before idling the looper and once after. The checks
 * cover playback, full-screen flags, restart after an error, the before-video and after-video
 * placements, each placement's loader, and the More tab's intents and video-ad failure logs.
 */
package com.calreto.nontonbola.soccerlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.activities.PlayerActivity;
import com.calreto.nontonbola.soccerlive.ads.AdManager;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.models.ChannelsResponse;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/** The player, the ad placements around it and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest {
    /**
     * The stream that player() puts in AdState.selectedStream; the player is expected to load this
     * exact string.
     */
    private static final String STREAM = "http://localhost/live/ch/index.m3u8";
    /**
     * Only these three bits are checked, by masking the decor's flags, so any other system UI
     * flags the activity sets do not affect the assertions.
     */
    private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Sets the ad groups, e.g. "admob:start". */
    private static void ads(String... networkAtLocation) {
        // Builds lenient JSON that Gson accepts with unquoted names: ads("x:start", "y:middle")
        // gives {adGroups:[{name:x,units:[{location:start}]},{name:y,units:[{location:middle}]}]},
        // one group with one unit per argument.
        StringBuilder json = new StringBuilder();
        for (String unit : networkAtLocation) {
            // An argument without a colon has no parts[1] and throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = unit.split(":");
            // A comma is written only before the second and later groups, because the builder is
            // still empty for the first.
            json.append(json.length() == 0 ? "" : ",").append("{name:").append(parts[0])
                    .append(",units:[{location:").append(parts[1]).append("}]}");
        }
        // Parsing through ChannelsResponse gives the same group types the app gets from the
        // server, and it replaces any groups set earlier in the test.
        AdState.adGroups = new Gson().fromJson("{adGroups:[" + json + "]}", ChannelsResponse.class).getAdGroups();
    }

    /**
     * startServer clears AdState, including adGroups, so callers must set ads after this call. The
     * controller is returned before any lifecycle step, so each test chooses setup() or create().
     */
    private static ActivityController<PlayerActivity> player() throws Exception {
        TestSupport.startServer(null);
        AdState.selectedStream = STREAM;
        return Robolectric.buildActivity(PlayerActivity.class);
    }

    @Test
    public void playerPlaysTheStreamFullScreenAndFollowsItsControls() throws Exception {
        // setup() runs create, start and resume, so the video URI and the full-screen flags are
        // already applied.
        ActivityController<PlayerActivity> controller = player().setup();
        View decor = controller.get().getWindow().getDecorView();
        VideoView video = controller.get().findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(STREAM, shadow.getVideoURIString());
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);

        // Robolectric's VideoView never prepares on its own; calling the stored prepared listener
        // stands for readiness, and the activity starts playback in it.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        video.getVideoControls().playPauseButton.performClick();
        assertFalse(video.isPlaying());
        video.getVideoControls().playPauseButton.performClick();
        assertTrue(video.isPlaying());

        // The stream is changed before the error to prove that the restart reads
        // AdState.selectedStream again. The restart is posted with a delay, so the looper is
        // advanced by one second before the URI is checked.
        AdState.selectedStream = STREAM + "?again";
        shadow.getOnErrorListener().onError(null, 1, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(STREAM + "?again", shadow.getVideoURIString());

        controller.pause();
        assertFalse(video.isPlaying());
        // The flags are cleared by hand, so the check after resume() proves that resume reapplies
        // full screen.
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
    }

    @Test
    public void beforeVideoAdHoldsTheStreamUntilTheNetworkAnswers() throws Exception {
        // The ads are set after player(), because its server start clears them.
        ActivityController<PlayerActivity> controller = player();
        ads("admob:beforevideo");
        // Only create() runs. The before-video placement shows the loader and leaves the video URI
        // null until the looper delivers the network's answer.
        PlayerActivity activity = controller.create().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLoadImage).getVisibility());
        assertNull(video.getVideoURIString());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.adLoadImage).getVisibility());
        assertEquals(STREAM, video.getVideoURIString());

        // With no ad groups at all, the stream must still be loaded once the looper is idle.
        AdState.adGroups = null;
        activity = Robolectric.buildActivity(PlayerActivity.class).create().get();
        ShadowLooper.idleMainLooper();
        assertEquals(STREAM, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());

        // Top and bottom placements each add exactly one ad view into their own container during
        // create.
        ads("facebook:location2top", "facebook:location2bottom");
        activity = Robolectric.buildActivity(PlayerActivity.class).create().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbAdViewTop)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbAdViewBottom)).getChildCount());
    }

    @Test
    public void backFromThePlayerRunsTheAfterVideoPlacementOnce() throws Exception {
        // openHome resets AdState, so the stream and the ad groups are set again after it.
        ActivityController<HomeActivity> home = TestSupport.openHome();
        View loader = home.get().findViewById(R.id.adLoadImage);
        AdState.selectedStream = STREAM;
        ads("startapp:aftervideo");
        // Back from the player only raises AdState.showAdAfterVideo; the ad itself runs on the
        // home screen.
        Robolectric.buildActivity(PlayerActivity.class).setup().get().onBackPressed();
        assertTrue(AdState.showAdAfterVideo);

        // The next home resume consumes the flag: it clears the flag and shows the loader until
        // the looper runs. A second pause and resume shows nothing, so the ad runs once.
        home.pause().resume();
        assertFalse(AdState.showAdAfterVideo);
        assertEquals(View.VISIBLE, loader.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loader.getVisibility());
        home.pause().resume();
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void placementsShowTheCurrentScreensLoaderUntilTheNetworkAnswers() throws Exception {
        HomeActivity home = TestSupport.openHome().get();
        View loader = home.findViewById(R.id.adLoadImage);
        // Each network label in turn is placed at the start location. The loader must be visible
        // right after the call and gone once the network's answer has gone through the looper.
        for (String network : new String[]{"admob", "facebook", "applovin", "startapp"}) {
            ads(network + ":start");
            AdManager.showAdForPlacement(home, home, AppConfig.AdLocation.LOCATION_START.getLabel());
            assertEquals(network, View.VISIBLE, loader.getVisibility());
            ShadowLooper.idleMainLooper();
            assertEquals(network, View.GONE, loader.getVisibility());
        }
        // With a unit only at another location, the start placement finds nothing and the loader
        // is never shown.
        ads("admob:middle");
        AdManager.showAdForPlacement(home, home, AppConfig.AdLocation.LOCATION_START.getLabel());
        assertEquals(View.GONE, loader.getVisibility());

        // Opening the first event switches the current screen to the channel list, whose own
        // loader must be the one shown.
        TestSupport.row(TestSupport.list(home), 0).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // The lookup is scoped to the fragment holder, because the activity has its own view with
        // the same id.
        View listLoader = TestSupport.list(home).getRootView().findViewById(R.id.frame_fragmentholder).findViewById(R.id.adLoadImage);
        assertEquals(View.VISIBLE, listLoader.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, listLoader.getVisibility());
    }

    @Test
    public void moreTabShowsTheVersionAndRunsItsActions() throws Exception {
        HomeActivity home = TestSupport.openHome().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottombaritem_more);
        ShadowLooper.idleMainLooper();
        View root = home.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder).getView();
        // The version text is compared as a whole, so it must be updated together with the app's
        // version.
        assertEquals("Version 1.3", ((TextView) root.findViewById(R.id.appVersion)).getText().toString());

        // The mail button wraps its intent in a chooser, and terms opens AppConfig.websiteUrl
        // directly.
        TestSupport.tap(root.findViewById(R.id.mailBtn));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        TestSupport.tap(root.findViewById(R.id.termsBtn));
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(AppConfig.websiteUrl, terms.getDataString());

        // Four networks share the video-ad location. After support-us and one looper run, the
        // first log line per tag shows that each network failed and the next one was tried.
        ads("admob:videoad", "applovin:videoad", "startapp:videoad", "chartboost:videoad");
        TestSupport.tap(root.findViewById(R.id.supportUsBtn));
        ShadowLooper.idleMainLooper();
        assertEquals("Error: NO_AD_FOUND", ShadowLog.getLogsForTag("Chartboost").get(0).msg);
        assertEquals("failed: 204", ShadowLog.getLogsForTag("AppLovin").get(0).msg);

        // checkActivities(true) makes startActivity throw for intents that nothing resolves, so
        // the rate button's choice of link depends on which resolve infos are registered.
        shadowOf(home.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        String market = "market://details?id=" + home.getPackageName();
        // The first pass registers only the web link, which must be used. The second pass also
        // registers the market link, which must then be preferred.
        for (String link : new String[]{web, market}) {
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "Store";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
            TestSupport.tap(root.findViewById(R.id.rateUsBtn));
            assertEquals(link, shadowOf(home).getNextStartedActivity().getDataString());
        }
    }
}
