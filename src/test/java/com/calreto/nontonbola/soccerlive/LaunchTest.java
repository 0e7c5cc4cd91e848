/*
 * End-to-end Robolectric tests of the app's start: from the launcher activity named in the
 * manifest, through sign-in, to home's event list built from the local server's config. Setting
 * FirebaseAuth's failNextSignIn flag makes the next sign-in fail, which leads to the retry dialog.
 */
package com.calreto.nontonbola.soccerlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.activities.SplashActivity;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.models.Category;
import com.calreto.nontonbola.soccerlive.models.Channel2;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The app's start: the launcher activity signs in, opens home, and home shows the server's events. */
    @Test
    @SuppressWarnings("unchecked")
    public void launcherSignsInAndHomeShowsTheServersEvents() throws Exception {
        ApiServer server = TestSupport.startServer(null);
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager rather than named, so the test
        // follows whichever activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // One second of idling lets the launcher's sign-in finish and start home.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The launcher closes once home has been started.
        assertTrue(splash.isFinishing());

        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home is ready once the events list has an adapter, which happens after the config
        // response.
        TestSupport.waitFor(() -> activity.findViewById(R.id.recycler_view_events) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view_events)).getAdapter() != null);

        // Exactly two requests, in this order: the IP lookup, then the config.
        assertEquals(Arrays.asList("/ip", "/config"), server.requests);
        // The IP endpoint's plain-text answer is stored unchanged in AppConfig.ipAddress.
        assertEquals("127.0.0.1", AppConfig.ipAddress);
        assertEquals(4, AdState.adGroups.size());
        List<String> names = new ArrayList<>();
        for (Channel2 event : AdState.channels) {
            names.add(event.getName());
        }
        // All four events are stored, including the ones the list below leaves out.
        assertEquals(Arrays.asList("Albion vs Rangers", "City vs Athletic", "Rovers vs United", "Wanderers vs Town"), names);
        names.clear();
        for (Category category : AdState.categories) {
            names.add(category.getName());
        }
        assertEquals(Arrays.asList("Archive", "Music", "News", "Sports"), names);
        assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        // The Facebook banner's no-fill error is logged under the FBAd tag, and home still loads.
        assertEquals("Banner: No fill", ShadowLog.getLogsForTag("FBAd").get(0).msg);
        // Only two of the four stored events appear as rows, so home filters the list before
        // showing it.
        assertEquals(Arrays.asList("City vs Athletic", "Rovers vs United"),
                TestSupport.rowNames((RecyclerView) activity.findViewById(R.id.recycler_view_events)));
        System.out.println("Home shows the events: " + TestSupport.rowNames((RecyclerView) activity.findViewById(R.id.recycler_view_events)));
    }

    @Test
    public void failedSignInAsksToRetryAndRetryOpensHome() throws Exception {
        TestSupport.startServer(null);
        // Makes the next sign-in fail, so the launcher shows the retry dialog instead of opening
        // home.
        FirebaseAuth.failNextSignIn = true;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // No activity is started while sign-in has failed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertEquals("Sign-in failed. Check your connection and retry.", TestSupport.dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry signs in again, and this time it opens home and closes the launcher.
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
