/*
 * Gives callers one static entry point per transit, weather or line-status request. Each method
 * asks ServiceGenerator.createService for a TransitApiInterface bound to the given Context and
 * builds a Retrofit Call from it. It then enqueues a callback object that wraps the caller's
 * listener. Every method returns at once, and the result arrives later through one of the listener
 * interfaces declared at the bottom, either as loaded data or as an error string. Apart from the
 * TAG log label, no state is shared between requests, so calls may be made in any order. With a
 * null Context, most methods build nothing and the listener is never called, but two of them use a
 * non-null assertion and throw instead.
 */
package com.elsarel.transitapis

import android.content.Context
import android.util.Log

import com.elsarel.retrofitservicegenerator.ServiceGenerator
import com.elsarel.transitapis.model.BusStopPrediction
import com.elsarel.transitapis.model.RailPrediction
import com.elsarel.transitapis.model.Route
import com.elsarel.transitapis.model.RouteDirection
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.TrainLine
import com.elsarel.transitapis.model.TransitAlert
import com.elsarel.transitapis.model.elsarel.DMLineStatusLine
import com.elsarel.transitapis.model.elsarel.DMVehicleEntity
import com.elsarel.transitapis.model.openweathermap.Weather
import com.elsarel.transitapis.model.wmata.WmataStandardRoute
import com.elsarel.transitapis.model.wmata.WmataTrainPosition

/**
 * Holds no instance state; its only instance method is test, and every request method lives in the
 * companion object.
 */
@Suppress("unused") // All public methods might be unused from this project
class TransitApiService {

    /**
     * Returns true unconditionally and reads no state.
     */
    fun test(): Boolean {
        return true
    }

    companion object {
        /**
         * Log tag shared by every Log.d call below, which logs either an incoming url argument or
         * the URL of the request a Call will send.
         */
        private const val TAG = "TransitApiService"
        private const val WMATA = "wmata"

        // wmata bus routes
        @JvmStatic
        fun getWmataRoutes(listener: BusRoutesListener, context: Context?, apiKey: String?, useCache: Boolean) {
            // Safe-call chain: a null context leaves tai null, so call is null and enqueue is
            // skipped, and the listener gets neither its loaded nor its error callback. Every
            // method that uses context?.let behaves the same way.
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getRoutesFromWmata(apiKey, useCache)
            // enqueue starts the request asynchronously and returns immediately;
            // WmataRoutesCallback holds the listener and reports the outcome to it later.
            call?.enqueue(WmataRoutesCallback(listener))
        }

        // oba routes
        @JvmStatic
        fun getObaRoutesForAgency(listener: BusRoutesListener, context: Context?, url: String?, key: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getRoutesFromObaForAgency(url, key, useCache)
            call?.enqueue(ObaRoutesForAgencyCallback(listener))
        }

        // oba rail routes
        @JvmStatic
        fun getObaRailRoutesForAgency(listener: RailLinesListener, context: Context?, url: String?, key: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Same endpoint and arguments as getObaRoutesForAgency; only the callback differs, so
            // the reply reaches a RailLinesListener as train lines rather than a BusRoutesListener
            // as routes.
            val call = tai?.getRoutesFromObaForAgency(url, key, useCache)
            call?.enqueue(RailRoutesForAgencyCallback(listener))
        }

        // nextbus routes
        @JvmStatic
        fun getNextbusRoutesForAgency(listener: BusRoutesListener, context: Context?, agency: String?, useCache: Boolean) {
            // Unlike most methods here, context!! throws NullPointerException on a null context
            // before any request is built, instead of doing nothing.
            val tai = ServiceGenerator.createService(TransitApiInterface::class.java, context!!)
            val call = tai.getRoutesFromNextbusForAgency(agency,useCache)
            call.enqueue(NextbusRoutesCallback(listener))
        }

        // bus route details
        @JvmStatic
        fun getWmataRouteDetails(listener: BusRouteDetailsListener, context: Context?, routeId: String?, apiKey: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getRouteDetailFromWmataForRoute(routeId, apiKey, useCache)

            // routeId goes both into the request and into the callback, so the callback holds the
            // id alongside the response it receives.
            call?.enqueue(WmataRouteDetailsCallback(routeId, listener))
        }

        @JvmStatic
        fun getObaRouteDetails(listener: BusRouteDetailsListener, context: Context?, routeId: String?, url: String?, apiKey: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Logs the url argument exactly as passed in, before the request is built.
            Log.d(TAG, url)
            val call = tai?.getRouteDetailsFromObaForRoute(url, apiKey, true)

            // As with the WMATA variant, the callback receives routeId together with the listener.
            call?.enqueue(ObaRouteDetailsCallback(routeId, listener))
        }

        @JvmStatic
        fun getObaBusPredictionsForStop(listener: BusStopPredictionsListener, context: Context?, url: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getPredictionsFromObaForStop(url, apiKey)

            call?.enqueue(ObaBusPredictionsCallback(listener))
        }

        @JvmStatic
        fun getObaBusScheduleForStop(listener: BusStopScheduleListener, context: Context?, url: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getScheduleFromObaForStop(url, apiKey)

            call?.enqueue(BusScheduleForStopCallback(listener))
        }

        @JvmStatic
        fun getObaNearbyStops(listener: BusStopsListener, context: Context?, latitude: Double, longitude: Double, radius: Int, url: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Coordinates and radius are sent as strings through toString; for example 38.8977,
            // -77.0365 and 500 become "38.8977", "-77.0365" and "500".
            val call = tai?.getStopsFromObaByLocation(url, apiKey, latitude.toString(), longitude.toString(), radius.toString(), true)

            // call.request() exposes the HTTP request Retrofit will send without executing it, so
            // its full URL, query parameters included, can be logged before enqueue.
            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }
            // The original latitude and longitude are passed to the callback along with the
            // listener.
            call?.enqueue(NearbyStopsCallback(latitude, longitude, listener))
        }

        @JvmStatic
        fun getObaNearbyStopsWithQuery(listener: BusStopsListener, context: Context?, latitude: Double, longitude: Double, radius: Int, query: String?, url: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Same coordinate-to-string conversion as getObaNearbyStops, plus the query string
            // forwarded unchanged.
            val call = tai?.getStopsFromObaByLocationWithQuery(url, apiKey, latitude.toString(), longitude.toString(), radius.toString(), query, true)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }
            // This callback gets only the listener, unlike NearbyStopsCallback.
            call?.enqueue(NearbyStopsWithQueryCallback(listener))
        }

        @JvmStatic
        fun getNextbusRouteDetails(listener: BusRouteDetailsListener, context: Context?, agency: String?, routeId: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getRouteDetailsFromNextbusForRoute(agency, routeId, true)

            // The callback receives agency, not routeId; the route id only reaches the request.
            call?.enqueue(NextbusRouteDetailsCallback(agency, listener))
        }


        // bus stop predictions
        @JvmStatic
        fun getNextbusBusPredictionsForStop(listener: BusStopPredictionsListener, context: Context?, agencyId: String?, stopId: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Same endpoint as getNextbusTrainPredictionsForStop. Only the callback and listener
            // type differ.
            val call = tai?.getPredictionsFromNextbusForStop(agencyId, stopId)

            call?.enqueue(NextbusBusPredictionsCallback(listener))
        }

        @JvmStatic
        fun getNextbusTrainPredictionsForStop(listener: RailStationPredictionsListener, context: Context?, agencyId: String?, stopId: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Shares the endpoint with getNextbusBusPredictionsForStop;
            // NextbusTrainPredictionsCallback reports to a RailStationPredictionsListener instead
            // of a bus listener.
            val call = tai?.getPredictionsFromNextbusForStop(agencyId, stopId)

            call?.enqueue(NextbusTrainPredictionsCallback(listener))
        }

        @JvmStatic
        fun getWmataBusPredictionsForStop(listener: BusStopPredictionsListener, context: Context?, stopId: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getPredictionsFromWmataForStop(stopId, apiKey)

            // stopId and apiKey are forwarded unchanged, and the callback receives only the
            // listener.
            call?.enqueue(WmataBusPredictionsCallback(listener))
        }

        @JvmStatic
        fun getWmataBusScheduleForStop(listener: BusStopScheduleListener, context: Context?, stopId: String?, date: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // date is forwarded as given; no format check happens here.
            val call = tai?.getScheduleFromWmataForStop(stopId, date, apiKey)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }
            call?.enqueue(WmataBusScheduleCallback(listener))
        }

        // alerts
        @JvmStatic
        fun getAlertsForWmataBus(listener: AlertsListener, context: Context?, key: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getAlertsForWmataBus(key, useCache)
            // Bus and rail alerts use separate endpoints and callbacks but report through the same
            // AlertsListener type.
            call?.enqueue(WmataBusAlertsCallback(listener))
        }

        @JvmStatic
        fun getAlertsForWmataRail(listener: AlertsListener, context: Context?, key: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getAlertsForWmataRail(key, useCache)
            call?.enqueue(WmataRailAlertsCallback(listener))
        }

        @JvmStatic
        fun getAlertsForNextbusByAgency(listener: AlertsListener, context: Context?, agency: String?, useCache: Boolean) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getAlertsFromNextbusForAgency(agency)
            call?.enqueue(NextbusAlertsCallback(listener))
        }

        // weather
        @JvmStatic
        fun getCurrentWeather(listener: WeatherListener, context: Context?, zip: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // The fixed units value "imperial" asks OpenWeatherMap for temperatures in Fahrenheit;
            // zip and apiKey are forwarded unchanged.
            val call = tai?.getCurrentWeather(zip, "imperial", apiKey)
            call?.enqueue(WeatherCallback(listener))
        }

        // rail
        @JvmStatic
        fun getWmataRailLines(listener: RailLinesListener, context: Context?, apiKey: String?, useCache: Boolean) {
            // Also uses context!!, so a null context throws here rather than being skipped.
            val tai = ServiceGenerator.createService(TransitApiInterface::class.java, context!!)
            val call = tai.getRailLinesFromWmata(apiKey, useCache)
            call.enqueue(WmataRailLinesCallback(listener))
        }

        @JvmStatic
        fun getWmataPredictionsForStations(listener: RailStationPredictionsListener, context: Context?, stationIds: String?, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // stationIds is forwarded as a single string, unchanged.
            val call = tai?.getPredictionsFromWmataForRailStations(stationIds, apiKey)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }
            call?.enqueue(WmataPredictionsForStationsCallback(listener))
        }

        // bus
        @JvmStatic
        fun getWmataNearbyStops(listener: BusStopsListener, context: Context?, latitude: Double, longitude: Double, radius: Int, apiKey: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            // Coordinates and radius are converted to strings the same way as in the OBA
            // nearby-stop methods.
            val call = tai?.getWmataBusStops(apiKey, latitude.toString(), longitude.toString(), radius.toString(), true)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(WmataNearbyStopsCallback(listener))
        }

        @JvmStatic
        fun getWmataTrainPositions(listener: TrainPositionsListener, context: Context?) {
            // Takes no key or other parameters; only the context is needed to build the service.
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getWmataLiveTrainPositions(false)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(WmataTrainPositionsCallback(listener))
        }

        @JvmStatic
        fun getWmataStandardCircuitRoutes(listener: StandardCircuitRoutesListener, context: Context?, key: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getWmataStandardCircuitRoutes(key)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(WmataStandardCircuitRoutesCallback(listener))
        }

        /**
         * type never reaches the request; only DMMessagesCallback receives it, together with the
         * listener.
         */
        @JvmStatic
        fun getDMMessages(listener: AlertsListener, context: Context?, type: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getDMMessages()

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(DMMessagesCallback(type, listener))
        }

        /**
         * Arrivals are delivered through RailStationPredictionsListener, the same listener type
         * the NextBus and WMATA rail prediction methods use.
         */
        @JvmStatic
        fun getDMArrivalsForRail(listener: RailStationPredictionsListener, context: Context?, agencyId: String?, stopId: String?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getDMArrivals(agencyId, stopId)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(DMArrivalsCallback(listener))
        }

        /**
         * The request takes no arguments; the vehicle list reaches the listener through
         * DMVehiclesCallback.
         */
        @JvmStatic
        fun getDMVehicles(listener: VehiclesListener, context: Context?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getDMVehicles()

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }
            call?.enqueue(DMVehiclesCallback(listener))
        }

        /**
         * Like the other methods, this logs the request URL before enqueueing it.
         */
        @JvmStatic
        fun getLineStatuses(listener: LineStatusesListener, context: Context?) {
            val tai = context?.let { ServiceGenerator.createService(TransitApiInterface::class.java, context) }
            val call = tai?.getLineStatuses(true)

            call?.request()?.url()?.toString()?.let { Log.d(TAG, it) }

            call?.enqueue(LineStatusesCallback(listener))
        }
    }

    // listener interfaces
    interface BusRoutesListener {
        /**
         * Implemented by callers of getWmataRoutes, getObaRoutesForAgency and
         * getNextbusRoutesForAgency; their callbacks report either a route list or an error
         * message through these two methods.
         */
        fun onRoutesLoaded(routes: List<Route>)
        fun onRoutesError(error: String)
    }

    /**
     * Receives the results of getWmataRouteDetails, getObaRouteDetails and getNextbusRouteDetails
     * as a list of directions.
     */
    interface BusRouteDetailsListener {
        fun onRouteDetailsLoaded(routeDirections: List<RouteDirection>)
        fun onRouteDetailsError(error: String)
    }

    /**
     * Receives the results of getObaNearbyStops, getObaNearbyStopsWithQuery and
     * getWmataNearbyStops.
     */
    interface BusStopsListener {
        fun onBusStopsLoaded(stops: List<Stop>)
        fun onBusStopsError(error: String)
    }

    /**
     * Receives the results of getObaBusPredictionsForStop, getNextbusBusPredictionsForStop and
     * getWmataBusPredictionsForStop.
     */
    interface BusStopPredictionsListener {
        fun onBusPredictionsLoaded(predictions: List<BusStopPrediction>)
        fun onBusPredictionsError(error: String)
    }

    /**
     * Schedules from getObaBusScheduleForStop and getWmataBusScheduleForStop arrive as the same
     * BusStopPrediction type that live predictions use.
     */
    interface BusStopScheduleListener {
        fun onBusScheduleLoaded(predictions: List<BusStopPrediction>)
        fun onBusScheduleError(error: String)
    }

    /**
     * Receives the results of getObaRailRoutesForAgency and getWmataRailLines.
     */
    interface RailLinesListener {
        fun onRailLinesLoaded(lines: List<TrainLine>)
        fun onRailLinesError(error: String)
    }

    /**
     * Receives the results of getNextbusTrainPredictionsForStop, getWmataPredictionsForStations
     * and getDMArrivalsForRail.
     */
    interface RailStationPredictionsListener {
        fun onRailPredictionsLoaded(predictions: List<RailPrediction>)
        fun onRailPredictionsError(error: String)
    }

    interface WeatherListener {
        /**
         * weather is declared nullable, so implementations have to handle a null value on the
         * success path as well.
         */
        fun onWeatherLoaded(weather: Weather?)
        fun onWeatherError(error: String)
    }

    /**
     * Shared by the two WMATA alert methods, getAlertsForNextbusByAgency and getDMMessages.
     */
    interface AlertsListener {
        fun onAlertsLoaded(alerts: List<TransitAlert>)
        fun onAlertsError(error: String)
    }

    /**
     * Receives the results of getWmataTrainPositions.
     */
    interface TrainPositionsListener {
        fun onTrainPositionsLoaded(trainPositions: List<WmataTrainPosition>)
        fun onTrainPositionsError(error: String)
    }

    /**
     * Receives the results of getWmataStandardCircuitRoutes.
     */
    interface StandardCircuitRoutesListener {
        fun onStandardCircuitRoutesLoaded(standardRoutes: List<WmataStandardRoute>)
        fun onStandardCircuitRoutesError(error: String)
    }


    /**
     * Receives the results of getDMVehicles.
     */
    interface VehiclesListener {
        fun onVehiclesLoaded(vehicles: List<DMVehicleEntity>)
        fun onVehiclesError(error: String)
    }


    /**
     * Receives the results of getLineStatuses.
     */
    interface LineStatusesListener {
        fun onLineStatusesLoaded(lineStatuses: List<DMLineStatusLine>)
        fun onLineStatusesError(error: String)
    }
}
