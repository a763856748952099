/*
 * Builds Stop objects from a stops-for-location response and delivers them to the listener,
 * without a distance because no user position is given. Network failures and other failures become
 * error messages.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.oba.StopsForLocationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.ArrayList

class NearbyStopsWithQueryCallback(private val listener: TransitApiService.BusStopsListener): Callback<StopsForLocationResponse> {
    override fun onResponse(call: Call<StopsForLocationResponse>, response: Response<StopsForLocationResponse>) {
        val stopList = ArrayList<Stop>()

        if (response.body() != null) {
            if (response.body()!!.data != null) {
                if (response.body()!!.data!!.list != null) {

                    // Each listed stop becomes one Stop in response order, and
                    // distanceFromLocation is left unset.
                    for (stop in response.body()!!.data!!.list!!) {
                        val s = Stop()
                        s.id = stop.code
                        s.name = stop.name
                        s.latitude = stop.lat!!
                        s.longitude = stop.lon!!

                        // Every stop gets the first agency's id, and an empty agency list leaves
                        // agencyApiCode at its default.
                        if (response.body()!!.data!!.references!!.agencies != null
                                && !response.body()!!.data!!.references!!.agencies.isEmpty()) {
                            s.agencyApiCode = response.body()!!.data!!.references!!.agencies[0].id
                        }
                        stopList.add(s)
                    }
                }
            }
        }
        // A missing body, data or list still delivers an empty list rather than an error.
        listener.onBusStopsLoaded(stopList)
    }

    /**
     * Only an IOException counts as a network failure, and anything else is reported as a
     * conversion issue.
     */
    override fun onFailure(call: Call<StopsForLocationResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusStopsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusStopsError("Conversion issue")
        }
    }
}
