/*
 * Robolectric tests for the home screen after start-up: bottom-navigation tabs and their slide
 * animations, the exit dialog, refresh on the event and category lists, the channel list, signed
 * stream URLs and the long-press report. Every test begins with TestSupport.openHome, which resets
 * AdState, starts the local server and waits for the events list. Refreshes go to the network and
 * answer through the main looper, so tests use waitFor or idle the looper before asserting.
 * Offline cases are forced through the ConnectivityManager shadow, and failed requests by stopping
 * the server.
 */
package com.calreto.nontonbola.soccerlive;

import static com.calreto.nontonbola.soccerlive.TestSupport.list;
import static com.calreto.nontonbola.soccerlive.TestSupport.row;
import static com.calreto.nontonbola.soccerlive.TestSupport.rowNames;
import static com.calreto.nontonbola.soccerlive.TestSupport.shows;
import static com.calreto.nontonbola.soccerlive.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.activities.PlayerActivity;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.fragments.CategoriesFragment;
import com.calreto.nontonbola.soccerlive.fragments.ChannelsFragment;
import com.calreto.nontonbola.soccerlive.fragments.EventsFragment;
import com.calreto.nontonbola.soccerlive.fragments.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Tabs, lists and channels, from the home screen after start-up. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The fragment currently in the home screen's holder, or null if none.
     */
    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder);
    }

    /**
     * Reads Fragment's private getNextAnim by reflection, which holds the enter animation set by
     * the last transaction. This breaks if the support library renames that method.
     */
    private static Object enterAnim(Fragment fragment) throws Exception {
        Method nextAnim = Fragment.class.getDeclaredMethod("getNextAnim");
        nextAnim.setAccessible(true);
        return nextAnim.invoke(fragment);
    }

    /**
     * The looper is idled so that the fragment transaction started by the selection has been
     * committed before callers look at the holder.
     */
    private static void select(HomeActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A null active network makes the app's connectivity check report no Internet.
     */
    private static void noNetwork() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Fails unless the started intent is a chooser, then returns the intent that the chooser
     * wraps.
     */
    private static Intent mailIn(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bottomNavigationSwitchesTabsAndBackAsksBeforeExit() throws Exception {
        HomeActivity activity = TestSupport.openHome().get();
        select(activity, R.id.bottombaritem_channels);
        Fragment categories = shown(activity);
        assertTrue(categories instanceof CategoriesFragment);
        // The slide direction follows tab order: moving to a tab to the right enters from the
        // right, and going back to events enters from the left.
        assertEquals(R.anim.right_slide_in, enterAnim(categories));
        // Reselecting the current tab must keep the same fragment instance instead of replacing
        // it.
        select(activity, R.id.bottombaritem_channels);
        assertSame(categories, shown(activity));
        select(activity, R.id.bottombaritem_more);
        assertTrue(shown(activity) instanceof MoreFragment);
        assertEquals(R.anim.right_slide_in, enterAnim(shown(activity)));
        select(activity, R.id.bottombaritem_events);
        assertTrue(shown(activity) instanceof EventsFragment);
        assertEquals(R.anim.left_slide_in, enterAnim(shown(activity)));

        // Back opens a confirmation. The negative button leaves the activity running, and the
        // positive one finishes it.
        activity.onBackPressed();
        assertEquals("Are you sure you want to exit?", TestSupport.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsTabShowsTheDateRefreshesAndAsksForChannels() throws Exception {
        final HomeActivity activity = TestSupport.openHome().get();
        View root = shown(activity).getView();
        assertEquals(AppConfig.getTodayDate(), ((TextView) root.findViewById(R.id.currentDate)).getText().toString());

        // The key and the cached channels are cleared, and the database is pointed at a new key,
        // so the refresh must fetch both again. The new key must then replace the empty one.
        AdState.streamingKey = "";
        TestSupport.useDatabase("{\"StreamingData\":{\"String\":\"fresh\"}}");
        AdState.channels = null;
        TestSupport.pull((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout));
        TestSupport.waitFor(() -> list(activity).getAdapter() != null);
        assertEquals("fresh", AdState.streamingKey);
        // The expected names come from the server's default data file.
        assertEquals(Arrays.asList("City vs Athletic", "Rovers vs United"), rowNames(list(activity)));

        tap(root.findViewById(R.id.requestChannel));
        Intent mail = mailIn(shadowOf(activity).getNextStartedActivity());
        assertEquals("Channel addition request", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Offline, the refresh button shows the no-Internet dialog and stays visible for another
        // try.
        noNetwork();
        tap(root.findViewById(R.id.refreshBtn));
        assertEquals("There is no Internet. Please Try again later!", TestSupport.dialogMessage());
        assertEquals(View.VISIBLE, root.findViewById(R.id.refreshBtn).getVisibility());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndShowsTheRefreshButtonOnBothLists() throws Exception {
        HomeActivity activity = TestSupport.openHome().get();
        // With the server stopped, every request fails. The same checks run on the events tab and
        // then on the channels tab.
        TestSupport.stopServer();
        for (int tab : new int[]{R.id.bottombaritem_events, R.id.bottombaritem_channels}) {
            select(activity, tab);
            View root = shown(activity).getView();
            SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
            // The dialog shown before the pull is remembered, so the wait ends only when a new
            // dialog appears, not on an earlier one.
            final Dialog before = ShadowDialog.getLatestDialog();
            TestSupport.pull(swipe);
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertEquals("An Error occurred. Please Try again later!", TestSupport.dialogMessage());
            // A failed refresh must stop the spinner as well as show the refresh button.
            assertFalse(swipe.isRefreshing());
            assertEquals(View.VISIBLE, root.findViewById(R.id.refreshBtn).getVisibility());
        }
    }

    @Test
    public void categoriesTabListsEnabledCategoriesByOrderAndHandlesNoNetwork() throws Exception {
        final HomeActivity activity = TestSupport.openHome().get();
        select(activity, R.id.bottombaritem_channels);
        View root = shown(activity).getView();
        TestSupport.pull((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout));
        TestSupport.waitFor(() -> list(activity).getAdapter() != null);
        // The order comes from the server's data file after the pull-to-refresh.
        assertEquals(Arrays.asList("Sports", "News"), rowNames(list(activity)));

        noNetwork();
        tap(root.findViewById(R.id.refreshBtn));
        assertEquals("There is no Internet. Please Try again later!", TestSupport.dialogMessage());
        assertEquals(View.VISIBLE, root.findViewById(R.id.refreshBtn).getVisibility());
    }

    @Test
    public void choosingAnEventOrCategoryOpensItsEnabledChannelsAndBackReturns() throws Exception {
        HomeActivity activity = TestSupport.openHome().get();
        // The first event opens its channel list. The title is the event's name, the back label
        // reads EVENTS, and only the one enabled channel is listed.
        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof ChannelsFragment);
        View root = shown(activity).getView();
        assertEquals("City vs Athletic", ((TextView) root.findViewById(R.id.channelList_title)).getText().toString());
        assertEquals("EVENTS", ((TextView) root.findViewById(R.id.backToChannels)).getText().toString());
        assertEquals(Collections.singletonList("Sports 3"), rowNames(list(activity)));
        // Tapping the back label returns to the events tab; later, system back from a category's
        // list returns to the categories tab.
        tap(root.findViewById(R.id.backToChannels));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity, EventsFragment.class));

        select(activity, R.id.bottombaritem_channels);
        row(list(activity), 1).performClick();
        ShadowLooper.idleMainLooper();
        root = shown(activity).getView();
        assertEquals("Sports", ((TextView) root.findViewById(R.id.channelList_title)).getText().toString());
        assertEquals("CHANNELS", ((TextView) root.findViewById(R.id.backToChannels)).getText().toString());
        assertEquals(Arrays.asList("Sports 1", "Sports 2"), rowNames(list(activity)));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity, CategoriesFragment.class));
    }

    @Test
    public void choosingAChannelSignsItsUrlAndOpensThePlayer() throws Exception {
        ActivityController<HomeActivity> home = TestSupport.openHome();
        HomeActivity activity = home.get();
        row(list(activity), 1).performClick();
        ShadowLooper.idleMainLooper();
        // The start time is taken before the click, so the token's timestamp must fall between it
        // and the time after.
        long before = System.currentTimeMillis() / 1000;
        row(list(activity), 0).performClick();

        // The signed URL is the channel's URL plus a Base64 token that decodes to
        // "md5hex:seconds".
        String url = "http://localhost:8080/live/sports1/index.m3u8?token=";
        assertTrue(AdState.selectedStream.startsWith(url));
        String encoded = AdState.selectedStream.substring(url.length());
        // The token may hold only letters, digits and trailing padding, so a line break or other
        // character in the encoding fails here.
        assertTrue(encoded, encoded.matches("[A-Za-z0-9]+=*"));
        String[] token = new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8).split(":");
        // The hash input joins the stream path, the client IP and the streaming key that
        // TestSupport puts in the database.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("live/sports1-127.0.0.1streamkey".getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the expected hash always has 32 hex digits, as the token
        // does.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), token[0]);
        long time = Long.parseLong(token[1]);
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);

        // A progress dialog shows while the player starts, and the home screen's next resume
        // dismisses it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.pause().resume();
        assertFalse(progress.isShowing());
    }

    @Test
    public void longPressOffersAReportAndBringsTheBannerBack() throws Exception {
        HomeActivity activity = TestSupport.openHome().get();
        row(list(activity), 1).performClick();
        ShadowLooper.idleMainLooper();
        View root = shown(activity).getView();
        // A long press hides the banner ad and shows a snackbar on the channel list.
        row(list(activity), 0).performLongClick();
        ShadowLooper.idleMainLooper();
        View adView = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals("Channel Not Working?", ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString());

        // The snackbar's action mails a report whose subject names the channel. The banner is
        // shown again once the looper has been advanced by five seconds.
        root.findViewById(R.id.snackbar_action).performClick();
        Intent mail = mailIn(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sports 1 not working", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
