/*
 * Stub transit server for local runs and tests (not any agency's service). One small HTTP server
 * on 127.0.0.1 that answers what the app and its transit library ask of WMATA, the NextBus public
 * JSON feed, OneBusAway, the DM feed, OpenWeatherMap, Google Directions and Street View, in the
 * JSON shapes their model classes read, plus the place search of the Places stand-in
 * (GET /places?query=TEXT). Requests keep their original path and query; only scheme, host and
 * port point here. Every answer is computed from the request and the data set beside this file
 * (stubserver/data.json on the class path): stop times come from each route's first and last
 * departure, headway and minutes from its first stop, counted in the agency's time zone.
 * In a test: StubServer.start(), url(), stop(). Alone: java stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;

/**
 * Loads data.json once, links it, and then answers each request through one path: handle parses
 * the query into a case-insensitive map and reads the clock, answer picks the service by path, and
 * each service method builds nested LinkedHashMaps with obj and map that json turns into bytes.
 * All times come from the shared timetable helpers (trips, nextVisits, visitsOn, running, spot),
 * so the different feeds agree with one another for the same moment; any RuntimeException in a
 * service method becomes a 500 carrying the exception text.
 */
public class StubServer {
    private static final long DAY = 86400;
    /** Seconds a vehicle counts as standing at a stop after its time there. */
    private static final long DWELL = 30;
    /** Arrivals listed per route and direction at a stop. */
    private static final int PER_DIRECTION = 3;
    private static final double WALK_METERS_PER_SECOND = 1.3;
    private static final double MAX_WALK_METERS = 1500;
    private static final List<Object> EMPTY = Collections.emptyList();
    private static final Pattern DM_ARRIVALS = Pattern.compile("/api/transits/([^/]+)/stops/([^/]+)/arrivals");
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Data data;
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        InputStream in = Objects.requireNonNull(StubServer.class.getResourceAsStream("/stubserver/data.json"),
                "stubserver/data.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        data.link();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 with a free port. */
    public static StubServer start() {
        try {
            return new StubServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            reply = answer(uri.getPath(), query(uri.getRawQuery()), System.currentTimeMillis() / 1000);
        } catch (RuntimeException e) {
            reply = json(500, obj("error", e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(String path, Map<String, String> q, long now) {
        // Only the api_key query parameter counts, so a key sent as the api_key header, which
        // WMATA also accepts, still gets this 401 here.
        if (path.contains(".svc/") && q.get("api_key") == null) return json(401, obj("message", "Access denied due to missing subscription key."));
        // OneBusAway's key parameter is not checked here, where its public servers refuse a
        // request without one.
        if (path.startsWith("/api/where/")) return oba(path.substring("/api/where/".length()), q, now);
        if (path.startsWith("/StationPrediction.svc/json/GetPrediction/")) {
            return wmataRailPredictions(path.substring(path.lastIndexOf('/') + 1), now);
        }
        Matcher arrivals = DM_ARRIVALS.matcher(path);
        if (arrivals.matches()) return dmArrivals(arrivals.group(1), arrivals.group(2), now);
        switch (path) {
            case "/service/publicJSONFeed": return nextbus(q, now);
            case "/Bus.svc/json/jRoutes": return wmataRoutes();
            case "/Bus.svc/json/jRouteDetails": return wmataRouteDetails(q.get("RouteID"));
            case "/Bus.svc/json/jStops": return wmataStops(q);
            case "/NextBusService.svc/json/jPredictions": return wmataBusPredictions(q.get("StopID"), now);
            case "/Bus.svc/json/jStopSchedule": return wmataSchedule(q.get("StopID"), q.get("Date"), now);
            case "/Rail.svc/json/jLines": return wmataLines();
            case "/Incidents.svc/json/BusIncidents": return wmataIncidents("BUS");
            case "/Incidents.svc/json/Incidents": return wmataIncidents("RAIL");
            case "/TrainPositions/StandardRoutes": return wmataStandardRoutes();
            case "/api/lineStatuses/linestatus": return dmLineStatuses(now);
            case "/api/messages": return dmMessages();
            case "/api/realtimeBusVehicleInfos/test": return dmVehicles(now);
            case "/api/liveTrainPositionsDirects/gettrainpositions": return dmTrainPositions(now);
            case "/data/2.5/weather": return weather(q.get("zip"));
            case "/maps/api/directions/json": return directions(q, now);
            case "/maps/api/streetview": return streetView(q.get("size"));
            case "/places": return places(q.get("query"));
            default: return json(404, obj("error", "no such endpoint: " + path));
        }
    }

    // ---------------------------------------------------------------- OneBusAway

    /**
     * Methods routes-for-agency, stops-for-route, arrivals-and-departures-for-stop and schedule-for-stop
     * (ids OBA style or bare codes), and stops-for-location, which gives bus stops only: its callers ask
     * the bus server, and their callbacks label every stop with the first agency of the references.
     */
    private Reply oba(String rest, Map<String, String> q, long now) {
        String method = rest.replaceFirst("(/.*)?\\.json$", "");
        String id = rest.contains("/") ? rest.substring(rest.indexOf('/') + 1).replaceFirst("\\.json$", "") : "";
        switch (method) {
            case "routes-for-agency": {
                Agency a = agency(x -> x.oba && x.id.equals(id));
                if (a == null) return obaError(404, "resource not found", now);
                List<RouteData> routes = routes(a, null);
                return obaOk(now, obj("limitExceeded", false, "list", map(routes, this::obaRoute),
                        "references", references(Collections.emptyList(), routes)));
            }
            case "stops-for-route": {
                RouteData r = data.routes.stream().filter(x -> x.agencyData.oba
                        && (x.id().equalsIgnoreCase(id) || x.shortName.equalsIgnoreCase(id))).findFirst().orElse(null);
                if (r == null) return obaError(404, "resource not found", now);
                List<Object> groups = new ArrayList<>();
                for (int dir = 0; dir < 2; dir++) {
                    groups.add(obj("id", String.valueOf(dir),
                            "name", obj("name", r.headsigns[dir], "names", singletonList(r.headsigns[dir]), "type", "destination"),
                            "stopIds", map(r.stopList(dir), StopData::id), "polylines", EMPTY, "subGroups", EMPTY));
                }
                // Polylines are always empty, where OneBusAway sends each direction's encoded
                // shape, so code drawing them gets no line.
                return obaOk(now, obj("entry", obj("routeId", r.id(), "stopIds", map(r.stopList(0), StopData::id), "polylines", EMPTY,
                                "stopGroupings", singletonList(obj("type", "direction", "ordered", true, "stopGroups", groups))),
                        "references", references(r.stopList(0), singletonList(r))));
            }
            case "arrivals-and-departures-for-stop": {
                StopData s = obaStop(id);
                if (s == null) return obaError(404, "resource not found", now);
                return obaOk(now, obj("entry", obj("stopId", s.id(), "arrivalsAndDepartures", map(nextVisits(s, now), this::obaArrival),
                                "nearbyStopIds", EMPTY, "situationIds", EMPTY),
                        "references", references(singletonList(s), Collections.emptyList())));
            }
            case "schedule-for-stop": {
                StopData s = obaStop(id);
                LocalDate date = s == null ? null : date(q.get("date"), s.agencyData.zone, now);
                if (s == null) return obaError(404, "resource not found", now);
                if (date == null) return obaError(400, "date must be yyyy-MM-dd", now);
                List<Object> schedules = new ArrayList<>();
                for (RouteData r : s.routes) {
                    List<Object> directions = new ArrayList<>();
                    for (int dir = 0; dir < 2; dir++) {
                        String headsign = r.headsigns[dir];
                        List<Visit> visits = visitsOn(s, r, dir, date);
                        if (visits.isEmpty()) continue;
                        // Every date runs the same timetable, so serviceId is a fixed
                        // agency-plus-_DAILY value rather than the id of a service calendar.
                        directions.add(obj("tripHeadsign", headsign, "scheduleFrequencies", EMPTY, "scheduleStopTimes", map(visits, v -> obj(
                                "arrivalTime", v.time * 1000, "departureTime", v.time * 1000, "serviceId", r.agency + "_DAILY",
                                "tripId", v.trip.id(), "stopHeadsign", headsign))));
                    }
                    schedules.add(obj("routeId", r.id(), "stopRouteDirectionSchedules", directions));
                }
                return obaOk(now, obj("entry", obj("date", date.atStartOfDay(s.agencyData.zone).toEpochSecond() * 1000,
                                "stopId", s.id(), "stopRouteSchedules", schedules),
                        "references", references(singletonList(s), Collections.emptyList())));
            }
            case "stops-for-location": {
                Double lat = number(q.get("lat")), lon = number(q.get("lon")), radius = number(q.get("radius"));
                if (lat == null || lon == null) return obaError(400, "lat and lon are required", now);
                String text = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                List<StopData> stops = near(lat, lon, radius == null ? 500 : radius, s -> s.agencyData.oba && bus(s)
                        && (s.code.equalsIgnoreCase(text) || s.name.toLowerCase(Locale.ROOT).contains(text)));
                return obaOk(now, obj("limitExceeded", false, "outOfRange", false, "list", map(stops, this::obaStop),
                        "references", references(stops, Collections.emptyList())));
            }
            default:
                return obaError(404, "unknown method " + method, now);
        }
    }

    private StopData obaStop(String id) {
        return data.stops.stream().filter(s -> s.agencyData.oba && (s.id().equalsIgnoreCase(id) || s.code.equalsIgnoreCase(id)))
                .findFirst().orElse(null);
    }

    private static Reply obaOk(long now, Object data) {
        return json(200, obj("code", 200, "currentTime", now * 1000, "text", "OK", "version", 2, "data", data));
    }

    private static Reply obaError(int code, String text, long now) {
        return json(code, obj("code", code, "currentTime", now * 1000, "text", text, "version", 2));
    }

    /** The agencies, routes and stops that a list of stops and routes refers to, the stops' agencies first. */
    private Map<String, Object> references(Collection<StopData> stops, Collection<RouteData> routes) {
        Set<RouteData> allRoutes = new LinkedHashSet<>(routes);
        stops.forEach(s -> allRoutes.addAll(s.routes));
        Set<Agency> agencies = new LinkedHashSet<>();
        stops.forEach(s -> agencies.add(s.agencyData));
        allRoutes.forEach(r -> agencies.add(r.agencyData));
        return obj("agencies", map(agencies, a -> obj("id", a.id, "name", a.name, "timezone", a.timeZone, "lang", "en")),
                "routes", map(allRoutes, this::obaRoute), "stops", map(stops, this::obaStop), "trips", EMPTY, "situations", EMPTY);
    }

    private Map<String, Object> obaRoute(RouteData r) {
        return obj("id", r.id(), "agencyId", r.agency, "shortName", r.shortName, "longName", r.longName,
                "type", r.vehicle.equals("BUS") ? 3 : r.vehicle.equals("SUBWAY") ? 1 : 0, "color", r.color, "textColor", r.textColor);
    }

    private Map<String, Object> obaStop(StopData s) {
        return obj("id", s.id(), "code", s.code, "name", s.name, "lat", s.lat, "lon", s.lon, "locationType", 0,
                "routeIds", map(s.routes, RouteData::id));
    }

    private Map<String, Object> obaArrival(Visit v) {
        Trip t = v.trip;
        RouteData r = t.route;
        long ms = v.time * 1000;
        // Predicted times always equal the scheduled ones and predicted is always true, so no
        // vehicle is ever early or late here.
        return obj("routeId", r.id(), "routeShortName", r.shortName, "routeLongName", r.longName, "tripId", t.id(),
                "tripHeadsign", r.headsigns[t.dir], "stopId", v.stop().id(), "stopSequence", v.index,
                "serviceDate", t.date.atStartOfDay(r.agencyData.zone).toEpochSecond() * 1000,
                "scheduledArrivalTime", ms, "scheduledDepartureTime", ms, "predictedArrivalTime", ms, "predictedDepartureTime", ms,
                "predicted", true, "status", "default", "vehicleId", r.agency + "_" + t.vehicle());
    }

    // ---------------------------------------------------------------- NextBus

    /** Commands routeList, routeConfig, predictions (by stopId, the stop code) and messages; agency a is an agency's nextbus tag. */
    private Reply nextbus(Map<String, String> q, long now) {
        Agency a = agency(x -> x.nextbus != null && x.nextbus.equals(q.get("a")));
        if (a == null) return nextbusError("Agency parameter \"a=" + q.get("a") + "\" is not valid.");
        String command = q.getOrDefault("command", "");
        switch (command) {
            case "routeList":
                return json(200, obj("route", map(routes(a, null), r -> obj("tag", r.shortName, "title", r.longName))));
            case "routeConfig": {
                RouteData r = route(a, q.get("r"));
                if (r == null) return nextbusError("Could not get route \"" + q.get("r") + "\" for agency tag \"" + a.nextbus + "\".");
                List<Object> directions = new ArrayList<>();
                for (int dir = 0; dir < 2; dir++) {
                    directions.add(obj("tag", r.shortName + "_" + dir, "title", r.headsigns[dir], "name", title(r.directions[dir]),
                            "useForUI", "true", "stop", map(r.stopList(dir), s -> obj("tag", s.code))));
                }
                return json(200, obj("route", obj("tag", r.shortName, "title", r.longName, "color", r.color, "oppositeColor", r.textColor,
                        "stop", map(r.stopList(0), s -> obj("tag", s.code, "title", s.name, "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lon),
                                "stopId", s.code)),
                        "direction", directions)));
            }
            case "predictions": {
                StopData s = stop(a, q.get("stopId"));
                if (s == null) return nextbusError("stopId=" + q.get("stopId") + " is not valid for agency " + a.nextbus + ".");
                List<Visit> visits = nextVisits(s, now);
                List<Object> predictions = new ArrayList<>();
                for (RouteData r : s.routes) {
                    List<Object> directions = new ArrayList<>();
                    for (int dir = 0; dir < 2; dir++) {
                        int d = dir;
                        List<Object> times = visits.stream().filter(v -> v.trip.route == r && v.trip.dir == d).map(v -> obj(
                                "epochTime", String.valueOf(v.time * 1000), "seconds", String.valueOf(v.time - now),
                                "minutes", String.valueOf((v.time - now) / 60), "isDeparture", String.valueOf(v.index == 0),
                                "dirTag", r.shortName + "_" + d, "vehicle", v.trip.vehicle(), "block", v.trip.vehicle(), "tripTag", v.trip.id()))
                                .collect(toList());
                        if (!times.isEmpty()) directions.add(obj("title", r.headsigns[dir], "prediction", oneOrMany(times)));
                    }
                    // A route with no coming calls has its direction left out (Gson drops the
                    // null), where the NextBus feed instead gives dirTitleBecauseNoPredictions.
                    predictions.add(obj("agencyTitle", a.name, "routeTitle", r.longName, "routeTag", r.shortName, "stopTitle", s.name,
                            "stopTag", s.code, "direction", directions.isEmpty() ? null : oneOrMany(directions)));
                }
                return json(200, obj("predictions", oneOrMany(predictions)));
            }
            case "messages": {
                List<Object> routes = new ArrayList<>();
                for (Alert alert : alerts(a, null)) {
                    for (String tag : alert.routes) {
                        routes.add(obj("tag", tag, "message", obj("id", alert.id, "text", alert.text, "priority", "Normal", "sendToBuses", "false")));
                    }
                }
                return json(200, obj("route", routes));
            }
            default:
                return nextbusError("Command \"" + command + "\" is not valid.");
        }
    }

    private static Reply nextbusError(String text) {
        return json(200, obj("Error", obj("content", text, "shouldRetry", "false")));
    }

    /** The feed gives an object for one item and an array for several. */
    private static Object oneOrMany(List<Object> items) {
        return items.size() == 1 ? items.get(0) : items;
    }

    // ---------------------------------------------------------------- WMATA

    private Agency wmata() {
        return agency(a -> a.wmata);
    }

    private Reply wmataRoutes() {
        return json(200, obj("Routes", map(routes(wmata(), false), r -> obj("RouteID", r.shortName, "Name", r.longName,
                "LineDescription", r.longName.substring(r.longName.indexOf('-') + 1).trim()))));
    }

    private Reply wmataRouteDetails(String routeId) {
        RouteData r = route(wmata(), routeId);
        if (r == null || r.rail()) return wmataError("RouteID " + routeId + " is not valid.");
        Map<String, Object> detail = obj("RouteID", r.shortName, "Name", r.longName);
        for (int dir = 0; dir < 2; dir++) {
            List<StopData> stops = r.stopList(dir);
            detail.put("Direction" + dir, obj("DirectionNum", String.valueOf(dir), "DirectionText", r.directions[dir],
                    "TripHeadsign", r.headsigns[dir],
                    "Shape", map(stops, s -> obj("SeqNum", stops.indexOf(s) + 1, "Lat", s.lat, "Lon", s.lon)),
                    "Stops", map(stops, this::wmataStop)));
        }
        return json(200, detail);
    }

    /** Bus stops within Radius meters (500 if absent) of Lat/Lon, nearest first. */
    private Reply wmataStops(Map<String, String> q) {
        Double lat = number(q.get("Lat")), lon = number(q.get("Lon")), radius = number(q.get("Radius"));
        Predicate<StopData> bus = s -> s.agencyData == wmata() && bus(s);
        // Lat and Lon must both be given here: without them the unboxing throws and the request
        // ends as a 500, where WMATA returns every bus stop.
        List<StopData> stops = near(lat, lon, radius == null ? 500 : radius, bus);
        return json(200, obj("Stops", map(stops, this::wmataStop)));
    }

    private Reply wmataBusPredictions(String stopId, long now) {
        StopData s = stop(wmata(), stopId);
        if (s == null || !bus(s)) return wmataError("StopID " + stopId + " is not valid.");
        return json(200, obj("StopName", s.name, "Predictions", map(nextVisits(s, now), v -> obj("RouteID", v.trip.route.shortName,
                "DirectionText", title(v.trip.route.directions[v.trip.dir]) + " to " + title(v.trip.route.headsigns[v.trip.dir]),
                "DirectionNum", String.valueOf(v.trip.dir), "Minutes", (v.time - now) / 60, "VehicleID", v.trip.vehicle(),
                "TripID", v.trip.id()))));
    }

    /** The stop's scheduled arrivals on Date (yyyy-MM-dd, today if absent), keyed as WmataScheduleAtStopResponse reads them. */
    private Reply wmataSchedule(String stopId, String dateText, long now) {
        StopData s = stop(wmata(), stopId);
        if (s == null || !bus(s)) return wmataError("StopID " + stopId + " is not valid.");
        ZoneId zone = s.agencyData.zone;
        LocalDate date = date(dateText, zone, now);
        if (date == null) return wmataError("Date must be yyyy-MM-dd.");
        List<Visit> visits = new ArrayList<>();
        for (RouteData r : s.routes) {
            for (int dir = 0; dir < 2; dir++) visits.addAll(visitsOn(s, r, dir, date));
        }
        visits.sort(Comparator.comparingLong(v -> v.time));
        // WMATA itself sends these keys capitalised (ScheduleArrivals, ScheduleTime, Stop and so
        // on); here they follow the lower-case names the model reads.
        return json(200, obj("scheduleArrivals", map(visits, v -> obj("scheduleTime", local(v.time, zone),
                "routeID", v.trip.route.shortName, "directionNum", String.valueOf(v.trip.dir),
                "tripHeadsign", v.trip.route.headsigns[v.trip.dir], "tripDirectionText", v.trip.route.directions[v.trip.dir],
                "tripID", v.trip.id(), "startTime", local(v.trip.start, zone), "endTime", local(v.trip.end(), zone))),
                "stop", wmataStop(s)));
    }

    private Reply wmataLines() {
        return json(200, obj("Lines", map(routes(wmata(), true), r -> obj("DisplayName", r.longName, "LineCode", r.shortName,
                "StartStationCode", r.stopList(0).get(0).code, "EndStationCode", last(r.stopList(0)).code,
                "InternalDestination1", "", "InternalDestination2", ""))));
    }

    /** Next trains at the stations of a comma list of codes, or at all of them for "All"; unknown codes are left out. */
    private Reply wmataRailPredictions(String ids, long now) {
        List<String> codes = Arrays.asList(ids.toUpperCase(Locale.ROOT).split(","));
        List<Visit> visits = new ArrayList<>();
        for (StopData s : data.stops) {
            if (s.agencyData == wmata() && (ids.equalsIgnoreCase("All") || codes.contains(s.code))) {
                nextVisits(s, now).stream().filter(v -> v.trip.route.rail()).forEach(visits::add);
            }
        }
        visits.sort(Comparator.comparingLong(v -> v.time));
        return json(200, obj("trains", map(visits, v -> {
            RouteData r = v.trip.route;
            long seconds = v.time - now;
            return obj("Car", String.valueOf(v.trip.cars()), "Destination", r.headsigns[v.trip.dir],
                    "DestinationCode", last(r.stopList(v.trip.dir)).code, "DestinationName", r.headsigns[v.trip.dir],
                    "Group", String.valueOf(v.trip.dir + 1), "Line", r.shortName, "LocationCode", v.stop().code,
                    "LocationName", v.stop().name, "Min", seconds < DWELL ? "BRD" : seconds < 60 ? "ARR" : String.valueOf(seconds / 60));
        })));
    }

    private Reply wmataIncidents(String mode) {
        List<Alert> alerts = alerts(wmata(), mode);
        if (mode.equals("BUS")) {
            return json(200, obj("BusIncidents", map(alerts, x -> obj("IncidentID", x.id, "IncidentType", x.type,
                    "RoutesAffected", x.routes, "Description", x.text.replace('\n', ' '), "DateUpdated", x.date))));
        }
        return json(200, obj("Incidents", map(alerts, x -> obj("IncidentID", x.id, "IncidentType", x.type,
                "LinesAffected", String.join("; ", x.routes) + ";", "Description", x.text.replace('\n', ' '),
                "DateUpdated", x.date, "PassengerDelay", 0))));
    }

    /** Each rail line's two tracks as circuits in travel order: one at each station, one between stations. */
    private Reply wmataStandardRoutes() {
        List<RouteData> lines = routes(wmata(), true);
        List<Object> tracks = new ArrayList<>();
        for (RouteData r : lines) {
            for (int dir = 0; dir < 2; dir++) {
                List<StopData> stops = r.stopList(dir);
                List<Object> circuits = new ArrayList<>();
                for (int seq = 0; seq < 2 * stops.size() - 1; seq++) {
                    circuits.add(obj("SeqNum", seq, "CircuitId", circuit(lines.indexOf(r), dir, seq),
                            "StationCode", seq % 2 == 0 ? stops.get(seq / 2).code : null));
                }
                tracks.add(obj("LineCode", r.shortName, "TrackNum", dir + 1, "TrackCircuits", circuits));
            }
        }
        return json(200, obj("StandardRoutes", tracks));
    }

    private static int circuit(int line, int dir, int seq) {
        return 1000 * (line + 1) + 500 * dir + seq;
    }

    private Map<String, Object> wmataStop(StopData s) {
        return obj("StopID", s.code, "Name", s.name, "Lat", s.lat, "Lon", s.lon, "Routes", map(s.routes, r -> r.shortName));
    }

    private static Reply wmataError(String message) {
        return json(404, obj("Message", message));
    }

    // ---------------------------------------------------------------- DM feed (the dm agency's data)

    private Agency dm() {
        return agency(a -> a.dm);
    }

    /** Each rail line's minutes between its next two departures in each direction, and their mean. */
    private Reply dmLineStatuses(long now) {
        List<Object> lines = new ArrayList<>();
        for (RouteData r : routes(dm(), true)) {
            double[] gap = new double[2];
            for (int dir = 0; dir < 2; dir++) {
                List<Trip> next = trips(r, dir, now, now + DAY).stream().filter(t -> t.start >= now).limit(2).collect(toList());
                gap[dir] = (next.get(1).start - next.get(0).start) / 60.0;
            }
            lines.add(obj("line", r.shortName, "average", (gap[0] + gap[1]) / 2,
                    "direction0", obj("directionText", r.directions[0], "destinationStation", r.headsigns[0], "frequency", gap[0]),
                    "direction1", obj("directionText", r.directions[1], "destinationStation", r.headsigns[1], "frequency", gap[1])));
        }
        return json(200, obj("status", lines));
    }

    /** All alerts, active or not; line breaks are sent as the two characters \n, as the feed does. */
    private Reply dmMessages() {
        Agency a = dm();
        return json(200, map(data.alerts.stream().filter(x -> x.agency.equals(a.id)).collect(toList()), x -> obj("id", x.id,
                "isActive", x.active, "message", x.text.replace("\n", "\\n"), "type", x.type, "transitType", x.mode,
                "linesAffected", String.join(",", x.routes), "timestamp", x.date)));
    }

    /** The buses on the road now, placed between the stops of their trip. */
    private Reply dmVehicles(long now) {
        List<Object> vehicles = new ArrayList<>();
        for (RouteData r : routes(dm(), false)) {
            for (int dir = 0; dir < 2; dir++) {
                for (Trip t : running(r, dir, now)) {
                    Spot p = spot(t, now);
                    int next = p.atStop ? p.index : p.index + 1;
                    vehicles.add(obj("id", t.vehicle(), "vehicle", obj("vehicleId", t.vehicle(),
                            "trip", obj("tripId", t.id(), "routeId", r.shortName, "directionId", dir,
                                    "startTime", CLOCK.format(Instant.ofEpochSecond(t.start).atZone(r.agencyData.zone)), "startDate", t.date.format(DateTimeFormatter.BASIC_ISO_DATE)),
                            "position", obj("latitude", p.lat, "longitude", p.lon), "currentStopSequence", next + 1,
                            "currentStatus", p.atStop ? "STOPPED_AT" : "IN_TRANSIT_TO", "timestamp", String.valueOf(now),
                            "stopId", r.stopList(dir).get(next).code, "occupancyStatus", occupancy(now, r.agencyData.zone),
                            "vehicle", obj("id", t.vehicle(), "label", t.vehicle(), "licensePlate", t.vehicle()))));
                }
            }
        }
        return json(200, obj("vehicles", vehicles));
    }

    /** The trains running now, on the track circuits of the standard routes. */
    private Reply dmTrainPositions(long now) {
        List<RouteData> lines = routes(dm(), true);
        List<Object> trains = new ArrayList<>();
        for (RouteData r : lines) {
            int line = lines.indexOf(r);
            for (int dir = 0; dir < 2; dir++) {
                for (Trip t : running(r, dir, now)) {
                    Spot p = spot(t, now);
                    trains.add(obj("TrainId", String.format("%03d", (2 * line + dir) * 100 + t.number % 100),
                            "TrainNumber", String.valueOf(100 * (line + 1) + 50 * dir + t.number % 50), "CarCount", t.cars(),
                            "DirectionNum", dir + 1, "CircuitId", circuit(line, dir, 2 * p.index + (p.atStop ? 0 : 1)),
                            "DestinationStationCode", last(r.stopList(dir)).code, "LineCode", r.shortName,
                            "SecondsAtLocation", p.atStop ? p.since : p.since - DWELL, "ServiceType", "Normal", "BatchId", now,
                            "DestinationStationAbbreviation", r.headsigns[dir]));
                }
            }
        }
        return json(200, trains);
    }

    /** Next arrivals at a stop of the dm agency; rail lines and headsigns in full capitals, cars in licensePlate. */
    private Reply dmArrivals(String agencyId, String stopId, long now) {
        Agency a = agency(x -> x.dm && x.id.equalsIgnoreCase(agencyId));
        StopData s = a == null ? null : stop(a, stopId);
        if (s == null) return json(404, obj("message", "No stop " + stopId + " for agency " + agencyId + "."));
        return json(200, obj("arrivals", map(nextVisits(s, now), v -> {
            Trip t = v.trip;
            RouteData r = t.route;
            return obj("tripId", t.id(), "startTime", CLOCK.format(Instant.ofEpochSecond(t.start).atZone(a.zone)),
                    "routeId", r.rail() ? r.longName.toUpperCase(Locale.ROOT) : r.shortName, "directionId", String.valueOf(t.dir),
                    "arrivalTime", String.valueOf(v.time), "departureTime", String.valueOf(v.time), "stopId", s.code,
                    "vehicleId", t.vehicle(), "destinationStopId", last(r.stopList(t.dir)).code,
                    "headsign", r.rail() ? r.headsigns[t.dir].toUpperCase(Locale.ROOT) + " METRO STATION" : r.headsigns[t.dir],
                    "vehicleInfo", obj("id", t.vehicle(), "vehicle", obj("vehicleId", t.vehicle(), "occupancyStatus", occupancy(v.time, a.zone),
                            "vehicle", obj("id", t.vehicle(), "licensePlate", r.rail() ? String.valueOf(t.cars()) : t.vehicle()))));
        })));
    }

    /** Fuller in the peak hours where the agency is. */
    private static String occupancy(long time, ZoneId zone) {
        int hour = Instant.ofEpochSecond(time).atZone(zone).getHour();
        return hour >= 7 && hour < 10 || hour >= 16 && hour < 19 ? "FEW_SEATS_AVAILABLE" : "MANY_SEATS_AVAILABLE";
    }

    // ---------------------------------------------------------------- OpenWeatherMap

    /** Current weather for zip (a trailing ",us" allowed), in Fahrenheit as the app asks for it: what the Weather model reads. */
    private Reply weather(String zip) {
        WeatherData w = zip == null ? null : data.weather.get(zip.split(",")[0].trim());
        if (w == null) return json(404, obj("cod", "404", "message", "city not found"));
        // Always Fahrenheit, whatever units says, where OpenWeatherMap gives kelvin unless units
        // is imperial or metric; tempMin and tempMax follow the model's names, not the service's
        // temp_min and temp_max, and only coord, main and clouds are sent.
        return json(200, obj("coord", obj("lon", w.lon, "lat", w.lat),
                "main", obj("temp", w.tempF, "tempMin", w.tempF, "tempMax", w.tempF, "pressure", w.pressure, "humidity", w.humidity),
                "clouds", obj("all", w.clouds)));
    }

    // ---------------------------------------------------------------- Google Directions, Street View, places

    /**
     * Transit itineraries between origin and destination ("lat,lng"): for each route and direction,
     * walk to its stop nearest the origin, ride to its later stop nearest the destination, walk on.
     * Leaves at or after departure_time, or arrives by arrival_time (epoch seconds, or "now");
     * earliest arrival (latest departure) first; three with alternatives=true, else one.
     */
    private Reply directions(Map<String, String> q, long now) {
        // mode and key are not read: every answer is a transit one, where Google Directions drives
        // by default and refuses a request without a key.
        double[] from = point(q.get("origin")), to = point(q.get("destination"));
        boolean arriveBy = q.containsKey("arrival_time");
        String when = q.getOrDefault(arriveBy ? "arrival_time" : "departure_time", "now");
        Double time = when.equals("now") ? Double.valueOf(now) : number(when);
        if (from == null || to == null || time == null) return json(200, obj("routes", EMPTY, "status", "INVALID_REQUEST"));
        List<Itinerary> found = new ArrayList<>();
        for (RouteData r : data.routes) {
            for (int dir = 0; dir < 2; dir++) {
                Itinerary it = itinerary(r, dir, from, to, time.longValue(), arriveBy);
                if (it != null) found.add(it);
            }
        }
        found.sort(arriveBy ? Comparator.comparingLong((Itinerary it) -> -it.depart()) : Comparator.comparingLong(Itinerary::arrive));
        List<Object> routes = map(found.subList(0, Math.min("true".equals(q.get("alternatives")) ? 3 : 1, found.size())), this::googleRoute);
        return json(200, obj("geocoded_waypoints", EMPTY, "routes", routes, "status", routes.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    private static Itinerary itinerary(RouteData r, int dir, double[] from, double[] to, long time, boolean arriveBy) {
        List<StopData> stops = r.stopList(dir);
        Itinerary it = new Itinerary();
        it.from = from;
        it.to = to;
        it.board = nearest(stops, from);
        it.alight = nearest(stops, to);
        it.walkIn = meters(from, stops.get(it.board).point());
        it.walkOut = meters(stops.get(it.alight).point(), to);
        if (it.board >= it.alight || it.walkIn > MAX_WALK_METERS || it.walkOut > MAX_WALK_METERS) return null;
        List<Trip> fitting = trips(r, dir, time, time + DAY).stream().filter(t -> arriveBy
                ? t.at(it.alight) + walkSeconds(it.walkOut) <= time : t.at(it.board) - walkSeconds(it.walkIn) >= time).collect(toList());
        if (fitting.isEmpty()) return null;
        it.trip = arriveBy ? last(fitting) : fitting.get(0);
        return it;
    }

    private Map<String, Object> googleRoute(Itinerary it) {
        RouteData r = it.trip.route;
        ZoneId zone = r.agencyData.zone;
        List<StopData> stops = r.stopList(it.trip.dir);
        StopData board = stops.get(it.board), alight = stops.get(it.alight);
        long rideStart = it.trip.at(it.board), rideEnd = it.trip.at(it.alight);
        double ride = 0;
        for (int i = it.board; i < it.alight; i++) ride += meters(stops.get(i).point(), stops.get(i + 1).point());
        List<Object> steps = new ArrayList<>();
        if (it.walkIn >= 10) steps.add(walk(it.from, board.point(), it.walkIn, "Walk to " + board.name));
        String vehicle = r.vehicle.equals("BUS") ? "Bus" : r.vehicle.equals("SUBWAY") ? "Subway" : "Light rail";
        steps.add(obj("travel_mode", "TRANSIT", "distance", distance(ride), "duration", duration(rideEnd - rideStart),
                "start_location", location(board.point()), "end_location", location(alight.point()),
                "html_instructions", vehicle + " towards " + r.headsigns[it.trip.dir],
                "transit_details", obj("departure_stop", obj("name", board.name, "location", location(board.point())),
                        "arrival_stop", obj("name", alight.name, "location", location(alight.point())),
                        "departure_time", time(rideStart, zone), "arrival_time", time(rideEnd, zone),
                        "headsign", r.headsigns[it.trip.dir], "num_stops", it.alight - it.board,
                        "line", obj("name", r.longName, "short_name", r.shortName, "color", "#" + r.color.toLowerCase(Locale.ROOT),
                                "text_color", "#" + r.textColor.toLowerCase(Locale.ROOT),
                                "agencies", singletonList(obj("name", r.agencyData.name)), "vehicle", obj("name", vehicle, "type", r.vehicle)))));
        if (it.walkOut >= 10) steps.add(walk(alight.point(), it.to, it.walkOut, "Walk to destination"));
        return obj("summary", r.longName, "warnings", EMPTY, "legs", singletonList(obj(
                "departure_time", time(it.depart(), zone), "arrival_time", time(it.arrive(), zone),
                "distance", distance(it.walkIn + ride + it.walkOut), "duration", duration(it.arrive() - it.depart()),
                "start_location", location(it.from), "end_location", location(it.to), "steps", steps)));
    }

    private static Map<String, Object> walk(double[] from, double[] to, double meters, String instructions) {
        return obj("travel_mode", "WALKING", "distance", distance(meters), "duration", duration(walkSeconds(meters)),
                "start_location", location(from), "end_location", location(to), "html_instructions", instructions);
    }

    private static Map<String, Object> time(long time, ZoneId zone) {
        return obj("text", DateTimeFormatter.ofPattern("h:mm a", Locale.US).format(Instant.ofEpochSecond(time).atZone(zone)),
                "time_zone", zone.getId(), "value", time);
    }

    private static Map<String, Object> duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0)), hours = minutes / 60;
        String text = minutes % 60 == 1 ? "1 min" : minutes % 60 + " mins";
        if (hours > 0) text = (hours == 1 ? "1 hour" : hours + " hours") + (minutes % 60 == 0 ? "" : " " + text);
        return obj("text", text, "value", seconds);
    }

    private static Map<String, Object> distance(double meters) {
        // Always feet and miles, ignoring units, where Google chooses the units of the origin's
        // country unless units is given.
        return obj("text", meters < 161 ? Math.round(meters * 3.28084) + " ft" : String.format(Locale.US, "%.1f mi", meters / 1609.344),
                "value", Math.round(meters));
    }

    private static Map<String, Object> location(double[] point) {
        return obj("lat", point[0], "lng", point[1]);
    }

    /** A plain PNG of the requested size (WIDTHxHEIGHT). */
    private static Reply streetView(String size) {
        // Location, heading and key are not read: every place gives the same flat image, where
        // Street View sends a photo of the place.
        Matcher m = SIZE.matcher(size == null ? "" : size);
        if (!m.matches() || Integer.parseInt(m.group(1)) == 0 || Integer.parseInt(m.group(2)) == 0) {
            return new Reply(400, "text/plain; charset=utf-8", "size must be WIDTHxHEIGHT".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "image/png", png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 0x8FA9C4));
    }

    /** One colour, 8-bit RGB, unfiltered rows. */
    private static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + 3 * width];
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) deflater.write(row);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        png.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        png.writeBytes(name);
        png.writeBytes(body);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Places whose name contains the text, ignoring case: [{"name","lat","lng"}]. */
    private Reply places(String text) {
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        return json(200, data.places.stream().filter(p -> p.name.toLowerCase(Locale.ROOT).contains(needle)).collect(toList()));
    }

    // ---------------------------------------------------------------- timetable

    /** The trips of a route in a direction on the service dates from the day before from through the day of to. */
    private static List<Trip> trips(RouteData r, int dir, long from, long to) {
        ZoneId zone = r.agencyData.zone;
        LocalTime first = LocalTime.parse(r.first);
        long span = Duration.between(first, LocalTime.parse(r.last)).toMinutes();
        if (span < 0) span += 1440;
        List<Trip> trips = new ArrayList<>();
        for (LocalDate date = day(from, zone).minusDays(1); !date.isAfter(day(to, zone)); date = date.plusDays(1)) {
            long start = date.atTime(first).atZone(zone).toEpochSecond();
            for (int k = 0; (long) k * r.headway <= span; k++) trips.add(new Trip(r, dir, k, date, start + 60L * k * r.headway));
        }
        return trips;
    }

    /** The next calls at a stop from now, a few per route and direction; none where a direction ends. */
    private static List<Visit> nextVisits(StopData stop, long now) {
        List<Visit> visits = new ArrayList<>();
        for (RouteData r : stop.routes) {
            for (int dir = 0; dir < 2; dir++) {
                int index = r.stopList(dir).indexOf(stop);
                if (index == r.minutes.length - 1) continue;
                trips(r, dir, now, now + DAY).stream().filter(t -> t.at(index) >= now).limit(PER_DIRECTION)
                        .forEach(t -> visits.add(new Visit(t, index)));
            }
        }
        visits.sort(Comparator.comparingLong(v -> v.time));
        return visits;
    }

    /** The calls at a stop of route r's trips in direction dir that run on the service date; none where the direction ends. */
    private static List<Visit> visitsOn(StopData stop, RouteData r, int dir, LocalDate date) {
        int index = r.stopList(dir).indexOf(stop);
        if (index == r.minutes.length - 1) return new ArrayList<>();
        long noon = date.atTime(12, 0).atZone(r.agencyData.zone).toEpochSecond();
        return trips(r, dir, noon, noon).stream().filter(t -> t.date.equals(date)).map(t -> new Visit(t, index)).collect(toList());
    }

    private static List<Trip> running(RouteData r, int dir, long now) {
        return trips(r, dir, now, now).stream().filter(t -> t.start <= now && now < t.end()).collect(toList());
    }

    /** Where a running trip is: standing at a stop for DWELL seconds after its time there, else between it and the next. */
    private static Spot spot(Trip t, long now) {
        List<StopData> stops = t.route.stopList(t.dir);
        Spot p = new Spot();
        while (t.at(p.index + 1) <= now) p.index++;
        p.since = now - t.at(p.index);
        p.atStop = p.since < DWELL;
        double f = p.atStop ? 0 : (double) p.since / (t.at(p.index + 1) - t.at(p.index));
        StopData a = stops.get(p.index), b = stops.get(p.index + 1);
        p.lat = a.lat + f * (b.lat - a.lat);
        p.lon = a.lon + f * (b.lon - a.lon);
        return p;
    }

    // ---------------------------------------------------------------- look-ups and helpers

    private Agency agency(Predicate<Agency> test) {
        return data.agencies.stream().filter(test).findFirst().orElse(null);
    }

    private StopData stop(Agency a, String code) {
        return data.stops.stream().filter(s -> s.agencyData == a && s.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private RouteData route(Agency a, String shortName) {
        return data.routes.stream().filter(r -> r.agencyData == a && r.shortName.equalsIgnoreCase(shortName)).findFirst().orElse(null);
    }

    /** An agency's routes: rail only, bus only, or all when rail is null. */
    private List<RouteData> routes(Agency a, Boolean rail) {
        return data.routes.stream().filter(r -> r.agencyData == a && (rail == null || r.rail() == rail)).collect(toList());
    }

    /** Whether a bus route calls at the stop. */
    private static boolean bus(StopData s) {
        return s.routes.stream().anyMatch(r -> !r.rail());
    }

    /** Alerts in force for an agency, of one mode or all when mode is null. */
    private List<Alert> alerts(Agency a, String mode) {
        return data.alerts.stream().filter(x -> x.agency.equals(a.id) && x.active && (mode == null || mode.equals(x.mode))).collect(toList());
    }

    /** Stops passing the test within radius meters of lat/lon, nearest first. */
    private List<StopData> near(double lat, double lon, double radius, Predicate<StopData> test) {
        double[] here = {lat, lon};
        return data.stops.stream().filter(test).filter(s -> meters(here, s.point()) <= radius)
                .sorted(Comparator.comparingDouble(s -> meters(here, s.point()))).collect(toList());
    }

    private static int nearest(List<StopData> stops, double[] point) {
        return stops.indexOf(stops.stream().min(Comparator.comparingDouble(s -> meters(point, s.point()))).get());
    }

    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static long walkSeconds(double meters) {
        return Math.round(meters / WALK_METERS_PER_SECOND);
    }

    private static LocalDate day(long epochSecond, ZoneId zone) {
        return Instant.ofEpochSecond(epochSecond).atZone(zone).toLocalDate();
    }

    /** yyyy-MM-dd, or today in the zone when absent; null when unreadable. */
    private static LocalDate date(String text, ZoneId zone, long now) {
        if (text == null || text.isEmpty()) return day(now, zone);
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String local(long epochSecond, ZoneId zone) {
        return LOCAL.format(Instant.ofEpochSecond(epochSecond).atZone(zone));
    }

    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        Double lat = parts.length == 2 ? number(parts[0].trim()) : null, lng = parts.length == 2 ? number(parts[1].trim()) : null;
        return lat == null || lng == null ? null : new double[] {lat, lng};
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "SILVER SPRING STATION" to "Silver Spring Station". */
    private static String title(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.toLowerCase(Locale.ROOT).split(" ")) {
            if (out.length() > 0) out.append(' ');
            if (!word.isEmpty()) out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        return items.stream().map(f).collect(toList());
    }

    /** A JSON object from alternating keys and values; null values are left out. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- data and values

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status; this.type = type; this.body = body;
        }
    }

    /** The data file; link() resolves the stop codes of the routes once after loading. */
    private static final class Data {
        List<Agency> agencies;
        List<StopData> stops;
        List<RouteData> routes;
        List<Alert> alerts;
        Map<String, WeatherData> weather;
        List<Place> places;

        void link() {
            Map<String, Agency> agencyById = new HashMap<>();
            for (Agency a : agencies) {
                a.zone = ZoneId.of(a.timeZone);
                agencyById.put(a.id, a);
            }
            Map<String, StopData> stopById = new HashMap<>();
            for (StopData s : stops) {
                s.agencyData = Objects.requireNonNull(agencyById.get(s.agency), "unknown agency " + s.agency);
                stopById.put(s.id(), s);
            }
            for (RouteData r : routes) {
                r.agencyData = Objects.requireNonNull(agencyById.get(r.agency), "unknown agency " + r.agency);
                List<StopData> forward = new ArrayList<>();
                for (String code : r.stops.keySet()) {
                    forward.add(Objects.requireNonNull(stopById.get(r.agency + "_" + code), "unknown stop " + code));
                }
                List<StopData> backward = new ArrayList<>(forward);
                Collections.reverse(backward);
                r.directionStops = Arrays.asList(forward, backward);
                r.minutes = r.stops.values().stream().mapToInt(Integer::intValue).toArray();
                forward.forEach(s -> s.routes.add(r));
            }
        }
    }

    private static final class Agency {
        String id, name, timeZone, nextbus;
        boolean oba, wmata, dm;
        transient ZoneId zone;
    }

    private static final class StopData {
        String agency, code, name;
        double lat, lon;
        transient Agency agencyData;
        transient List<RouteData> routes = new ArrayList<>();

        String id() {
            return agency + "_" + code;
        }

        double[] point() {
            return new double[] {lat, lon};
        }
    }

    /** A route whose trips leave its first stop every headway minutes from first to last; stops maps each stop code to minutes from the first stop. */
    private static final class RouteData {
        String agency, shortName, longName, color, textColor, vehicle, first, last;
        String[] directions, headsigns;
        int headway;
        LinkedHashMap<String, Integer> stops;
        transient Agency agencyData;
        transient List<List<StopData>> directionStops;
        transient int[] minutes;

        String id() {
            return agency + "_" + shortName;
        }

        boolean rail() {
            return !vehicle.equals("BUS");
        }

        /** The stops in the order of direction dir (1 is 0 reversed). */
        List<StopData> stopList(int dir) {
            return directionStops.get(dir);
        }

        /** Minutes from the first stop of direction dir to its stop number index. */
        int offset(int dir, int index) {
            int n = minutes.length - 1;
            return dir == 0 ? minutes[index] : minutes[n] - minutes[n - index];
        }
    }

    private static final class Alert {
        String id, agency, mode, type, text, date;
        List<String> routes;
        boolean active;
    }

    private static final class WeatherData {
        double lat, lon, tempF;
        int humidity, pressure, clouds;
    }

    private static final class Place {
        String name;
        double lat, lng;
    }

    /** One run of a route in one direction, leaving its first stop at start (epoch seconds). */
    private static final class Trip {
        final RouteData route;
        final int dir, number;
        final LocalDate date;
        final long start;

        Trip(RouteData route, int dir, int number, LocalDate date, long start) {
            this.route = route; this.dir = dir; this.number = number; this.date = date; this.start = start;
        }

        long at(int index) {
            return start + 60L * route.offset(dir, index);
        }

        long end() {
            return at(route.minutes.length - 1);
        }

        String id() {
            return route.id() + "_" + dir + "_" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + number;
        }

        String vehicle() {
            return route.shortName + dir + String.format("%03d", number);
        }

        int cars() {
            return number % 2 == 0 ? 8 : 6;
        }
    }

    /** A trip's call at its stop number index. */
    private static final class Visit {
        final Trip trip;
        final int index;
        final long time;

        Visit(Trip trip, int index) {
            this.trip = trip; this.index = index; this.time = trip.at(index);
        }

        StopData stop() {
            return trip.route.stopList(trip.dir).get(index);
        }
    }

    private static final class Spot {
        int index;
        boolean atStop;
        long since;
        double lat, lon;
    }

    /** Walk to the board stop, ride trip, walk from the alight stop (indexes in the trip's direction). */
    private static final class Itinerary {
        Trip trip;
        int board, alight;
        double[] from, to;
        double walkIn, walkOut;

        long depart() {
            return trip.at(board) - walkSeconds(walkIn);
        }

        long arrive() {
            return trip.at(alight) + walkSeconds(walkOut);
        }
    }
}
