/*
 * Tests the latest-songs screen under Robolectric against a real HTTP server on the loopback
 * address. setUp starts the server on a free port, points Constant.CATEGORY_ITEM_URL at it, and
 * routes AsyncTask work through a paused executor, so load must run the queued work and then idle
 * the main looper. The feed field is read on each request, so a test can change what the next load
 * receives.
 */
package com.selrerix.creflodollar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerix.creflodollar.util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {
    private HttpServer server;
    /**
     * The ids are out of order, so list positions 0 to 2 can be told apart from song ids 7, 12 and
     * 3.
     */
    private String feed = feed(song(7, "Morning Grace"), song(12, "Living Water"), song(3, "Evening Psalm"));
    /**
     * Holds AsyncTask work until runAll is called, so the Loading dialog stays up until then.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back from getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = feed.getBytes("UTF-8");
            // A length of -1 means no body, while 0 would mean chunked, so an empty feed goes out
            // as a 200 with nothing in it.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This field is static, so it must be set before any activity is built, and each test
        // overwrites the previous test's port.
        Constant.CATEGORY_ITEM_URL = "http://localhost:" + server.getAddress().getPort() + "/latest";
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String song(int id, String title) {
        // Single quotes keep the JSON readable and are turned into double quotes at the end, so a
        // title must not contain an apostrophe.
        return ("{'id': " + id + ", 'cat_id': 2, 'category_name': 'Gospel', 'mp3_title': '" + title
                + "', 'mp3_url': 'http://localhost/" + id + ".mp3', 'share_url': '',"
                + " 'mp3_description': '', 'mp3_duration': '3:00', 'mp3_thumbnail': ''}").replace('\'', '"');
    }

    private static String feed(String... songs) {
        // Example: feed(song(4, "New Song")) gives {"Online Mp3": [{"id": 4, ...}]}.
        return "{\"Online Mp3\": [" + String.join(",", songs) + "]}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity build() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity load(MainActivity activity) {
        // Both steps are needed: runAll does the fetch on the paused executor, and idle delivers
        // its result to the views.
        executor.runAll();
        idle();
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lsv_latest);
    }

    /** The titles that the list's rows show. */
    private static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            titles.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.txt_mp3_name)).getText().toString());
        }
        return titles;
    }

    private static SearchView searchView(MainActivity activity) {
        return (SearchView) MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.search));
    }

    private static void assertFailure(String toast, String title) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A failure must produce both a toast and a dialog, because the two are checked
        // separately.
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void loadListsEverySongOfTheFeed() {
        MainActivity activity = build();
        // The load is still queued, so the latest dialog is the one showing "Loading...".
        assertEquals("Loading...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        load(activity);

        assertEquals(Arrays.asList("Morning Grace", "Living Water", "Evening Psalm"), titles(activity));
        TextView category = (TextView) list(activity).getChildAt(1).findViewById(R.id.txt_category_name);
        assertEquals("Gospel", category.getText().toString());
        // After the load, that same dialog has been dismissed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void refreshReplacesTheList() {
        MainActivity activity = load(build());
        // The new feed affects only the next request; the list on screen stays the same until
        // refresh reloads it.
        feed = feed(song(4, "New Song"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        // The refresh listener is private, so it is read by reflection from mListener and called
        // as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        load(activity);
        assertEquals(Arrays.asList("New Song"), titles(activity));
        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        // The started intent's MP3_CID holds only "4", so after a refresh the click data comes
        // from the new feed.
        assertEquals(Arrays.asList("4"), Arrays.asList(shadowOf(activity).getNextStartedActivity().getStringArrayExtra("MP3_CID")));
    }

    @Test
    public void failuresShowAToastAndADialog() {
        // An empty body, a stopped server and no active network are tried in turn, each with a
        // fresh activity.
        feed = "";
        load(build());
        assertFailure("Server Connection Error", "Server Connection Error");

        server.stop(0);
        load(build());
        assertFailure("Server Connection Error", "Server Connection Error");

        Context context = RuntimeEnvironment.getApplication();
        // With no active network, isNetworkAvailable returns false, and this case expects a
        // different toast and dialog title.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        load(build());
        assertFailure("No Network Connection!!!", "Internet Connection Error");
    }

    @Test
    public void songsBeforeABrokenOneAreListed() {
        // The third entry has only an id; the expected titles show that the songs after it are
        // dropped as well.
        feed = feed(song(1, "One"), song(2, "Two"), "{\"id\": 5}", song(6, "Six"));
        assertEquals(Arrays.asList("One", "Two"), titles(load(build())));
    }

    @Test
    public void searchNarrowsTheListByTitle() {
        MainActivity activity = build();
        // The query is set while the load is still queued on the paused executor.
        searchView(activity).setQuery("water", false);
        load(activity);

        // The upper-case query is expected to match, although the adapter lower-cases only the
        // titles.
        searchView(activity).setQuery("WATER", false);
        idle();
        assertEquals(Arrays.asList("Living Water"), titles(activity));
        // An empty query is contained in every title, so all three songs come back.
        searchView(activity).setQuery("", false);
        idle();
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void tapPlaysTheSongOfTheRow() {
        // Gives every data source a 1000 ms length and no preparation delay, so prepareAsync
        // completes when the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = load(build());

        // Position 1 is song 12, and the tap is expected to store its id, title and position in
        // Constant's static fields.
        list(activity).performItemClick(list(activity).getChildAt(1), 1, 1);
        assertEquals("12", Constant.MUSIC_ID);
        assertEquals("Living Water", Constant.MUSIC_NAME);
        assertEquals(1, Constant.FAV_POSITION);
        ActivityController<MusicPlayActivity> player = play(activity, "Living Water", "http://localhost/12.mp3");
        player.destroy();
        // destroy runs onDestroy, whose release call leaves the player in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get().mediaPlayer).getState());

        // With only Evening Psalm left, tapping row 0 must play song 3 and not the first song of
        // the full feed.
        searchView(activity).setQuery("psalm", false);
        idle();
        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        play(activity, "Evening Psalm", "http://localhost/3.mp3");
    }

    private static ActivityController<MusicPlayActivity> play(MainActivity activity, String title, String url) {
        ActivityController<MusicPlayActivity> player = Robolectric.buildActivity(
                MusicPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        MusicPlayActivity playActivity = player.get();
        assertEquals(title, ((TextView) playActivity.findViewById(R.id.txt_mp3_name)).getText().toString());
        // The URL is wrapped with DataSource.toDataSource so that it compares equal to what the
        // shadow player stored.
        assertEquals(DataSource.toDataSource(url), shadowOf(playActivity.mediaPlayer).getDataSource());
        assertTrue(playActivity.mediaPlayer.isPlaying());
        return player;
    }
}
