package com.elsarel.transitapis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.elsarel.transitapis.model.BusStopPrediction;
import com.elsarel.transitapis.model.RailPrediction;
import com.elsarel.transitapis.model.Route;
import com.elsarel.transitapis.model.RouteDirection;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.model.TrainLine;
import com.elsarel.transitapis.model.TransitAlert;
import com.elsarel.transitapis.model.elsarel.DMLineStatusLine;
import com.elsarel.transitapis.model.elsarel.DMVehicleEntity;
import com.elsarel.transitapis.model.openweathermap.Weather;
import com.elsarel.transitapis.model.wmata.WmataStandardRoute;
import com.elsarel.transitapis.model.wmata.WmataTrainPosition;
import com.obmevo.android.lametro.AppTestSupport;

import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's calls as a caller makes them, answered by the stub server on 127.0.0.1; expected
 * values come from stubs/stubserver/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {

    @ClassRule
    public static final AppTestSupport.StubServerRule server = new AppTestSupport.StubServerRule();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Trips of a route leave its first stop every headway minutes from first to last (local time of
     * zone, as data.json gives them); their starts from yesterday to tomorrow, in epoch seconds.
     */
    static List<Long> departures(String zone, String first, String last, int headway) {
        ZoneId z = ZoneId.of(zone);
        long span = Duration.between(LocalTime.parse(first), LocalTime.parse(last)).toMinutes();
        List<Long> starts = new ArrayList<>();
        for (LocalDate day = LocalDate.now(z).minusDays(1); !day.isAfter(LocalDate.now(z).plusDays(1)); day = day.plusDays(1)) {
            for (long minute = 0; minute <= span; minute += headway) {
                starts.add(day.atTime(LocalTime.parse(first)).atZone(z).toEpochSecond() + 60 * minute);
            }
        }
        return starts;
    }

    /** Seconds from now to the next call made offset minutes after a departure. */
    static long secondsToNext(List<Long> departures, int offset, long now) {
        return departures.stream().mapToLong(start -> start + 60L * offset).filter(t -> t >= now).min().getAsLong() - now;
    }

    /** Trips taking run minutes that are on the road at now. */
    static long running(List<Long> departures, int run, long now) {
        return departures.stream().filter(start -> start <= now && now < start + 60L * run).count();
    }

    /** Whole minutes as the feeds give them are within a minute of the exact time left. */
    static void assertMinutes(long seconds, double minutes) {
        assertEquals(seconds / 60.0, minutes, 1.0);
    }

    /**
     * Listener for any of the library's calls: keeps what the callback delivered. The stub's
     * timetable changes only on whole minutes, so a request is not made in a minute's last seconds
     * and now is the time the stub answered for.
     */
    @SuppressWarnings("unchecked")
    static final class Got<T> implements TransitApiService.BusRoutesListener, TransitApiService.BusRouteDetailsListener,
            TransitApiService.BusStopsListener, TransitApiService.BusStopPredictionsListener,
            TransitApiService.BusStopScheduleListener, TransitApiService.RailLinesListener,
            TransitApiService.RailStationPredictionsListener, TransitApiService.WeatherListener,
            TransitApiService.AlertsListener, TransitApiService.TrainPositionsListener,
            TransitApiService.StandardCircuitRoutesListener, TransitApiService.VehiclesListener,
            TransitApiService.LineStatusesListener {

        final long now;
        private volatile boolean done;
        private volatile Object value;
        private volatile String error;

        Got() {
            long inMinute = System.currentTimeMillis() % 60000;
            if (inMinute > 50000) {
                sleep(60000 - inMinute + 200);
            }
            now = System.currentTimeMillis() / 1000;
        }

        /** What the loaded method got; fails on the error method or after 10 s. */
        T await() {
            String error = awaitError();
            assertNull("listener got an error", error);
            return (T) value;
        }

        String awaitError() {
            AppTestSupport.until("the listener", () -> done);
            return error;
        }

        private void loaded(Object value) {
            this.value = value;
            done = true;
        }

        private void failed(String error) {
            this.error = error;
            done = true;
        }

        private static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        @Override public void onRoutesLoaded(List<Route> routes) { loaded(routes); }
        @Override public void onRoutesError(String error) { failed(error); }
        @Override public void onRouteDetailsLoaded(List<RouteDirection> routeDirections) { loaded(routeDirections); }
        @Override public void onRouteDetailsError(String error) { failed(error); }
        @Override public void onBusStopsLoaded(List<Stop> stops) { loaded(stops); }
        @Override public void onBusStopsError(String error) { failed(error); }
        @Override public void onBusPredictionsLoaded(List<BusStopPrediction> predictions) { loaded(predictions); }
        @Override public void onBusPredictionsError(String error) { failed(error); }
        @Override public void onBusScheduleLoaded(List<BusStopPrediction> predictions) { loaded(predictions); }
        @Override public void onBusScheduleError(String error) { failed(error); }
        @Override public void onRailLinesLoaded(List<TrainLine> lines) { loaded(lines); }
        @Override public void onRailLinesError(String error) { failed(error); }
        @Override public void onRailPredictionsLoaded(List<RailPrediction> predictions) { loaded(predictions); }
        @Override public void onRailPredictionsError(String error) { failed(error); }
        @Override public void onWeatherLoaded(Weather weather) { loaded(weather); }
        @Override public void onWeatherError(String error) { failed(error); }
        @Override public void onAlertsLoaded(List<? extends TransitAlert> alerts) { loaded(alerts); }
        @Override public void onAlertsError(String error) { failed(error); }
        @Override public void onTrainPositionsLoaded(List<WmataTrainPosition> trainPositions) { loaded(trainPositions); }
        @Override public void onTrainPositionsError(String error) { failed(error); }
        @Override public void onStandardCircuitRoutesLoaded(List<WmataStandardRoute> standardRoutes) { loaded(standardRoutes); }
        @Override public void onStandardCircuitRoutesError(String error) { failed(error); }
        @Override public void onVehiclesLoaded(List<DMVehicleEntity> vehicles) { loaded(vehicles); }
        @Override public void onVehiclesError(String error) { failed(error); }
        @Override public void onLineStatusesLoaded(List<DMLineStatusLine> lines) { loaded(lines); }
        @Override public void onLineStatusesError(String error) { failed(error); }
    }
}
