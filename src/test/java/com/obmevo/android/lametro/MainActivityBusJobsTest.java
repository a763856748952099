/*
 * Drives MainActivity's bus screens under Robolectric against the stub server, through the menu,
 * the search field, taps, drags and GPS fixes, as a user would. Screens load asynchronously, so
 * each step waits with until() for a fragment to be resumed or a list to fill before it reads rows
 * with column(). Saved favourites are checked directly through DatabaseHelper, and the row order
 * on screen is checked through the lists. The helpers at the end find the showing fragment, submit
 * a search, start the speech engine, and simulate a pull-to-refresh; one test points the server
 * setting at a closed port and restores it afterwards.
 */
package com.obmevo.android.lametro;

import static com.obmevo.android.lametro.AppTestSupport.column;
import static com.obmevo.android.lametro.AppTestSupport.find;
import static com.obmevo.android.lametro.AppTestSupport.locationFix;
import static com.obmevo.android.lametro.AppTestSupport.tap;
import static com.obmevo.android.lametro.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsarel.transitapis.database.DatabaseHelper;
import com.elsarel.transitapis.model.Favorite;
import com.obmevo.android.lametro.adapters.ItemTouchHelperAdapter;
import com.obmevo.android.lametro.adapters.SimpleItemTouchHelperCallback;
import com.obmevo.android.lametro.fragments.BusRoutesRecyclerFragment;
import com.obmevo.android.lametro.fragments.BusStopPredictionsRecyclerFragment;
import com.obmevo.android.lametro.fragments.BusStopsRecyclerFragment;
import com.obmevo.android.lametro.fragments.FavoritesRecyclerViewFragment;
import com.obmevo.android.lametro.fragments.NearbyBusStopsListFragment;
import com.obmevo.android.lametro.fragments.TrainStationPredictionsRecyclerFragment;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/** MainActivity's bus jobs (favourites, nearby stops, stop search, bus routes, stop predictions) against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityBusJobsTest {
    /**
     * The server starts once for the whole class, and its URL stays in the system property that
     * the app reads for as long as the tests run.
     */
    @ClassRule
    public static final AppTestSupport.StubServerRule server = new AppTestSupport.StubServerRule();
    /**
     * Each test gets a new activity from launch().
     */
    private MainActivity activity;

    @Before
    public void launch() {
        // The location permission is granted before setup(), so the nearby screen can request
        // fixes as soon as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs the activity through create, start and resume, so the menu and the decor
        // view exist when the test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void favouritesSavedFromPredictionsAreListedReorderedDeletedAndOpened() {
        // Opens two bus stops by search and saves each as a favourite, then saves a rail station,
        // then checks the list's order, moving, deleting and reopening.
        search("ocean");
        assertPredictionsOf("Wilshire / Ocean (13560)");
        shadowOf(activity).clickMenuItem(R.id.action_make_favorite);
        search("westwood");
        assertPredictionsOf("Wilshire / Westwood (13561)");
        shadowOf(activity).clickMenuItem(R.id.action_make_favorite);
        // a rail station, as the rail screens hand it to MainActivity
        activity.onStationSelected("80212", "Pershing Square Station", 34.049316, -118.251259, null, "802, 805");
        // Waits for the rail predictions screen before the menu click, so the favourite that is
        // saved is the station's.
        screen(TrainStationPredictionsRecyclerFragment.class);
        shadowOf(activity).clickMenuItem(R.id.action_make_favorite);

        RecyclerView list = favourites();
        assertEquals(Arrays.asList("Wilshire / Ocean", "Wilshire / Westwood", "Pershing Square Station"), column(list, R.id.itemName));
        // Only the two bus rows yield an itemSub text, because column() skips rows without that
        // view, so the rail row adds nothing here.
        assertEquals(Arrays.asList("#13560", "#13561"), column(list, R.id.itemSub));

        // drag the first row one place down, as ItemTouchHelper reports it
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The adapter's move is applied asynchronously, so the test waits for the first row to
        // change.
        until("the moved row", () -> column(list, R.id.itemName).get(0).equals("Wilshire / Westwood"));
        // The saved favourites follow the moved order, which shows that the drag was stored.
        assertEquals(Arrays.asList("13561", "13560", "80212"), savedStopIds());

        // long-press the moved row and delete it from the action mode
        rowShowing(list, "Wilshire / Ocean").performLongClick();
        // The delete action is found as a visible TextView with the discard label, anywhere in the
        // window.
        Predicate<View> delete = v -> v instanceof TextView && v.isShown()
                && activity.getString(R.string.action_discard).contentEquals(((TextView) v).getText());
        until("the delete action", () -> find(activity.getWindow().getDecorView(), delete) != null);
        find(activity.getWindow().getDecorView(), delete).performClick();
        // The row for 13560 is gone from storage as soon as the click returns.
        assertEquals(Arrays.asList("13561", "80212"), savedStopIds());
        // a drag after the delete moves the rows that are left
        until("the rows left", () -> list.findViewHolderForAdapterPosition(1) != null && list.getChildCount() == 2);
        // A fresh callback moves row 0, 13561, below row 1, 80212.
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList("80212", "13561"), savedStopIds());

        // Reopening the screen reads the stored order back, not the adapter's in-memory order.
        RecyclerView reopened = favourites();
        assertEquals(Arrays.asList("Pershing Square Station", "Wilshire / Westwood"), column(reopened, R.id.itemName));
        // A tap on a favourite opens that stop's predictions screen.
        tap(rowShowing(reopened, "Wilshire / Westwood"));
        assertPredictionsOf("Wilshire / Westwood (13561)");
    }

    @Test
    public void nearbyStopsAreListedNearestFirstAndTheirMarkersOpenPredictions() {
        // Opens the nearby screen, gives a fix, then checks the list, the list toggle and the map
        // markers.
        shadowOf(activity).clickMenuItem(R.id.action_nearby);
        NearbyBusStopsListFragment nearby = screen(NearbyBusStopsListFragment.class);
        // 171 m, 323 m and 458 m from the three stops within the 500 m asked for (data.json)
        locationFix(activity, 34.0491, -118.2563);
        // The fix has just been given, and the list fills only once the request started by it
        // returns.
        ViewGroup list = nearby.getView().findViewById(R.id.nearby_list);
        until("nearby stops", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("5th / Flower", "Figueroa / 7th", "Figueroa / 4th"), column(list, R.id.itemName));
        assertEquals(Arrays.asList("#13567", "#3308", "#3309"), column(list, R.id.itemStopId));
        // Distances are shown in miles to one decimal: 171 m is 0.106 mi, so 0.1; 323 m is 0.201
        // mi, so 0.2; 458 m is 0.285 mi, so 0.3.
        assertEquals(Arrays.asList("0.1 mi", "0.2 mi", "0.3 mi"), column(list, R.id.itemDistance));

        // Each click on the toggle flips the list's visibility and swaps the button's label.
        TextView toggle = nearby.getView().findViewById(R.id.map_expand_toggle);
        toggle.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.show_list_button_label), toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(activity.getString(R.string.hide_list_button_label), toggle.getText().toString());

        ViewGroup map = (ViewGroup) nearby.getChildFragmentManager().findFragmentById(R.id.nearby_map).getView();
        // The map view holds one child at index 0 and then one marker per stop, so three stops
        // give four children, and the loop starts at 1.
        until("the markers", () -> map.getChildCount() == 4);
        List<String> markers = new ArrayList<>();
        for (int i = 1; i < map.getChildCount(); i++) {
            markers.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("5th / Flower(13567)", "Figueroa / 7th(3308)", "Figueroa / 4th(3309)"), markers);
        // Clicking the second marker, Figueroa / 7th, makes child 0 visible, and clicking child 0
        // opens that stop's predictions.
        map.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, map.getChildAt(0).getVisibility());
        map.getChildAt(0).performClick();
        assertPredictionsOf("Figueroa / 7th (3308)");
    }

    @Test
    public void aFixFarFromEveryStopSaysNoneAreNearby() {
        shadowOf(activity).clickMenuItem(R.id.action_nearby);
        NearbyBusStopsListFragment nearby = screen(NearbyBusStopsListFragment.class);
        // This point is far enough from every stop in the data that the nearby request finds none.
        locationFix(activity, 34.3, -118.9);
        View message = nearby.getView().findViewById(R.id.no_nearby_stops_found_message);
        until("the no-stops message", () -> message.getVisibility() == View.VISIBLE);
        // When no stops are found, the list is hidden and the message is shown instead.
        assertEquals(View.GONE, nearby.getView().findViewById(R.id.nearby_list).getVisibility());
    }

    @Test
    public void searchOpensTheFirstMatchingStopOrSaysNoneWasFound() {
        // A search that matches opens the predictions of the first matching stop.
        search("westwood");
        assertPredictionsOf("Wilshire / Westwood (13561)");

        search("no such street");
        // A search with no match shows a dialog instead, and the dialog is created asynchronously.
        until("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No stop was found", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void busRoutesAreFilteredAndAPickedRoutesStopOpensItsPredictions() {
        // Lists the bus routes, filters them by text, then opens a route's stops and one stop's
        // predictions.
        shadowOf(activity).clickMenuItem(R.id.action_bus_routes);
        RecyclerView list = rows(BusRoutesRecyclerFragment.class, 3);
        assertEquals(Arrays.asList("lametro_720", "lametro_2", "lametro_81"), column(list, R.id.itemRouteId));
        // The name text carries surrounding whitespace, so it is trimmed before it is compared.
        assertEquals("Hollywood - Downtown LA via Sunset Bl", column(list, R.id.itemName).get(1).trim());

        ((SearchView) ((View) list.getParent()).findViewById(R.id.route_search)).setQuery("sunset", false);
        // Only route 2's name contains "Sunset", so the filter leaves one row.
        until("the filtered routes", () -> column(list, R.id.itemRouteId).equals(Arrays.asList("lametro_2")));

        // Row 0 is the single filtered route, route 2.
        tap(list.getChildAt(0));
        RecyclerView stops = rows(BusStopsRecyclerFragment.class, 3);
        // Only the first three stops are compared, so stops further along the route do not affect
        // the check.
        assertEquals(Arrays.asList("Sunset / La Brea", "Sunset / Vine", "Sunset / Western"), column(stops, R.id.itemName).subList(0, 3));
        // The sub line shows the stop id with its agency prefix, after a "#".
        assertEquals("#lametro_1630", column(stops, R.id.itemSub).get(0));

        // Row 1 is Sunset / Vine, and its header shows the prefixed id.
        tap(stops.getChildAt(1));
        assertPredictionsOf("Sunset / Vine (lametro_1631)");
    }

    @Test
    public void predictionsAreSortedSpokenRefreshedAndMadeAFavourite() throws Exception {
        // Makes US English available, so that the speech engine the app creates can speak the next
        // arrival.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(activity).clickMenuItem(R.id.action_bus_routes);
        // Row 0 is route 720, which is the route whose fifth stop is opened next.
        tap(rows(BusRoutesRecyclerFragment.class, 3).getChildAt(0));
        // The time is taken before the stop is opened, so the clock check below can allow for a
        // minute that turns over during the load.
        LocalDateTime before = new LocalDateTime();
        tap(rows(BusStopsRecyclerFragment.class, 5).getChildAt(4)); // the fifth stop of route 720
        assertPredictionsOf("Wilshire / Western (lametro_13564)");
        // The list has seven children, and column() finds an itemPrediction in six of them.
        RecyclerView list = rows(BusStopPredictionsRecyclerFragment.class, 7);

        List<String> minutes = column(list, R.id.itemPrediction);
        List<String> clock = column(list, R.id.itemPredictionLocalTime);
        assertEquals(6, minutes.size());
        DateTimeFormatter time = DateTimeFormat.forPattern("h:mm a");
        // Starting below zero lets a first arrival of 0 min pass the ordering check.
        int previous = -1;
        for (int i = 0; i < minutes.size(); i++) {
            // Each prediction reads "N min", so removing " min" leaves the number.
            int mins = Integer.parseInt(minutes.get(i).replace(" min", ""));
            // Arrivals have to be sorted soonest first, with ties allowed.
            assertTrue(mins >= previous);
            previous = mins;
            // The local time has to be the arrival's minutes added to either the earlier or the
            // current clock; for example, with 3 min, a 10:59:59 start prints 11:02 while a
            // current 11:00:01 prints 11:03.
            assertTrue(clock.get(i), clock.get(i).equals(time.print(before.plusMinutes(mins)))
                    || clock.get(i).equals(time.print(new LocalDateTime().plusMinutes(mins))));
        }
        assertEquals(Arrays.asList("720", "720", "720", "720", "720", "720"), column(list, R.id.itemRouteId));
        for (String headSign : column(list, R.id.itemHeadSign)) {
            // The stop lies on both directions of route 720, so a head sign may name either end.
            assertTrue(headSign, headSign.equals("Downtown LA") || headSign.equals("Santa Monica"));
        }

        int first = Integer.parseInt(minutes.get(0).replace(" min", ""));
        // The spoken string depends on the first arrival: 0 gives the immediate string, 1 gives
        // the one-minute string, and anything else gives the multiple-minutes string with the
        // count, all for route 720.
        assertEquals(first == 0 ? activity.getString(R.string.spoken_arrival_time_immediate, "720")
                : activity.getString(first == 1 ? R.string.spoken_arrival_time_one_minute
                : R.string.spoken_arrival_time_multiple_minutes, "720", first), spokenBy(null));
        // The current engine is kept, so that after the refresh spokenBy waits for a newer one.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();

        // pull to refresh: the arrivals load again, the next one is spoken again and the spinner stops
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pullDown(swipe);
        // After the refresh, a new engine speaks the next arrival again, starting with the route.
        assertTrue(spokenBy(engine).startsWith("720 "));
        assertEquals(6, column(list, R.id.itemPrediction).size());
        // The spinner has stopped once the reload has finished.
        assertFalse(swipe.isRefreshing());

        // a refresh that fails leaves no arrivals from before on the screen
        int closedPort;
        // Port 0 binds a free port, and the socket closes when the try block ends, so nothing is
        // listening there afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        // The app reads the server URL on each request, so the next refresh goes to the closed
        // port and fails.
        System.setProperty("transit.server.url", "http://127.0.0.1:" + closedPort);
        try {
            pullDown(swipe);
            until("the failed refresh", () -> !swipe.isRefreshing());
        } finally {
            // The stub server's URL is restored even if the wait fails, so later tests still reach
            // it.
            System.setProperty("transit.server.url", server.url());
        }
        // After the failed refresh, the list shows no predictions at all.
        assertEquals(0, column(list, R.id.itemPrediction).size());

        // The stop can still be saved after the failed load, and the toast confirms it.
        shadowOf(activity).clickMenuItem(R.id.action_make_favorite);
        assertEquals(activity.getString(R.string.stop_saved_to_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("lametro_13564"), savedStopIds());
        // Removing the favourite from the same screen deletes it from storage, leaving nothing
        // saved.
        shadowOf(activity).clickMenuItem(R.id.action_remove_favorite);
        assertEquals(activity.getString(R.string.stop_removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), savedStopIds());
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for MainActivity to show a screen of the class and returns it. */
    private <T extends Fragment> T screen(Class<T> type) {
        // The showing screen is the fragment in the activity's content container, and it counts
        // only once it is resumed.
        until(type.getSimpleName(), () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            return type.isInstance(f) && f.isResumed();
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /** The list of a screen once it shows at least count rows. */
    private RecyclerView rows(Class<? extends Fragment> type, int count) {
        // Every list screen in use here keeps its rows in the same recycler_view id.
        RecyclerView list = screen(type).getView().findViewById(R.id.recycler_view);
        // The count is a minimum, because a screen may show more rows than the caller reads.
        until(type.getSimpleName() + " rows", () -> list.getChildCount() >= count);
        return list;
    }

    /** Waits for the bus stop predictions screen to head its list with the stop, "name (id)". */
    private void assertPredictionsOf(String header) {
        until("the predictions of " + header, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The header is accepted only from a resumed predictions screen, so a screen that is
            // still leaving cannot satisfy the wait.
            View name = f instanceof BusStopPredictionsRecyclerFragment && f.isResumed() ? f.getView().findViewById(R.id.stop_name) : null;
            return name != null && header.contentEquals(((TextView) name).getText());
        });
    }

    /** Opens the favourites from the menu and waits for its rows. */
    private RecyclerView favourites() {
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        RecyclerView list = screen(FavoritesRecyclerViewFragment.class).getView().findViewById(R.id.favorites_recycler_view);
        // The wait ends when the rows match the stored favourites; with none saved, it ends at
        // once.
        until("the favourites", () -> list.getChildCount() == savedStopIds().size());
        return list;
    }

    /** Types the query into the action bar's search field and submits it. */
    private void search(String query) {
        // The search action is either the expanded SearchView or a TextView menu item with the
        // search label.
        View searchItem = find(activity.getWindow().getDecorView(), v -> v instanceof SearchView
                || (v instanceof TextView && activity.getString(R.string.action_search).contentEquals(((TextView) v).getText())));
        if (!(searchItem instanceof SearchView)) {
            // The collapsed item is clicked first to expand it, and the SearchView is then looked
            // up again.
            searchItem.performClick();
            searchItem = find(activity.getWindow().getDecorView(), v -> v instanceof SearchView);
        }
        ((SearchView) searchItem).setQuery(query, true);
    }

    private List<String> savedStopIds() {
        List<String> ids = new ArrayList<>();
        // Favourites are read straight from the database in sort order, so the check does not
        // depend on any screen.
        for (Favorite favorite : new DatabaseHelper(activity).getAllFavorites(null)) {
            ids.add(favorite.getProviderId());
        }
        return ids;
    }

    /** Starts the speech engine made after the previous one, as the platform would, and returns what it was told to say. */
    private String spokenBy(TextToSpeech previous) {
        // A null previous accepts any engine, while a non-null one requires that a newer engine
        // was created.
        until("the speech engine", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && ShadowTextToSpeech.getLastTextToSpeechInstance() != previous);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reporting a successful init is what lets the app speak, so the spoken text is read only
        // after this call.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(ViewGroup layout) throws Exception {
        float x = layout.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The finger starts at y 10 and moves in steps of 20 from 30 to 410, each move 1 ms later
        // per pixel of y.
        for (int y = 30; y <= 410; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 410, 0));
        // nothing is drawn here: end the spinner's animation as the frame that finishes it does
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(find(layout, v -> v.getAnimation() != null));
        // Running the main looper delivers the reload that the ended animation posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowShowing(ViewGroup list, String name) {
        // A row is a direct child of the list whose itemName text equals the given name.
        return find(list, v -> v.getParent() == list && ((TextView) v.findViewById(R.id.itemName)).getText().toString().equals(name));
    }
}
