/*
 * Exercises the WMATA-backed TransitService for bus and rail, TransitApiService's direct WMATA
 * calls, and the DM feed's arrivals and messages for the same agency. As in the OBA tests, each
 * call reports through a Got, and the test then either awaits the result list or awaits the error
 * text. Lists fetched first supply the ids used in later requests: the nearest stop's id is used
 * for its predictions and schedule. Arrival minutes are checked against departure lists built in
 * the New York zone and against the Got's now, and the DM car count is derived from the same
 * departure. One test calls with an unknown stop or a null key and expects "Server error" followed
 * by the HTTP status.
 */
package com.elsarel.transitapis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.elsarel.transitapis.model.BusStopPrediction;
import com.elsarel.transitapis.model.RailPrediction;
import com.elsarel.transitapis.model.Route;
import com.elsarel.transitapis.model.RouteDirection;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.model.TrainLine;
import com.elsarel.transitapis.model.TransitAlert;
import com.elsarel.transitapis.transitservice.TransitService;
import com.elsarel.transitapis.transitservice.TransitService.ApiType;
import com.elsarel.transitapis.transitservice.TransitService.TransitType;

import org.joda.time.LocalDateTime;
import org.junit.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** WMATA bus and rail, and the DM feed's arrivals and messages for the same agency. */
public class WmataFeedTest extends FeedTestBase {

    /**
     * Every departure list and clock conversion in this class uses this zone.
     */
    private static final String NEW_YORK = "America/New_York";
    /**
     * Unlike the OBA services, these constructors take no base URL argument.
     */
    private static final TransitService BUS = new TransitService("wmata", ApiType.WMATA, TransitType.BUS, "KEY", "wmata",
            0, "C8102E", "FFFFFF");
    /**
     * Rail uses the same agency name and key as bus; only the transit type and the remaining
     * arguments differ.
     */
    private static final TransitService RAIL = new TransitService("wmata", ApiType.WMATA, TransitType.RAIL, "KEY", "wmata",
            1, "D3083E", "FFFFFF");

    /**
     * WMATA stops are compared by id, whereas the OBA tests compare stop numbers.
     */
    private static List<String> ids(List<Stop> stops) {
        return stops.stream().map(Stop::getId).collect(Collectors.toList());
    }

    /**
     * Lists the bus routes, then requests both directions of route S2 by its id.
     */
    @Test
    public void busRoutesThenTheStopsOfEachDirection() {
        Got<List<Route>> routes = new Got<>();
        BUS.getBusRoutes(routes, context());
        List<Route> list = routes.await();
        // The route ids are the feed's own codes, with no agency prefix.
        assertEquals(asList("70", "S2"), list.stream().map(Route::getRouteID).collect(Collectors.toList()));
        // the name is what follows the first "-" of "S2 - 16TH STREET LINE"
        assertEquals(" 16TH STREET LINE", list.get(1).getName());

        // The display name keeps the space that followed the "-", because the split does not trim
        // it.
        Got<List<RouteDirection>> directions = new Got<>();
        BUS.getBusRouteDirections(directions, context(), "S2");
        List<RouteDirection> both = directions.await();
        // The first direction is the one heading toward Silver Spring, and it carries the
        // direction name NORTH.
        assertEquals(asList("SILVER SPRING STATION", "FEDERAL TRIANGLE"), asList(both.get(0).getName(), both.get(1).getName()));
        assertEquals(asList("NORTH", "SOUTH"), asList(both.get(0).getDirectionName(), both.get(1).getDirectionName()));
        assertEquals("S2", both.get(0).getRouteIdDisplay());
        List<String> north = asList("1001281", "1001640", "1001855", "1002310", "1003043");
        assertEquals(north, ids(both.get(0).getStops()));
        // The southbound stop list is the northbound list copied and then reversed, which leaves
        // north unchanged.
        List<String> south = new ArrayList<>(north);
        Collections.reverse(south);
        assertEquals(south, ids(both.get(1).getStops()));
        assertEquals("16TH ST NW + K ST NW", both.get(0).getStops().get(0).getName());
        // Each stop carries the agency code of the service that loaded it.
        assertEquals("wmata", both.get(0).getStops().get(0).getAgencyApiCode());
    }

    /**
     * Looks up stops near a point, then uses the first stop's id to request that stop's
     * predictions and its day's schedule.
     */
    @Test
    public void nearestStopThenItsNextBusAndSchedule() {
        // at 7th St and Pennsylvania Ave: 7th St and K St is 1.0 km north, every other stop further than 1.2 km
        Got<List<Stop>> nearby = new Got<>();
        // The radius of 1200 m is the cut-off against which the comment's distances are measured.
        TransitApiService.getWmataNearbyStops(nearby, context(), 38.8934, -77.0219, 1200, "KEY");
        List<Stop> stops = nearby.await();
        // The stops come back in this order, and stop 0 is the stop that the requests below use.
        assertEquals(asList("1001195", "1001390"), ids(stops));

        // the stop begins route 70 northbound: 05:00 to 23:40 every 12 minutes
        Got<List<BusStopPrediction>> predictions = new Got<>();
        BUS.getBusStopPredictions(predictions, context(), stops.get(0).getId());
        BusStopPrediction next = predictions.await().get(0);
        assertEquals("70", next.getRouteId());
        assertEquals("North to Silver Spring Station", next.getHeadSign());
        // The expected wait is the gap between predictions.now and the next departure in the
        // 05:00–23:40, 12-minute list.
        assertMinutes(secondsToNext(departures(NEW_YORK, "05:00", "23:40", 12), 0, predictions.now), next.getPredictionMins());

        Got<List<BusStopPrediction>> schedule = new Got<>();
        BUS.getBusStopSchedule(schedule, context(), stops.get(0).getId(), "2024-05-01");
        List<BusStopPrediction> day = schedule.await();
        // From 05:00 to 23:40 is 1120 minutes, which is 93 whole steps of 12 minutes with 4
        // minutes left over, so the day holds 93 + 1 = 94 departures.
        assertEquals(94, day.size());
        // The arrival times are compared as Joda local date-times, so the check looks only at
        // wall-clock time and ignores the zone offset.
        assertEquals(new LocalDateTime(2024, 5, 1, 5, 0), day.get(0).getArrivalTime().toLocalDateTime());
        // The last departure is 93 × 12 = 1116 minutes after 05:00, which is 23:36; a departure at
        // 23:48 would fall past 23:40.
        assertEquals(new LocalDateTime(2024, 5, 1, 23, 36), day.get(93).getArrivalTime().toLocalDateTime());
        assertEquals("70", day.get(0).getRouteId());
        assertEquals("North to Silver Spring Station", day.get(0).getHeadSign());
    }

    /**
     * Failed HTTP responses do not throw to the test; they reach the Got's error path as "Server
     * error " followed by the status code.
     */
    @Test
    public void anErrorStatusReachesTheErrorMethod() {
        Got<List<BusStopPrediction>> predictions = new Got<>();
        // An unknown stop id produces a 404 from both the predictions call and the schedule call.
        BUS.getBusStopPredictions(predictions, context(), "9999999");
        assertEquals("Server error 404", predictions.awaitError());
        Got<List<BusStopPrediction>> schedule = new Got<>();
        BUS.getBusStopSchedule(schedule, context(), "9999999", "2024-05-01");
        assertEquals("Server error 404", schedule.awaitError());

        // without a key the service refuses every call
        Got<List<Stop>> nearby = new Got<>();
        // A null key is passed straight through, and the nearby-stops, station-prediction and both
        // alert calls are each refused with a 401.
        TransitApiService.getWmataNearbyStops(nearby, context(), 38.8934, -77.0219, 1200, null);
        assertEquals("Server error 401", nearby.awaitError());
        Got<List<RailPrediction>> trains = new Got<>();
        TransitApiService.getWmataPredictionsForStations(trains, context(), "A03", null);
        assertEquals("Server error 401", trains.awaitError());
        Got<List<TransitAlert>> busAlerts = new Got<>();
        TransitApiService.getAlertsForWmataBus(busAlerts, context(), null, true);
        assertEquals("Server error 401", busAlerts.awaitError());
        Got<List<TransitAlert>> railAlerts = new Got<>();
        TransitApiService.getAlertsForWmataRail(railAlerts, context(), null, true);
        assertEquals("Server error 401", railAlerts.awaitError());
    }

    @Test
    public void railLinesThenTheNextTrainsAtAStation() {
        Got<List<TrainLine>> lines = new Got<>();
        RAIL.getRailLines(lines, context());
        List<TrainLine> list = lines.await();
        // The lines keep the feed's order, and their colours come back in lower case, as given.
        assertEquals(asList("RD", "BL", "SV"), list.stream().map(TrainLine::getCode).collect(Collectors.toList()));
        assertEquals(asList("Red", "Blue", "Silver"), list.stream().map(TrainLine::getName).collect(Collectors.toList()));
        assertEquals(asList("d3083e", "0094d8", "9c9e9b"), list.stream().map(TrainLine::getColor).collect(Collectors.toList()));

        // Dupont Circle begins the Red line towards Glenmont: 05:00 to 23:30 every 8 minutes
        List<Long> red = departures(NEW_YORK, "05:00", "23:30", 8);
        Got<List<RailPrediction>> wmata = new Got<>();
        // A03 is the station code for Dupont Circle, the station named in the comment above.
        TransitApiService.getWmataPredictionsForStations(wmata, context(), "A03", "KEY");
        RailPrediction next = wmata.await().get(0);
        assertEquals("RD", next.getRouteId());
        assertEquals("Glenmont", next.getHeadSign());
        // The WMATA station feed and the DM feed are checked against the same departure list, each
        // measured from its own Got's now.
        assertMinutes(secondsToNext(red, 0, wmata.now), next.getPredictionMins());

        // the DM feed names the line and the destination in full
        Got<List<RailPrediction>> dm = new Got<>();
        // The DM arrivals are requested by the agency name and the same station code.
        TransitApiService.getDMArrivalsForRail(dm, context(), "wmata", "A03");
        RailPrediction arrival = dm.await().get(0);
        assertEquals("RD", arrival.getRouteId());
        assertEquals("Glenmont", arrival.getHeadSign());
        // The seconds to the next departure are kept so that they can also fix which train the car
        // count is checked against.
        long seconds = secondsToNext(red, 0, dm.now);
        assertMinutes(seconds, arrival.getPredictionMins());
        // trains of even number in the day run with 8 cars, the others with 6
        LocalTime leaves = Instant.ofEpochSecond(dm.now + seconds).atZone(ZoneId.of(NEW_YORK)).toLocalTime();
        // This is the train's index within the day: a train leaving at 05:16 is number 16 / 8 = 2,
        // so 8 cars; one leaving at 05:24 is number 3, so 6 cars.
        long number = Duration.between(LocalTime.of(5, 0), leaves).toMinutes() / 8;
        assertEquals(number % 2 == 0 ? 8 : 6, arrival.getCarCount());
    }

    @Test
    public void alertsInForceKeepTheLinesTheyAffect() {
        Got<List<TransitAlert>> bus = new Got<>();
        // Only one bus alert is in force, and the routes it lists are route codes such as "70".
        BUS.getBusAlerts(bus, context());
        List<TransitAlert> busAlerts = bus.await();
        assertEquals(1, busAlerts.size());
        assertEquals("70-1", busAlerts.get(0).getId());
        assertEquals("Detour", busAlerts.get(0).getType());
        assertEquals(asList("70"), busAlerts.get(0).getRoutesAffected());

        // the Silver line keeps its code SV
        Got<List<TransitAlert>> rail = new Got<>();
        RAIL.getRailAlerts(rail, context());
        List<TransitAlert> railAlerts = rail.await();
        // The alerts come in feed order, each with an id made from its lines and a number.
        assertEquals(asList("SV-BL-1", "RD-1"), railAlerts.stream().map(TransitAlert::getId).collect(Collectors.toList()));
        // The WMATA call lists the affected lines as BL then SV, whereas the DM messages below
        // list them as SV then BL.
        assertEquals(asList("BL", "SV"), railAlerts.get(0).getRoutesAffected());
        assertEquals(asList("RD"), railAlerts.get(1).getRoutesAffected());
        // The date comes back as a local date-time string with no zone or offset.
        assertEquals("2024-05-01T08:05:00", railAlerts.get(0).getDate());

        // the DM feed's messages of one mode, its escaped line breaks turned into real ones
        Got<List<TransitAlert>> messages = new Got<>();
        // The "RAIL" argument picks the mode, so only rail messages are returned.
        TransitApiService.getDMMessages(messages, context(), "RAIL");
        List<TransitAlert> dm = messages.await();
        assertEquals(asList("SV-BL-1", "RD-1"), dm.stream().map(TransitAlert::getId).collect(Collectors.toList()));
        assertEquals(asList("SV", "BL"), dm.get(0).getRoutesAffected());
        // The description's escaped line break has become a real newline that separates the two
        // sentences.
        assertEquals("Silver and Blue Line trains are single tracking between Rosslyn and Foggy Bottom.\n"
                + "Expect delays of up to 10 minutes.", dm.get(0).getDescription());
    }
}
