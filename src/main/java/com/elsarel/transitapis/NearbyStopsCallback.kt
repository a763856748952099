/*
 * Converts a stops-near-location response into Stop objects and passes the list to the listener.
 * Each stop is tagged with its rounded distance from the user coordinates given at construction.
 * Failures are split into network and conversion messages.
 */
package com.elsarel.transitapis

import android.location.Location
import android.util.Log
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.oba.StopsForLocationResponse
import com.elsarel.transitapis.util.GeoUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

class NearbyStopsCallback(private val userLatitude: Double, private val userLongitude: Double, private val listener: TransitApiService.BusStopsListener): Callback<StopsForLocationResponse> {

    override fun onResponse(call: Call<StopsForLocationResponse>, response: Response<StopsForLocationResponse>) {
        val stopList = ArrayList<Stop>()

        if (response.body() != null) {
            if (response.body()!!.data != null) {
                if (response.body()!!.data!!.list != null) {

                    for (stop in response.body()!!.data!!.list!!) {
                        val s = Stop()
                        s.id = stop.code
                        s.name = stop.name
                        s.latitude = stop.lat!!
                        s.longitude = stop.lon!!

                        // These Location objects exist only to carry the two coordinate pairs into
                        // GeoUtil.calcDistance.
                        val stopLocation = Location("dummyprovider")
                        stopLocation.latitude = s.latitude
                        stopLocation.longitude = s.longitude
                        val currentLocation = Location("dummyprovider")
                        currentLocation.latitude = userLatitude
                        currentLocation.longitude = userLongitude
                        val distanceInMiles = GeoUtil.calcDistance(stopLocation, currentLocation)

                        // Going through toString keeps the short decimal form of the double. For
                        // example, 0.15 becomes 0.2 with HALF_UP, whereas BigDecimal(0.15) would
                        // hold 0.1499... and round to 0.1.
                        val distance: BigDecimal = BigDecimal(distanceInMiles.toString()).setScale(1, RoundingMode.HALF_UP)
                        s.distanceFromLocation = distance

                        // Only the first agency in the references is used, and it is applied to
                        // every stop. With no agencies, agencyApiCode keeps its Stop default.
                        if (response.body()!!.data!!.references!!.agencies != null
                                && !response.body()!!.data!!.references!!.agencies.isEmpty()) {
                            s.agencyApiCode = response.body()!!.data!!.references!!.agencies[0].id
                        }
                        stopList.add(s)
                    }
                }
            }
        }
        // This is called even for a null body, which Retrofit returns for non-2xx responses, so
        // HTTP errors reach the listener as an empty list.
        listener.onBusStopsLoaded(stopList)
    }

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
