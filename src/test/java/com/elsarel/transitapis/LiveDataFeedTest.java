/*
 * Checks the live feeds against the stub server's timetables. Each expected count or headway is
 * computed by departures, running or headway at the now of the Got that made the request, so it
 * matches the minute the stub answered for. The train test loads the standard circuit routes, then
 * the train positions, and checks the per-line counts and that each train sits on a circuit of its
 * own line and direction. The bus test counts vehicles per route, then reads the line statuses.
 * The weather test reads a known zip code and an unknown one.
 */
package com.elsarel.transitapis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsarel.transitapis.model.elsarel.DMLineStatusLine;
import com.elsarel.transitapis.model.elsarel.DMVehicleEntity;
import com.elsarel.transitapis.model.openweathermap.Weather;
import com.elsarel.transitapis.model.wmata.WmataStandardRoute;
import com.elsarel.transitapis.model.wmata.WmataTrackCircuit;
import com.elsarel.transitapis.model.wmata.WmataTrainPosition;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** Live positions, headways and weather: the DM feed, WMATA's standard routes and OpenWeatherMap. */
public class LiveDataFeedTest extends FeedTestBase {

    /**
     * The zone in which the stub's train and bus timetables are read.
     */
    private static final String NEW_YORK = "America/New_York";

    /** The next two departures of a line, minutes apart. */
    private static double headway(List<Long> departures, long now) {
        // Takes the two earliest departures at or after now. For example, with Red every 8 minutes
        // from 05:00, at 05:03 they are 05:08 and 05:16, giving 8.0. After the last run of a day,
        // the next is the first run of the following day, so the gap can be hours. Because
        // departures reaches into tomorrow, two always remain.
        List<Long> next = departures.stream().filter(start -> start >= now).sorted().limit(2).collect(Collectors.toList());
        return (next.get(1) - next.get(0)) / 60.0;
    }

    @Test
    public void trainsRunningNowSitOnTheirLinesCircuits() {
        Got<List<WmataStandardRoute>> routes = new Got<>();
        TransitApiService.getWmataStandardCircuitRoutes(routes, context(), "KEY");
        List<WmataStandardRoute> tracks = routes.await();
        assertEquals(6, tracks.size());
        WmataStandardRoute redTrack1 = tracks.get(0);
        assertEquals("RD", redTrack1.getLineCode());
        assertEquals(1, redTrack1.getTrackNum());
        // Circuits without a station code are dropped, which leaves the station order along Red
        // track 1.
        assertEquals(asList("A03", "A02", "A01", "B01", "B02", "B03"), redTrack1.getTrackCircuits().stream()
                .map(WmataTrackCircuit::getStationCode).filter(code -> code != null).collect(Collectors.toList()));

        // A new Got is used, so its now may differ from the routes request's now.
        Got<List<WmataTrainPosition>> positions = new Got<>();
        TransitApiService.getWmataTrainPositions(positions, context());
        List<WmataTrainPosition> trains = positions.await();
        // trains on the road in both directions: Red 05:00-23:30 every 8 min, 10 min a run;
        // Blue 05:10-23:20 and Silver 05:05-23:15 every 12 min, 11 min a run
        long now = positions.now;
        // The factor 2 counts both directions, which share one timetable. For example, at 12:00
        // Red trips started at 11:56 (on the road until 12:06) and 11:48 (ended 11:58), so one
        // trip runs each way and 2 RD trains are expected.
        assertEquals(2 * running(departures(NEW_YORK, "05:00", "23:30", 8), 10, now), trains.stream().filter(t -> "RD".equals(t.getLineCode())).count());
        assertEquals(2 * running(departures(NEW_YORK, "05:10", "23:20", 12), 11, now), trains.stream().filter(t -> "BL".equals(t.getLineCode())).count());
        assertEquals(2 * running(departures(NEW_YORK, "05:05", "23:15", 12), 11, now), trains.stream().filter(t -> "SV".equals(t.getLineCode())).count());
        for (WmataTrainPosition train : trains) {
            // A train passes when some track has its line code, a track number equal to the
            // train's direction number, and a circuit with the train's circuit id.
            assertTrue(train + " is off its track", tracks.stream().anyMatch(track -> track.getLineCode().equals(train.getLineCode())
                    && track.getTrackNum() == train.getDirectionNum()
                    && track.getTrackCircuits().stream().anyMatch(circuit -> circuit.getCircuitId() == train.getCircuitId())));
        }
    }

    @Test
    public void busesOnTheRoadAndTheLinesHeadways() {
        Got<List<DMVehicleEntity>> vehicles = new Got<>();
        TransitApiService.getDMVehicles(vehicles, context());
        List<DMVehicleEntity> buses = vehicles.await();
        // route 70: 05:00-23:40 every 12 min, 37 min a run; S2: 05:30-23:00 every 10 min, 30 min a run
        long now = vehicles.now;
        // Runs last longer than the headway, so trips overlap: 37 minutes at 12-minute spacing
        // puts 3 or 4 trips on the road each way during service.
        assertEquals(2 * running(departures(NEW_YORK, "05:00", "23:40", 12), 37, now),
                buses.stream().filter(bus -> "70".equals(bus.getVehicle().getTrip().getRouteId())).count());
        assertEquals(2 * running(departures(NEW_YORK, "05:30", "23:00", 10), 30, now),
                buses.stream().filter(bus -> "S2".equals(bus.getVehicle().getTrip().getRouteId())).count());

        Got<List<DMLineStatusLine>> statuses = new Got<>();
        TransitApiService.getLineStatuses(statuses, context());
        List<DMLineStatusLine> lines = statuses.await();
        // The lines must come in this order, so index 2 below is Silver.
        assertEquals(asList("RD", "BL", "SV"), lines.stream().map(DMLineStatusLine::getLine).collect(Collectors.toList()));
        DMLineStatusLine red = lines.get(0);
        assertEquals("Glenmont", red.getDirection0().getDestinationStation());
        assertEquals("Shady Grove", red.getDirection1().getDestinationStation());
        // statuses.now is used, so the gap is the one at the minute the statuses were served; by
        // day Red gives 8.0, and the delta of 0.0 demands an exact match.
        double redHeadway = headway(departures(NEW_YORK, "05:00", "23:30", 8), statuses.now);
        // Both the direction's frequency and the line average must equal the same timetable gap.
        assertEquals(redHeadway, red.getDirection0().getFrequency(), 0.0);
        assertEquals(redHeadway, red.getAverage(), 0.0);
        // Silver, direction 1, with a 12-minute timetable, so 12.0 by day.
        assertEquals(headway(departures(NEW_YORK, "05:05", "23:15", 12), statuses.now), lines.get(2).getDirection1().getFrequency(), 0.0);
    }

    @Test
    public void currentWeatherForAZipCode() {
        Got<Weather> got = new Got<>();
        TransitApiService.getCurrentWeather(got, context(), "90012", "KEY");
        Weather weather = got.await();
        // Los Angeles in data.json, in Fahrenheit
        assertEquals(72.3, weather.getMain().getTemp(), 0.0);
        assertEquals(45.0, weather.getMain().getHumidity(), 0.0);
        assertEquals(34.0614, weather.getCoord().getLat(), 0.0);
        assertEquals(0, (int) weather.getClouds().getAll());

        Got<Weather> unknown = new Got<>();
        // The stub answers this zip code with 404, and the library reports it through the error
        // callback. awaitError returns the message instead of asserting that it is null.
        TransitApiService.getCurrentWeather(unknown, context(), "00000", "KEY");
        assertEquals("Server error 404", unknown.awaitError());
    }
}
