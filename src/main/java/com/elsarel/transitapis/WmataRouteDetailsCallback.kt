/*
 * Converts a bus route detail response into at most two RouteDirection objects, one for each
 * direction that has stops, and passes them to a BusRouteDetailsListener. The routeId given at
 * construction is written to every direction as routeIdDisplay. Each stop taken from genericStops
 * gets the agency code "wmata" and a stop number from its id. onResponse always ends with one
 * onRouteDetailsLoaded call. That list is empty when the body is null or neither direction has
 * stops. onFailure reports errors instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.RouteDirection
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.wmata.WmataRouteDetail
import com.elsarel.transitapis.model.wmata.WmataRouteDirection

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WmataRouteDetailsCallback(
    private val routeId: String?,
    private val listener: TransitApiService.BusRouteDetailsListener
) : Callback<WmataRouteDetail> {

    /**
     * A null stops list and an empty one both count as no stops. This checks stops, while the list
     * built below comes from genericStops.
     */
    private fun WmataRouteDirection.hasStops(): Boolean = stops?.isNotEmpty() == true

    override fun onResponse(detailsCall: Call<WmataRouteDetail>, response: Response<WmataRouteDetail>) {

        val tempRoutes = mutableListOf<RouteDirection>()

        val body = response.body()
        if (body != null) {
            body.run {
                // run is inline, so this return leaves onResponse itself and skips the final
                // listener call; the listener is notified once, with the empty list.
                if ((direction0?.hasStops() != true) && (direction1?.hasStops() != true)) {
                    Log.d("TransitApiService", "RouteDetails is empty")
                    listener.onRouteDetailsLoaded(tempRoutes)
                    return
                } else {
                    Log.d("TransitApiService", "RouteDetails has data")
                }

                // Direction 0 is handled first. With both directions filled the list is
                // [direction0, direction1]; with only direction 1 it holds one element.
                direction0?.let { wmataRouteDirection ->
                    if (wmataRouteDirection.hasStops()) {
                        RouteDirection()
                            .apply {
                                name = wmataRouteDirection.tripHeadsign
                                id = null
                                directionName = wmataRouteDirection.directionText
                                stops = mutableListOf<Stop>().apply {
                                    // Each Stop from genericStops is changed in place, and that
                                    // same object is added, not a copy.
                                    wmataRouteDirection.genericStops.forEachIndexed { _, stop ->
                                        stop.agencyApiCode = "wmata"
                                        stop.setStopNumber(stop.id)
                                        add(stop)
                                    }
                                }
                                // The qualified this reads the callback's constructor routeId,
                                // which may be null, rather than any property of the
                                // RouteDirection being built.
                                routeIdDisplay = this@WmataRouteDetailsCallback.routeId
                            }
                            .also { tempRoutes.add(it) }
                    }
                }
                direction1?.let { wmataRouteDirection ->
                    if (wmataRouteDirection.hasStops()) {
                        wmataRouteDirection.genericStops.forEach { stop ->
                            stop.agencyApiCode = "wmata"
                            stop.setStopNumber(stop.id)
                        }
                        RouteDirection()
                            .apply {
                                name = wmataRouteDirection.tripHeadsign
                                id = null
                                directionName = wmataRouteDirection.directionText
                                stops = mutableListOf<Stop>().apply {
                                    wmataRouteDirection.genericStops.forEachIndexed { _, stop ->
                                        stop.agencyApiCode = "wmata"
                                        stop.setStopNumber(stop.id)
                                        add(stop)
                                    }
                                }
                                routeIdDisplay = this@WmataRouteDetailsCallback.routeId
                            }
                            .also { tempRoutes.add(it) }
                    }
                }
            }
        } else {
            // Retrofit gives a null body for non-2xx responses, so that case also ends in
            // onRouteDetailsLoaded with an empty list.
            Log.d("TransitApiService", "RouteDetails body is empty")
        }
        listener.onRouteDetailsLoaded(tempRoutes)
    }

    override fun onFailure(detailsCall: Call<WmataRouteDetail>, t: Throwable) {
        // IOException means a network failure; any other throwable, such as a JSON conversion
        // error, is reported as a conversion issue.
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onRouteDetailsError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onRouteDetailsError("Conversion issue")
            }
        }
    }
}
