/*
 * Each test launches one screen with the extras its caller would pass, checks the action bar
 * title, waits with until for the list to reach an expected row count, then reads each row's text
 * by view id with column. The class rule starts the stub server once, so all three tests read the
 * same route 720 data. The tall screen qualifier matters because list views only create children
 * for rows that fit, so shorter screens would leave the awaited counts unreached.
 */
package com.obmevo.android.lametro;

import static com.obmevo.android.lametro.AppTestSupport.column;
import static com.obmevo.android.lametro.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The route, route-stops and stop-predictions screens, each opened by its intent, against the stub server's route 720. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show every row at once
public class RouteActivitiesTest {
    /**
     * The nine stop names in the order the route-stops screen must show them; whole lists are
     * compared, so both order and count matter.
     */
    private static final List<String> STOPS_EAST = Arrays.asList("Wilshire / Ocean", "Wilshire / Westwood", "Wilshire / Beverly",
            "Wilshire / Fairfax", "Wilshire / Western", "Wilshire / Vermont", "Wilshire / Alvarado", "5th / Flower", "5th / Broadway");
    /**
     * As a class rule the server is started once before the first test and stopped after the last,
     * not once per test.
     */
    @ClassRule
    public static final AppTestSupport.StubServerRule server = new AppTestSupport.StubServerRule();

    @Test
    public void routeDetailsListsTheRouteDirectionsAndUpFinishes() {
        RouteDetailsActivity activity = launch(RouteDetailsActivity.class, "ROUTE_ID", "lametro_720");
        assertEquals("lametro_720: Directions", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(android.R.id.list);
        // The rows appear only after the server answers, so the count is awaited; two rows means
        // one per direction.
        until("the directions", () -> list != null && list.getChildCount() == 2);
        assertEquals(Arrays.asList("Downtown LA", "Santa Monica"), column(list, android.R.id.text1));

        // The home (up) item must be handled, returning true, and must finish the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeDirectionsStopsListsTheRouteStopsOnce() {
        // RUN_ID goes in as the string "0" because launch puts every extra as a String.
        RouteDirectionsStopsActivity activity = launch(RouteDirectionsStopsActivity.class, "ROUTE_ID", "lametro_720", "RUN_ID", "0");
        assertEquals("lametro_720: Stops", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // both directions serve the same stops, listed once
        until("the stops", () -> list.getChildCount() == 9);
        assertEquals(STOPS_EAST, column(list, R.id.itemName));
        // The first row's subtitle is its stop id with a leading #, here lametro_13560 for
        // Wilshire / Ocean.
        assertEquals("#lametro_13560", column(list, R.id.itemSub).get(0));
    }

    @Test
    public void routeStopPredictionsListsTheStopsArrivalsSoonestFirst() {
        RouteStopPredictionsActivity activity = launch(RouteStopPredictionsActivity.class, "STOP_ID", "13564", "STOP_NAME", "Wilshire / Western");
        assertEquals("Wilshire / Western", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Seven children are one header row carrying the stop name plus six arrival rows, which is
        // why the stop_name column has one entry and the others six.
        until("the arrivals", () -> list.getChildCount() == 7);
        assertEquals(Arrays.asList("Wilshire / Western (13564)"), column(list, R.id.stop_name));
        // three calls in each direction of route 720, the only route at the stop
        List<Integer> minutes = new ArrayList<>();
        for (String text : column(list, R.id.itemPrediction)) {
            // A prediction reads like "5 min"; stripping the suffix leaves the number, and any
            // other format makes parseInt throw NumberFormatException.
            minutes.add(Integer.parseInt(text.replace(" min", "")));
        }
        List<Integer> sorted = new ArrayList<>(minutes);
        Collections.sort(sorted);
        // Comparing with a sorted copy checks ascending order without pinning the exact minutes.
        assertEquals(sorted, minutes);
        assertEquals(Collections.nCopies(6, "720"), column(list, R.id.itemRouteId));
        List<String> headSigns = column(list, R.id.itemHeadSign);
        // Sorted first because arrivals in the two directions interleave by time, so only how many
        // rows carry each head sign is checked.
        Collections.sort(headSigns);
        assertEquals(Arrays.asList("Downtown LA", "Downtown LA", "Downtown LA", "Santa Monica", "Santa Monica", "Santa Monica"), headSigns);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the screen with the extras (name, value, ...) as its caller's intent would carry them. */
    private static <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in name/value pairs; an odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, post-create, resume and visible, so the screen is laid out
        // before the test reads its views.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
