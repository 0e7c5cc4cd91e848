/*
 * Shared helpers for the Robolectric tests: each test starts by resetting the app's static AdState
 * and AppConfig fields, pointing the database at a file and starting the local API server. The
 * other helpers drive the home screen: starting it, finding the shown list, laying out rows,
 * tapping views, triggering pull-to-refresh and reading dialog text. waitFor repeatedly idles the
 * main looper, because network answers from background threads reach the UI only through it.
 * openHome chains these steps in the order the tests need: server first, then the activity, then a
 * wait for the events list.
 */
package com.calreto.nontonbola.soccerlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calreto.nontonbola.soccerlive.activities.HomeActivity;
import com.calreto.nontonbola.soccerlive.ads.AdState;
import com.calreto.nontonbola.soccerlive.ads.AppConfig;
import com.calreto.nontonbola.soccerlive.fragments.EventsFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** Shared set-up: fresh app state, the stand-in server and database, waiting on the main looper. */
public final class TestSupport {
    /**
     * One server at a time; it is kept here so that the next startServer can stop the previous
     * one.
     */
    private static ApiServer server;

    /** Resets the app's shared state and starts the stand-in server on the given data (null: its own file). */
    public static ApiServer startServer(String json) throws Exception {
        // Every static field the app shares is reset, because otherwise values left by an earlier
        // test carry over. The database key set here is the one TabsTest's hash expects.
        AdState.adGroups = null;
        AdState.channels = null;
        AdState.categories = null;
        AdState.serverEntries = null;
        AdState.matches = null;
        AdState.streamingKey = "";
        AdState.searchText = "";
        AdState.selectedTeam = "";
        AdState.currentScreen = "";
        AdState.adsEnabled = false;
        AdState.showAdAfterVideo = false;
        AppConfig.ipAddress = "";
        useDatabase("{\"StreamingData\":{\"String\":\"streamkey\"}}");
        if (server != null) {
            server.stop();
        }
        // Null uses the server's own data file; otherwise the JSON is written to a new temporary
        // file.
        Path data = Paths.get(ApiServer.DEFAULT_DATA);
        if (json != null) {
            data = Files.createTempFile("server", ".json");
            Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        }
        // Both app base URLs are read back from the server, so every app request reaches it.
        server = new ApiServer(0, data);
        AppConfig.baseUrl = server.getBaseUrl();
        AppConfig.ipBaseUrl = server.getBaseUrl();
        return server;
    }

    /** Stops the stand-in server, so that the app's requests fail. */
    public static void stopServer() {
        // The field stays set after stopping, so the next startServer calls stop on this server
        // again.
        server.stop();
    }

    /** Points the stand-in database at a file holding the given text. */
    public static void useDatabase(String json) throws Exception {
        // Each call writes a new temporary file and points the system property at it, replacing
        // any earlier file.
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** A server config with the given status and key/value entries, and one event. */
    public static String config(boolean status, String... entries) {
        // Entries are read in key/value pairs. config(true, "a", "1") gives matches
        // [{"key":"a","value":"1"}]; an odd count throws at entries[i + 1].
        StringBuilder matches = new StringBuilder();
        for (int i = 0; i < entries.length; i += 2) {
            matches.append(i == 0 ? "" : ",").append("{\"key\":\"").append(entries[i])
                    .append("\",\"value\":\"").append(entries[i + 1]).append("\"}");
        }
        // Besides the matches, the config always holds no categories and one active group "Match"
        // with one enabled channel at the player tests' stream URL.
        return "{\"status\":" + status + ",\"matches\":[" + matches + "],\"categories\":[],\"channels\":"
                + "[{\"name\":\"Match\",\"active\":true,\"sortOrder\":1,\"channels\":[{\"name\":\"Ch\","
                + "\"url\":\"http://localhost/live/ch/index.m3u8\",\"enabled\":true,\"sortOrder\":1}]}]}";
    }

    /** Starts HomeActivity as SplashActivity opens it. */
    public static ActivityController<HomeActivity> startHome() {
        // setup() runs create, start and resume without the splash screen.
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Starts HomeActivity on the server's own data and waits for its events tab. */
    public static ActivityController<HomeActivity> openHome() throws Exception {
        // The server must start before the activity, because the activity's first requests use the
        // base URLs set here.
        startServer(null);
        final ActivityController<HomeActivity> home = startHome();
        // Waits until the events fragment has its view and its list has an adapter, which happens
        // only after the first network answer.
        waitFor(() -> shows(home.get(), EventsFragment.class) && list(home.get()).getAdapter() != null);
        return home;
    }

    /** The list of the fragment that the home screen shows. */
    public static RecyclerView list(HomeActivity activity) {
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder).getView();
        // The three ids are tried in turn, and the first one present in the fragment's view wins.
        // The result is null if none is found.
        for (int id : new int[]{R.id.recycler_view_events, R.id.recycler_view_channels, R.id.recycler_view_channelList}) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    /** The row shown at the position, laid out. */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 480×800 so RecyclerView creates view holders.
        // Without this, or for a position outside the laid-out rows,
        // findViewHolderForAdapterPosition returns null and this line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down and up on the view. */
    public static void tap(View view) {
        // The touch goes through the view's own touch handling at (0, 0), unlike performClick, so
        // clickable state and touch listeners take part.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A pull-to-refresh on the layout. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener by reflection and calls onRefresh directly, as a finished
        // swipe would. The layout's spinner state is not set by this call, and a layout with no
        // listener throws a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The message of the latest dialog. */
    public static String dialogMessage() {
        // Throws if no dialog has been shown or the latest one has no standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether the fragment holder shows a fragment of the given class. */
    public static boolean shows(HomeActivity activity, Class<?> fragment) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder);
        // The view must exist too, so a fragment that is attached but has not yet created its view
        // does not count.
        return fragment.isInstance(shown) && shown.getView() != null;
    }

    /** Runs the main looper until the condition holds (network answers come through it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds. Each pass idles the main looper, then sleeps 10 ms so that
        // background network threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The names that the list's adapter shows, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> rowNames(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a new holder of view type 0 instead of reading on-screen
            // rows, so rows outside the viewport are included. Every row must use type 0 and
            // contain an itemName text view.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.itemName)).getText().toString());
        }
        return names;
    }
}
