/*
 * Robolectric tests that drive HomeActivity against a local server started through TestSupport.
 * Each test starts the server with a given config and launches home. It then waits on or idles the
 * main looper until the UI reaches the expected state. The assertions check view visibility,
 * started intents, dialogs and the exact request paths the server received.
 */
package com.calreto.nontonbola.soccerlive;

import static com.calreto.nontonbola.soccerlive.TestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.fragments.EventsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** Home start-up: splash message, server error, unreachable server, streaming key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void serverSplashMessageShowsItsTextsAndButtonThenTheEvents() throws Exception {
        // Config entries follow the status flag as key/value pairs; time 2 keeps the splash up for
        // two seconds, checked below by idling one second at a time.
        TestSupport.startServer(config(true, "showsplash", "true", "heading", "Final tonight",
                "detailtext", "Watch it here", "buttontext", "Open", "showbutton", "true",
                "buttonlink", "http://localhost/promo", "time", "2"));
        final HomeActivity activity = TestSupport.startHome().get();
        final TextView heading = activity.findViewById(R.id.splashHeading);
        // The text is filled in only after the config response arrives, so the test waits instead
        // of asserting at once.
        TestSupport.waitFor(() -> heading.getText().length() > 0);

        assertEquals("Final tonight", heading.getText().toString());
        assertEquals("Watch it here", ((TextView) activity.findViewById(R.id.splashBody)).getText().toString());
        Button button = activity.findViewById(R.id.splashButton);
        assertEquals("Open", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashLayout).getVisibility());
        // The bottom navigation stays hidden while the splash is up.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_nav).getVisibility());

        button.performClick();
        // Tapping the button starts a VIEW intent for buttonlink while the splash timer keeps
        // running.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/promo", link.getDataString());

        // After the first of the two seconds the events are not yet shown; after the second they
        // replace the splash.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(TestSupport.shows(activity, EventsFragment.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        assertTrue(TestSupport.shows(activity, EventsFragment.class));
    }

    @Test
    public void splashIsSkippedWithoutItsKeyOrWithANonNumericTime() throws Exception {
        // Two configs that each skip the splash: one has no showsplash key, the other has a time
        // that is not a number.
        for (String config : new String[]{config(true, "heading", "Final"),
                config(true, "showsplash", "true", "heading", "Final", "time", "soon")}) {
            TestSupport.startServer(config);
            final HomeActivity activity = TestSupport.startHome().get();
            TestSupport.waitFor(() -> TestSupport.shows(activity, EventsFragment.class));
            assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        }
    }

    @Test
    public void serverErrorDialogRefreshesOnlyTheConfigAndExitCloses() throws Exception {
        final ApiServer server = TestSupport.startServer(config(false));
        HomeActivity activity = TestSupport.startHome().get();
        // The wait needs both the ip and config requests and an AlertDialog, because the dialog
        // comes only after a config answer with status false.
        TestSupport.waitFor(() -> server.requests.size() == 2 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server Communication Error", TestSupport.dialogMessage());
        // Back and outside taps cannot close the dialog; one of its buttons has to be chosen.
        assertFalse(shadowOf(dialog).isCancelable());

        // Refresh repeats only the config request, not the ip one, and shows a new dialog for the
        // same error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> server.requests.size() == 3 && ShadowDialog.getLatestDialog() != dialog);
        assertEquals(Arrays.asList("/ip", "/config", "/config"), server.requests);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the exit button's work, so the activity can be seen finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorResponseUnreachableServerOrNoNetworkStillOpenTheEvents() throws Exception {
        // Three failure modes in turn, each ending on the events screen: a base URL that answers
        // with errors, a stopped server, and no active network.
        ApiServer server = TestSupport.startServer(null);
        AppConfig.baseUrl = server.getBaseUrl() + "none/";
        final HomeActivity failed = TestSupport.startHome().get();
        TestSupport.waitFor(() -> TestSupport.shows(failed, EventsFragment.class));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.bottom_nav).getVisibility());
        // The last dialog created is not showing, so an error response leaves no blocking dialog
        // behind.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server = TestSupport.startServer(null);
        server.stop();
        final HomeActivity activity = TestSupport.startHome().get();
        TestSupport.waitFor(() -> TestSupport.shows(activity, EventsFragment.class));
        assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());

        server = TestSupport.startServer(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, home makes no requests at all, which the empty request list
        // shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity offline = TestSupport.startHome().get();
        ShadowLooper.idleMainLooper();
        assertTrue(TestSupport.shows(offline, EventsFragment.class));
        assertEquals(Collections.emptyList(), server.requests);
    }

    @Test
    public void startPlacementCheckEndsOnceTheConfigIsThereOrHomeIsDestroyed() throws Exception {
        // With the config loaded, ten seconds of idling leave nothing scheduled, so the start
        // placement check has stopped.
        TestSupport.openHome();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // A server that is started and then stopped gives no config, so the check keeps running
        // until home is destroyed, after which nothing stays scheduled.
        TestSupport.startServer(null).stop();
        final ActivityController<HomeActivity> home = TestSupport.startHome();
        TestSupport.waitFor(() -> TestSupport.shows(home.get(), EventsFragment.class));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void streamingKeyIsReadFromTheDatabaseAndKeptWhenUnreadable() throws Exception {
        TestSupport.startServer(null);
        // The database returns this JSON, with the key under StreamingData/String.
        TestSupport.useDatabase("{\"StreamingData\":{\"String\":\"key-1\"}}");
        TestSupport.startHome();
        ShadowLooper.idleMainLooper();
        assertEquals("key-1", AdState.streamingKey);

        // Database content that cannot be parsed leaves the previous key in place instead of
        // clearing it.
        TestSupport.useDatabase("not json {");
        TestSupport.startHome();
        ShadowLooper.idleMainLooper();
        assertEquals("key-1", AdState.streamingKey);
    }
}
