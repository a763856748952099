/*
 * Maps a Nextbus route list response to Route objects in response order and delivers them to the
 * routes listener, or delivers a fixed error message on failure.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.Route
import com.elsarel.transitapis.model.nextbus.NextBusRoutesListBody
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Nextbus All Routes Callback
 */
internal class NextbusRoutesCallback(private val listener: TransitApiService.BusRoutesListener) : Callback<NextBusRoutesListBody> {
    override fun onResponse(call: Call<NextBusRoutesListBody>, response: Response<NextBusRoutesListBody>) {
        val routes: MutableList<Route> = ArrayList()
        // A null body or route list leaves the result empty, and the listener is still called with
        // it.
        if (response.body() != null && response.body()!!.routes != null) {
            for (nextBusRoute in response.body()!!.routes!!) {
                val route = Route()
                route.name = nextBusRoute.title
                // The Nextbus tag becomes the route id, and the title becomes its name.
                route.routeID = nextBusRoute.tag
                routes.add(route)
            }
        }

        listener.onRoutesLoaded(routes)
    }

    /**
     * An IOException counts as a network failure, and any other throwable as a conversion issue.
     */
    override fun onFailure(call: Call<NextBusRoutesListBody>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRoutesError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRoutesError("Conversion issue")
        }
    }
}
