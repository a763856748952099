/*
 * Builds RouteDirection objects, each with a list of Stop objects, from a Nextbus route details
 * response and passes them to the route details listener. The stop loop runs once per direction
 * over the route-level stop list, so every direction gets its own copies of all the route's stops.
 * The agency code given at construction is set on each stop, and failures map to one of two fixed
 * error messages.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.RouteDirection
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.nextbus.NextBusRouteBody
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Nextbus Route Details Callback
 */
internal class NextbusRouteDetailsCallback(private val agency: String?, private val listener: TransitApiService.BusRouteDetailsListener) : Callback<NextBusRouteBody> {
    override fun onResponse(call: Call<NextBusRouteBody>, response: Response<NextBusRouteBody>) {
        val routeDirections: MutableList<RouteDirection> = ArrayList()
        // If any level here is missing or empty, the listener receives an empty list, not an error
        // call.
        if (response.body() != null && response.body()!!.route != null && response.body()!!.route!!.directions != null && response.body()!!.route!!.directions!!.isNotEmpty()) {
            for (nextBusDirection in response.body()!!.route!!.directions!!) {
                val routeDirection = RouteDirection()
                routeDirection.name = nextBusDirection.title
                routeDirection.id = nextBusDirection.tag
                routeDirection.directionName = nextBusDirection.name
                // Every direction in the response gets the same route tag.
                routeDirection.routeIdDisplay = response.body()!!.route!!.tag
                val stops: MutableList<Stop> = ArrayList()
                if (response.body()!!.route!!.stops != null) {
                    for (nextBusStop in response.body()!!.route!!.stops!!) {
                        val stop = Stop()
                        stop.id = nextBusStop.stopId
                        // The stop id also serves as the stop number.
                        stop.setStopNumber(nextBusStop.stopId)
                        stop.name = nextBusStop.title
                        stop.latitude = nextBusStop.lat!!.toDouble()
                        stop.longitude = nextBusStop.lon!!.toDouble()
                        stop.agencyApiCode = agency
                        stops.add(stop)
                    }
                } else {
                    Log.d("TransitApiService", "nextbus getStops is empty")
                }
                routeDirection.stops = stops
                routeDirections.add(routeDirection)
            }
        } else {
            Log.d("TransitApiService", "nextbus getDirections is empty")
        }
        // The listener is called once per response, even when only empty data came back.
        listener.onRouteDetailsLoaded(routeDirections)
    }

    /**
     * This uses the same split as the other callbacks: an IOException is a network failure, and
     * anything else is a conversion issue.
     */
    override fun onFailure(call: Call<NextBusRouteBody>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRouteDetailsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRouteDetailsError("Conversion issue")
        }
    }
}
