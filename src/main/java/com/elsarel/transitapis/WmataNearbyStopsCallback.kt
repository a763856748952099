/*
 * Retrofit callback that turns a nearby-stops reply into Stop objects for a BusStopsListener. It
 * reports non-2xx status codes and call failures as error strings and otherwise delivers the stops
 * in reply order.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.wmata.WmataNearbyStopsResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WmataNearbyStopsCallback(private val listener: TransitApiService.BusStopsListener) : Callback<WmataNearbyStopsResponse> {
    override fun onResponse(call: Call<WmataNearbyStopsResponse>, response: Response<WmataNearbyStopsResponse>) {
        // Returning here means an error reply never also produces an empty stop list.
        if (!response.isSuccessful) {
            listener.onBusStopsError("Server error " + response.code())
            return
        }
        var results = ArrayList<Stop>()
        if (response.body() != null) {
            // A body or stops list that is missing gives an empty list rather than an error.
            if (response.body()!!.stops != null) {
                val stops = response.body()!!.stops!!
                for (s in stops) {
                    val tmp = Stop()
                    tmp.id = s.stopID
                    tmp.name = s.name
                    // Every stop in the reply must have both lat and lon.
                    tmp.latitude = s.lat!!
                    tmp.longitude = s.lon!!
                    // Every stop is tagged with this fixed agency code, not a value taken from the
                    // reply.
                    tmp.agencyApiCode = "wmata"
                    results.add(tmp)
                }
            }
        }
        listener.onBusStopsLoaded(results)
    }

    override fun onFailure(call: Call<WmataNearbyStopsResponse>, t: Throwable) {
        // Only an IOException counts as a network failure; any other throwable is reported as a
        // conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusStopsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusStopsError("Conversion issue")
        }
    }
}
