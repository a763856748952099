/*
 * Routes one agency's transit data requests to the matching backend call in TransitApiService,
 * picked by apiType, after checking that transitType allows the request. For OBA, each method
 * first formats a request URL from a string resource using baseUrl plus an agency, route or stop
 * id; WMATA and Nextbus calls get the ids directly. Results come back only through the listener
 * passed in, and a null listener means no backend call is made. Some apiType and request pairs
 * throw an Exception and others only write a log line.
 */
package com.elsarel.transitapis.transitservice

import android.content.Context
import android.util.Log
import com.elsarel.transitapis.R
import com.elsarel.transitapis.TransitApiService

/**
 * TransitService combines apiService type, agency identifier and transit type
 */
class TransitService(
    var agency: String,
    var apiType: ApiType,
    var transitType: TransitType,
    var apiKey: String?,
    agencyApiCode: String,
    var order: Int,
    var agencyPrimaryColorCode: String,
    var agencySecondaryColorCode: String
) {

    /**
     * Log tag, used only by the alerts methods when they skip OBA.
     */
    private val TAG = "TransitService"

    /**
     * Starts true and changes only through the secondary constructor or by assigning it directly;
     * inside this class it is read only by toString.
     */
    var isDisplayRouteIdTag: Boolean = true
    /**
     * Nullable property initialized from the primary constructor parameter of the same name; every
     * later use in this class reads this property, so reassigning it changes the agency sent to
     * Nextbus and the agency formatted into OBA route URLs.
     */
    var agencyApiCode: String? = agencyApiCode
    /**
     * Starts null unless the secondary constructor supplies it; each OBA branch passes it as the
     * first format argument of its URL string resource.
     */
    var baseUrl: String? = null

    /**
     * Delegates to the primary constructor first, so the defaults above are assigned and then
     * overwritten by the two extra arguments.
     */
    constructor(
        agency: String,
        apiType: ApiType,
        transitType: TransitType,
        apiKey: String?,
        agencyApiCode: String,
        order: Int,
        agencyPrimaryColorCode: String,
        agencySecondaryColorCode: String,
        displayRouteIdTag: Boolean,
        baseUrl: String?
    ) : this(
        agency,
        apiType,
        transitType,
        apiKey,
        agencyApiCode,
        order,
        agencyPrimaryColorCode,
        agencySecondaryColorCode
    ) {
        this.isDisplayRouteIdTag = displayRouteIdTag
        this.baseUrl = baseUrl
    }

    /**
     * Each request method has a when branch for every value here, so adding a value forces every
     * method to handle it.
     */
    enum class ApiType {
        WMATA,
        OBA,
        NEXTBUS
    }

    /**
     * Bus methods throw unless this is BUS, and rail methods throw unless it is RAIL.
     */
    enum class TransitType {
        BUS,
        RAIL
    }

    // ##########################################
    // BUS INFORMATION METHODS
    // ##########################################
    fun getBusRoutes(listener: TransitApiService.BusRoutesListener?, context: Context) {
        // The check runs before the listener is looked at, so a RAIL service throws even when the
        // listener is null.
        if (this.transitType != TransitType.BUS) {
            throw Exception("getbusRoutes requires that Transit Service be of type BUS")
        }
        when (apiType) {
            ApiType.WMATA -> {
                // WMATA takes only the apiKey here, no agency code or base URL; the trailing true
                // is passed through unchanged.
                listener?.let { TransitApiService.getWmataRoutes(it, context, apiKey, true) }
            }

            ApiType.OBA -> {
                // Formats the template with baseUrl then agencyApiCode; for example, agency code
                // "1" becomes the second argument after the base URL.
                val url = context.resources.getString(
                    R.string.oba_routes_for_agency_url,
                    baseUrl,
                    agencyApiCode
                )
                // The URL is built before the null check on the listener, so a missing resource
                // still fails when the listener is null.
                listener?.let { TransitApiService.getObaRoutesForAgency(it, context, url, apiKey, true) }
            }

            ApiType.NEXTBUS -> {
                listener?.let {
                    // Nextbus identifies the agency by agencyApiCode alone and receives no apiKey.
                    TransitApiService.getNextbusRoutesForAgency(
                        it,
                        context,
                        agencyApiCode,
                        true
                    )
                }
            }
        }
    }

    fun getBusRouteDirections(
        listener: TransitApiService.BusRouteDetailsListener?,
        context: Context,
        routeId: String?
    ) {
        if (this.transitType != TransitType.BUS) {
            throw Exception("getBusRouteDirections requires that Transit Service be of type BUS")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let {
                    // The routeId is passed as given, including null.
                    TransitApiService.getWmataRouteDetails(
                        it,
                        context,
                        routeId,
                        apiKey,
                        true
                    )
                }
            }

            ApiType.OBA -> {
                // Uses the stops-for-route template with routeId, and routeId is also passed
                // separately to the OBA call.
                val url = context.resources.getString(
                    R.string.oba_stops_for_route_url,
                    baseUrl,
                    routeId
                )
                listener?.let {
                    TransitApiService.getObaRouteDetails(
                        it,
                        context,
                        routeId,
                        url,
                        apiKey,
                        true
                    )
                }
            }

            ApiType.NEXTBUS -> {
                listener?.let {
                    TransitApiService.getNextbusRouteDetails(
                        it,
                        context,
                        agencyApiCode,
                        routeId,
                        true
                    )
                }
            }
        }
    }

    fun getBusStopPredictions(
        listener: TransitApiService.BusStopPredictionsListener?,
        context: Context,
        stopId: String?
    ) {
        if (this.transitType != TransitType.BUS) {
            throw Exception("getBusStopPredictions requires that Transit Service be of type BUS")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let {
                    // Unlike the route calls, the prediction calls take no trailing boolean
                    // argument.
                    TransitApiService.getWmataBusPredictionsForStop(
                        it,
                        context,
                        stopId,
                        apiKey
                    )
                }
            }

            ApiType.OBA -> {
                // The URL takes stopId as the only id, with no agency code.
                val url = context.resources.getString(
                    R.string.oba_arrivals_and_departures_for_stop_url,
                    baseUrl,
                    stopId
                )
                listener?.let {
                    TransitApiService.getObaBusPredictionsForStop(
                        it,
                        context,
                        url,
                        apiKey
                    )
                }
            }

            ApiType.NEXTBUS -> {
                listener?.let {
                    TransitApiService.getNextbusBusPredictionsForStop(
                        it,
                        context,
                        agencyApiCode,
                        stopId
                    )
                }
            }
        }
    }

    fun getBusStopSchedule(
        listener: TransitApiService.BusStopScheduleListener?,
        context: Context,
        stopId: String?,
        date: String?
    ) {
        if (this.transitType != TransitType.BUS) {
            throw Exception("getBusStopSchedule requires that Transit Service be of type BUS")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let {
                    TransitApiService.getWmataBusScheduleForStop(
                        it,
                        context,
                        stopId,
                        date,
                        apiKey
                    )
                }
            }

            ApiType.OBA -> {
                // Formats three arguments in order: baseUrl, stopId, then date, both passed as
                // given.
                val url = context.resources.getString(
                    R.string.oba_schedule_for_stop_url,
                    baseUrl,
                    stopId,
                    date
                )
                listener?.let {
                    TransitApiService.getObaBusScheduleForStop(
                        it,
                        context,
                        url,
                        apiKey
                    )
                }
            }

            ApiType.NEXTBUS -> {
                // Throws after the BUS check passes, so callers must check apiType before asking a
                // Nextbus service for schedules.
                throw Exception("Transit Service has no implementation for Nextbus schedule for stop.")
            }
        }
    }

    // ##########################################
    // RAIL INFORMATION METHODS
    // ##########################################

    fun getRailLines(
        listener: TransitApiService.RailLinesListener?,
        context: Context
    ) {
        if (this.transitType != TransitType.RAIL) {
            throw Exception("getRailLines requires that Transit Service be of type RAIL")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let {
                    TransitApiService.getWmataRailLines(
                        it,
                        context,
                        apiKey,
                        true
                    )
                }
            }

            ApiType.OBA -> {
                // Uses the same routes-for-agency template as getBusRoutes; only the called parser
                // differs, getObaRailRoutesForAgency instead of getObaRoutesForAgency.
                val url = context.resources.getString(
                    R.string.oba_routes_for_agency_url,
                    baseUrl,
                    agencyApiCode
                )
                listener?.let { TransitApiService.getObaRailRoutesForAgency(it, context, url, apiKey, true) }
            }

            ApiType.NEXTBUS -> {
                // Only WMATA and OBA can return rail lines; this branch throws whether or not a
                // listener is given.
                throw Exception("Transit Service has no implementation for Nextbus rail lines.")
            }
        }
    }

    /**
     * Takes the bus route-details listener type and, for OBA, builds the same URL and makes the
     * same call as getBusRouteDirections, differing only in the RAIL check.
     */
    fun getRailLineDirections(listener: TransitApiService.BusRouteDetailsListener?, context: Context, routeId: String?) {
        if (this.transitType != TransitType.RAIL) {
            throw Exception("getRailLineDirections requires that Transit Service be of type RAIL")
        }
        when (apiType) {
            ApiType.WMATA -> {
                // WMATA throws here even though it supports getRailLines, so listing lines works
                // but asking for their directions does not.
                throw Exception("No implmentation for Rail Line details for WMATA.")
            }

            ApiType.OBA -> {
                val url = context.resources.getString(
                    R.string.oba_stops_for_route_url,
                    baseUrl,
                    routeId
                )
                // routeId goes both into the URL and as its own argument, matching the bus
                // variant.
                listener?.let { TransitApiService.getObaRouteDetails(it, context, routeId, url, apiKey, true) }
            }

            ApiType.NEXTBUS -> {
                throw Exception("No implmentation for Rail Line details for NextBus.")
            }
        }
    }

    // ##########################################
    // BUS ALERTS & ACCES INFORMATION METHODS
    // ##########################################

    fun getBusAlerts(
        listener: TransitApiService.AlertsListener?,
        context: Context?
    ) {
        // Unlike the data methods, context is nullable here and is passed on as is.
        if (this.transitType != TransitType.BUS) {
            throw Exception("getBusAlerts requires that Transit Service be of type BUS")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let { TransitApiService.getAlertsForWmataBus(it, context, apiKey, true) }
            }

            ApiType.OBA -> {
                // Only logs: the listener is never called, so a caller waiting on it for OBA
                // alerts gets no callback at all.
                Log.i(TAG, "OBA alerts not currently supported")
            }
            ApiType.NEXTBUS -> {
                listener?.let {
                    // Nextbus alerts are fetched per agency, with no route or stop filter.
                    TransitApiService.getAlertsForNextbusByAgency(
                        it,
                        context,
                        agencyApiCode,
                        true
                    )
                }
            }
        }

    }

    // ##########################################
    // RAIL ALERTS & ACCES INFORMATION METHODS
    // ##########################################
    fun getRailAlerts(listener: TransitApiService.AlertsListener?, context: Context?) {

        // Same type check as the other rail methods, run before any listener or context check.
        if (this.transitType != TransitType.RAIL) {
            throw Exception("getRailAlerts requires that Transit Service be of type RAIL")
        }
        when (apiType) {
            ApiType.WMATA -> {
                listener?.let { TransitApiService.getAlertsForWmataRail(it, context, apiKey, true) }
            }

            ApiType.OBA -> {
                // As in getBusAlerts, OBA gets a log line and no listener call.
                Log.i(TAG, "OBA alerts not currently supported")
            }
            ApiType.NEXTBUS -> {
                // Makes the same call with the same arguments as the Nextbus branch of
                // getBusAlerts, so a bus and a rail Nextbus service with the same agency code
                // request identical alerts.
                listener?.let {
                    TransitApiService.getAlertsForNextbusByAgency(
                        it,
                        context,
                        agencyApiCode,
                        true
                    )
                }
            }
        }
    }

    // ##########################################
    // UTILITY METHODS
    // ##########################################

    override fun toString(): String {
        // Lists all ten properties, including isDisplayRouteIdTag and baseUrl, which only the
        // secondary constructor or direct assignment sets; null values print as null inside the
        // quotes.
        return "TransitService{agency='$agency', apiType=$apiType, transitType=$transitType, apiKey='$apiKey', agencyApiCode='$agencyApiCode', order=$order, agencyPrimaryColorCode='$agencyPrimaryColorCode', agencySecondaryColorCode='$agencySecondaryColorCode', displayRouteIdTag=$isDisplayRouteIdTag, baseUrl='$baseUrl'}"
    }

}
