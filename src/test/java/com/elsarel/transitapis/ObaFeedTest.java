/*
 * Checks the OneBusAway-backed TransitService calls and TransitApiService's stop lookups against
 * fixed feed data, for one bus agency and one rail agency that share a base URL. Each call is
 * handed a Got as its callback together with context(), and the test blocks on await() for the
 * delivered list. Route and line lists come first, and their ids feed the direction and station
 * requests, so the calls within a test run in that order. Time-dependent answers are not compared
 * with fixed values: they are checked against departure times built from the stated schedule and
 * against the instant the Got holds in now.
 */
package com.elsarel.transitapis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsarel.transitapis.model.BusStopPrediction;
import com.elsarel.transitapis.model.Route;
import com.elsarel.transitapis.model.RouteDirection;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.model.TrainLine;
import com.elsarel.transitapis.transitservice.TransitService;
import com.elsarel.transitapis.transitservice.TransitService.ApiType;
import com.elsarel.transitapis.transitservice.TransitService.TransitType;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** OneBusAway: the lametro bus agency and the rail agency 55. */
public class ObaFeedTest extends FeedTestBase {

    /**
     * Both services and STOPS_FOR_LOCATION are built on this one root, so the nearby-stop calls
     * reach the same server as the route and line calls.
     */
    private static final String BASE_URL = "https://api.transit.example";
    private static final String STOPS_FOR_LOCATION = BASE_URL + "/api/where/stops-for-location.json";
    /**
     * The fifth argument is the agency code the requests use, so bus routes come back prefixed
     * with "lametro_" and their stops report "lametro" as their agency.
     */
    private static final TransitService BUS = new TransitService("lametro", ApiType.OBA, TransitType.BUS, "KEY", "lametro",
            0, "E0531F", "FFFFFF", true, BASE_URL);
    /**
     * This service uses the agency "55", and its line codes come back as "55_801" and upward.
     */
    private static final TransitService RAIL = new TransitService("lametro-rail", ApiType.OBA, TransitType.RAIL, "KEY", "55",
            1, "0072BC", "FFFFFF", true, BASE_URL);
    // line 720 in data.json
    private static final List<String> LINE_720_STOPS = asList("13560", "13561", "13562", "13563", "13564", "13565", "13566", "13567", "13568");

    /**
     * Directions are compared by stop number, not by id, so the expected lists are plain stop
     * numbers such as "13560".
     */
    private static List<String> numbers(List<Stop> stops) {
        return stops.stream().map(Stop::getStopNumber).collect(Collectors.toList());
    }

    /**
     * Requests the agency's routes first, then uses the first route's id to request both of its
     * directions.
     */
    @Test
    public void routesOfTheAgencyThenTheStopsOfEachDirectionInOrder() {
        Got<List<Route>> routes = new Got<>();
        BUS.getBusRoutes(routes, context());
        List<Route> list = routes.await();
        // The display id is the bare number, while getRouteID on the next line carries the agency
        // prefix.
        assertEquals(asList("720", "2", "81"), list.stream().map(Route::getRouteDisplayId).collect(Collectors.toList()));
        assertEquals("lametro_720", list.get(0).getRouteID());
        assertEquals("720 - Santa Monica - Downtown LA via Wilshire Bl", list.get(0).getName());

        Got<List<RouteDirection>> directions = new Got<>();
        BUS.getBusRouteDirections(directions, context(), list.get(0).getRouteID());
        List<RouteDirection> both = directions.await();
        // Route 720 has exactly two directions, and each is checked against LINE_720_STOPS.
        assertEquals(2, both.size());
        assertEquals("Downtown LA", both.get(0).getName());
        assertEquals("720", both.get(0).getRouteIdDisplay());
        assertEquals(LINE_720_STOPS, numbers(both.get(0).getStops()));
        assertEquals("Santa Monica", both.get(1).getName());
        // Collections.reverse on an asList would reorder the shared constant in place, so the
        // constant is copied before it is reversed; the second direction expects 13568 down to
        // 13560.
        List<String> reversed = new ArrayList<>(LINE_720_STOPS);
        Collections.reverse(reversed);
        assertEquals(reversed, numbers(both.get(1).getStops()));
        assertEquals("Wilshire / Ocean", both.get(0).getStops().get(0).getName());
        // Each stop in a direction carries the agency code of the service that loaded it.
        assertEquals("lametro", both.get(0).getStops().get(0).getAgencyApiCode());
    }

    /**
     * Rail lines are listed first, and the second line's code is then passed back to request that
     * line's directions and stations.
     */
    @Test
    public void railLinesThenTheStationsOfALine() {
        Got<List<TrainLine>> lines = new Got<>();
        RAIL.getRailLines(lines, context());
        List<TrainLine> list = lines.await();
        // The order is the order in which the feed lists the lines, and each code keeps its "55_"
        // agency prefix.
        assertEquals(asList("55_801", "55_802", "55_803", "55_804", "55_805", "55_806"),
                list.stream().map(TrainLine::getCode).collect(Collectors.toList()));
        assertEquals("Metro Red Line", list.get(1).getName());
        assertEquals("E3131B", list.get(1).getColor());

        // the line's id reaches the request as the route id
        Got<List<RouteDirection>> directions = new Got<>();
        RAIL.getRailLineDirections(directions, context(), list.get(1).getCode());
        List<RouteDirection> both = directions.await();
        // The first direction runs toward Union Station, and its stations are the list checked
        // next.
        assertEquals(asList("Union Station", "North Hollywood"), asList(both.get(0).getName(), both.get(1).getName()));
        List<Stop> stations = both.get(0).getStops();
        assertEquals(asList("80201", "80203", "80204", "80206", "80208", "80209", "80210", "80211", "80212", "80213", "80214"),
                numbers(stations));
        // The display id drops the "55_" prefix, so "55_802" shows as "802".
        assertEquals("802", both.get(0).getRouteIdDisplay());
        // 7th Street / Metro Center is on the Red and the Purple line: the requested line's colour first
        assertEquals(asList("E3131B", "A05DA5"), new ArrayList<>(stations.get(7).getStationLineList()));
    }

    /**
     * The stop is the first stop of route 720, so both its live arrivals and its day's schedule
     * can be derived from a single pattern of departures.
     */
    @Test
    public void nextArrivalsAndTheScheduleOfAStop() {
        // Wilshire / Ocean begins line 720 towards Downtown LA: 05:00 to 23:00 every 10 minutes
        Got<List<BusStopPrediction>> predictions = new Got<>();
        BUS.getBusStopPredictions(predictions, context(), "13560");
        List<BusStopPrediction> next = predictions.await();
        assertEquals("720", next.get(0).getRouteId());
        assertEquals("Downtown LA", next.get(0).getHeadSign());
        // The expected wait is the gap between predictions.now and the next departure in the list
        // built from 05:00 to 23:00 every 10 minutes; assertMinutes compares that gap with the
        // minutes the prediction reports.
        assertMinutes(secondsToNext(departures("America/Los_Angeles", "05:00", "23:00", 10), 0, predictions.now),
                next.get(0).getPredictionMins());

        Got<List<BusStopPrediction>> schedule = new Got<>();
        // The schedule is requested for one fixed service day, given as an ISO date string.
        BUS.getBusStopSchedule(schedule, context(), "13560", "2024-05-01");
        List<BusStopPrediction> day = schedule.await();
        // From 05:00 to 23:00 is 18 hours, or 108 ten-minute steps, so the day holds 108 + 1 = 109
        // departures.
        assertEquals(109, day.size());
        // The first departure is 05:00 Los Angeles time on the requested day, converted to epoch
        // seconds so it can be compared with the millisecond arrival times.
        long first = LocalDate.parse("2024-05-01").atTime(5, 0).atZone(ZoneId.of("America/Los_Angeles")).toEpochSecond();
        assertEquals(first * 1000, day.get(0).getArrivalTime().getMillis());
        // The last departure, at index 108, comes 18 × 3600 seconds after the first, which is
        // 23:00 the same day.
        assertEquals((first + 18 * 3600) * 1000, day.get(108).getArrivalTime().getMillis());
        assertEquals("720", day.get(0).getRouteId());
        // The schedule's head sign is checked with its own casing, which differs from the
        // "Downtown LA" expected in the predictions above.
        assertEquals("Downtown La", day.get(0).getHeadSign());
    }

    /**
     * Checks two uses of the stops-for-location endpoint: a point-and-radius query sorted nearest
     * first, and a query narrowed by a name.
     */
    @Test
    public void nearbyStopsNearestFirstAndStopsFoundByName() {
        // beside Sunset / Vine: Sunset / La Brea is 1.3 km west, Sunset / Western 1.9 km east
        Got<List<Stop>> nearby = new Got<>();
        // The radius is in metres: 2000 m takes in the stops 1.3 km and 1.9 km away.
        TransitApiService.getObaNearbyStops(nearby, context(), 34.0980, -118.3300, 2000, STOPS_FOR_LOCATION, "KEY");
        List<Stop> stops = nearby.await();
        // The stops come back nearest first; 1631 is the stop beside the point.
        assertEquals(asList("1631", "1630", "1632"), stops.stream().map(Stop::getId).collect(Collectors.toList()));
        assertEquals("Sunset / Vine", stops.get(0).getName());
        // miles to one decimal
        assertEquals(0.2, stops.get(0).getDistanceFromLocation().doubleValue(), 0.0);
        assertEquals(0.8, stops.get(1).getDistanceFromLocation().doubleValue(), 0.0);
        assertEquals(1.2, stops.get(2).getDistanceFromLocation().doubleValue(), 0.0);

        // the search screen's call: the whole county around downtown
        Got<List<Stop>> found = new Got<>();
        // The radius of 321869 m, about 322 km, reaches well beyond the county, so the name
        // "Figueroa" is the only thing that narrows the result.
        TransitApiService.getObaNearbyStopsWithQuery(found, context(), 34.052234, -118.243685, 321869, "Figueroa",
                STOPS_FOR_LOCATION, "KEY");
        List<Stop> named = found.await();
        // The ids are sorted before the comparison, so only which stops match is checked, not the
        // order they come in.
        assertEquals(asList("3305", "3306", "3307", "3308", "3309"),
                named.stream().map(Stop::getId).sorted().collect(Collectors.toList()));
        // Every match has to begin with the searched street and belong to the bus agency.
        assertTrue(named.stream().allMatch(s -> s.getName().startsWith("Figueroa / ") && "lametro".equals(s.getAgencyApiCode())));
    }
}
