/*
 * Runs the NextBus calls against the stub server for two agencies, a bus service and a rail
 * service built here, plus one static TransitApiService call for train predictions. It checks
 * route lists, directions with their stops, and alerts. Predictions are compared with the stub
 * timetable through departures and secondsToNext at the Got's now. One test checks that an unknown
 * stop gives an empty list, not an error. Another parses a JSON body directly with Gson to check
 * that lone objects become one-item lists.
 */
package com.elsarel.transitapis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsarel.transitapis.model.BusStopPrediction;
import com.elsarel.transitapis.model.RailPrediction;
import com.elsarel.transitapis.model.Route;
import com.elsarel.transitapis.model.RouteDirection;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.model.TransitAlert;
import com.elsarel.transitapis.model.nextbus.NextBusRoute;
import com.elsarel.transitapis.model.nextbus.NextBusRouteBody;
import com.elsarel.transitapis.transitservice.TransitService;
import com.elsarel.transitapis.transitservice.TransitService.ApiType;
import com.elsarel.transitapis.transitservice.TransitService.TransitType;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** The NextBus feed: agencies lametro (bus) and lametro-rail. */
public class NextBusFeedTest extends FeedTestBase {

    /**
     * BUS and RAIL differ in agency code and transit type; bus alerts are read through BUS and
     * rail alerts through RAIL.
     */
    private static final TransitService BUS = new TransitService("lametro", ApiType.NEXTBUS, TransitType.BUS, null, "lametro",
            0, "E0531F", "FFFFFF");
    private static final TransitService RAIL = new TransitService("lametro-rail", ApiType.NEXTBUS, TransitType.RAIL, null,
            "lametro-rail", 1, "0072BC", "FFFFFF");

    @Test
    public void routesOfTheAgencyThenTheDirectionsOfARoute() {
        Got<List<Route>> routes = new Got<>();
        BUS.getBusRoutes(routes, context());
        List<Route> list = routes.await();
        // "720", "2", "81" is not sorted, so the routes must keep the feed's order.
        assertEquals(asList("720", "2", "81"), list.stream().map(Route::getRouteID).collect(Collectors.toList()));
        assertEquals("81 - Exposition Park - Chinatown via Figueroa St", list.get(2).getName());

        Got<List<RouteDirection>> directions = new Got<>();
        BUS.getBusRouteDirections(directions, context(), "81");
        List<RouteDirection> both = directions.await();
        // getName gives the destination and getDirectionName the compass heading, in the order the
        // feed lists the directions.
        assertEquals(asList("Chinatown", "Exposition Park"), asList(both.get(0).getName(), both.get(1).getName()));
        assertEquals(asList("North", "South"), asList(both.get(0).getDirectionName(), both.get(1).getDirectionName()));
        assertEquals("81", both.get(0).getRouteIdDisplay());
        // each direction lists the route's stops in the feed's order
        for (RouteDirection direction : both) {
            assertEquals(asList("3305", "3306", "3307", "3308", "3309", "3310", "3311"),
                    direction.getStops().stream().map(Stop::getId).collect(Collectors.toList()));
        }
        Stop first = both.get(0).getStops().get(0);
        assertEquals("Figueroa / Exposition", first.getName());
        // The latitude arrives parsed as a double; 1e-9 allows only rounding of the stub's value.
        assertEquals(34.0180, first.getLatitude(), 1e-9);
        // Each stop carries the agency code of the service that loaded it.
        assertEquals("lametro", first.getAgencyApiCode());
    }

    @Test
    public void aRouteOfOneDirectionAndOneStopIsReadAsLists() {
        // the feed sends a lone object where a list holds one item
        NextBusRoute route = new Gson().fromJson("{\"route\": {\"tag\": \"96\", \"stop\": {\"tag\": \"1\"},"
                + " \"direction\": {\"tag\": \"96_0\", \"stop\": {\"tag\": \"1\"}}}}", NextBusRouteBody.class).getRoute();
        // Covers three places a lone object can appear: a route's stop, a direction, and a
        // direction's stop. Each get(0) would fail if that object were not read as a one-item
        // list.
        assertEquals("1", route.getStops().get(0).getTag());
        assertEquals("96_0", route.getDirections().get(0).getTag());
        assertEquals("1", route.getDirections().get(0).getStops().get(0).getTag());
    }

    @Test
    public void nextBusAndTrainAtAStop() {
        // Figueroa / Exposition begins line 81 towards Chinatown: 05:30 to 22:30 every 12 minutes
        Got<List<BusStopPrediction>> bus = new Got<>();
        // 3305 is the first stop of route 81 above, so buses leave here at their departure time,
        // and secondsToNext uses an offset of 0.
        BUS.getBusStopPredictions(bus, context(), "3305");
        BusStopPrediction next = bus.await().get(0);
        assertEquals("81", next.getRouteId());
        // The head sign joins the direction name and the route title with a newline.
        assertEquals("Chinatown\n81 - Exposition Park - Chinatown via Figueroa St", next.getHeadSign());
        // The stop begins the trip, so the prediction must be marked departing.
        assertTrue(next.isDeparting());
        // For example, at 10:05:00 local time, departures fall at 05:30 plus multiples of 12
        // minutes. 10:05 is 275 minutes in, so the next is at 276 minutes, 10:06, which is 60 s
        // away. The feed may then say 0, 1 or 2 minutes.
        assertMinutes(secondsToNext(departures("America/Los_Angeles", "05:30", "22:30", 12), 0, bus.now), next.getPredictionMins());

        // North Hollywood begins the Red line towards Union Station: 04:30 to 23:30 every 10 minutes
        Got<List<RailPrediction>> train = new Got<>();
        // The rail prediction goes through the static call with the agency code and stop tag, not
        // through the RAIL instance.
        TransitApiService.getNextbusTrainPredictionsForStop(train, context(), "lametro-rail", "80201");
        RailPrediction nextTrain = train.await().get(0);
        assertEquals("802", nextTrain.getRouteId());
        assertEquals("Union Station", nextTrain.getHeadSign());
        // The same check as for the bus, with a 10-minute headway starting at 04:30.
        assertMinutes(secondsToNext(departures("America/Los_Angeles", "04:30", "23:30", 10), 0, train.now),
                nextTrain.getPredictionMins());
    }

    @Test
    public void anUnknownStopGivesNoPredictions() {
        Got<List<BusStopPrediction>> bus = new Got<>();
        BUS.getBusStopPredictions(bus, context(), "99999");
        // An unknown stop reaches the loaded callback with an empty list; await would fail had the
        // error callback been called.
        assertEquals(0, bus.await().size());
    }

    @Test
    public void busAndRailAlertsOfTheAgencies() {
        Got<List<TransitAlert>> bus = new Got<>();
        BUS.getBusAlerts(bus, context());
        List<TransitAlert> busAlerts = bus.await();
        assertEquals(1, busAlerts.size());
        // Affected routes come as a list of route tags.
        assertEquals(asList("720"), busAlerts.get(0).getRoutesAffected());
        assertEquals("Line 720 stops at Wilshire / Fairfax are moved to the far side of the intersection.",
                busAlerts.get(0).getDescription());

        // the rail service returns normally and gets one alert a line
        Got<List<TransitAlert>> rail = new Got<>();
        RAIL.getRailAlerts(rail, context());
        List<TransitAlert> railAlerts = rail.await();
        // The ids are line tags, one alert per line, and the unsorted order shows that the feed's
        // order is kept.
        assertEquals(asList("802", "805", "804"), railAlerts.stream().map(TransitAlert::getId).collect(Collectors.toList()));
        assertEquals("The Pershing Square Station elevator at 5th and Hill is out of service.", railAlerts.get(1).getDescription());
    }
}
