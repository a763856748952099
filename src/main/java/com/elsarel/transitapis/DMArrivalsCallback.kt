/*
 * Turns an arrivals response into rail predictions for a RailStationPredictionsListener, working
 * as a Retrofit callback. onResponse converts each arrival's time into whole minutes from now and
 * drops arrivals already past. It also shortens line names, tidies head signs and copies occupancy
 * and car count, then hands the whole list to the listener once. onFailure sends one error message
 * instead of a list.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.RailPrediction
import com.elsarel.transitapis.model.elsarel.DMArrivalsResponse

import java.io.IOException
import java.util.Locale

import org.apache.commons.lang3.text.WordUtils
import org.joda.time.DateTime

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DMArrivalsCallback(private val listener: TransitApiService.RailStationPredictionsListener) : Callback<DMArrivalsResponse> {

    /**
     * The listener is called once per response with whatever list was built. Retrofit gives a null
     * body for an HTTP error status, so such a response still yields an empty list here.
     */
    override fun onResponse(call: Call<DMArrivalsResponse>, response: Response<DMArrivalsResponse>) {
        val railPredictions: MutableList<RailPrediction> = ArrayList()

        if (response.body() != null) {
            for (dmArrival in response.body()!!.getArrivals()!!) {
                try {
                    // arrivalTime is compared with the current time in seconds since the epoch. A
                    // missing arrivalTime counts as 0, which gives a large negative value, so that
                    // arrival is dropped below.
                    val seconds = ((dmArrival.arrivalTime?.toInt() ?: 0) - DateTime().millis / 1000).toInt()
                    var mins = seconds / 60
                    // Round up when more than half a minute remains
                    if (seconds % 60 > 30) {
                        // For example, 150 seconds gives 2 minutes with remainder 30 and stays 2,
                        // while 151 gives 3. A negative remainder never rounds up.
                        mins++
                    }

                    // Kotlin division truncates toward zero, so up to 59 seconds past still gives
                    // 0 minutes and is kept. From 60 seconds past, mins is -1 or lower and the
                    // arrival is skipped.
                    if (mins > -1) {
                        val railPrediction = RailPrediction()
                        // Each full line name is replaced wherever it appears in routeId, so "RED"
                        // becomes "RD". Any other value passes through unchanged.
                        railPrediction.routeId = dmArrival.routeId!!
                            .replace("RED", "RD")
                            .replace("ORANGE", "OR")
                            .replace("BLUE", "BL")
                            .replace("YELLOW", "YL")
                            .replace("SILVER", "SV")
                            .replace("GREEN", "GR")
                        railPrediction.setPredictionMins(mins.toString())
                        // Minutes are the only time value this prediction carries.
                        railPrediction.seconds = null
                        // Removes " METRO STATION", lowercases with the default locale, then
                        // capitalizes each whitespace-separated word. For example, "NORTH END
                        // METRO STATION" becomes "North End".
                        railPrediction.headSign = WordUtils.capitalize(dmArrival.headsign!!.replace(" METRO STATION", "").lowercase(Locale.getDefault()))

                        dmArrival.vehicleInfo?.let {
                            if (it.vehicle != null) {
                                railPrediction.occupancyStatus = it.vehicle!!.occupancyStatus
                            }
                            if (dmArrival.vehicleInfo!!.vehicle != null && dmArrival.vehicleInfo!!.vehicle!!.vehicle != null) {
                                // The car count is read from licensePlate when it is an integer.
                                dmArrival.vehicleInfo!!.vehicle!!.vehicle!!.licensePlate?.toIntOrNull()?.let { railPrediction.carCount = it }
                            }
                        }

                        railPredictions.add(railPrediction)
                    }
                } catch (e: NumberFormatException) {
                    // A NumberFormatException skips only this arrival; the loop goes on with the
                    // rest.
                    Log.d("TransitApiService", e.localizedMessage)
                }
            }
        }

        listener.onRailPredictionsLoaded(railPredictions)
    }

    /**
     * Retrofit reports network failures as IOException; any other throwable is reported as a
     * conversion issue. Either way the listener gets one error string and no list.
     */
    override fun onFailure(call: Call<DMArrivalsResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRailPredictionsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRailPredictionsError("Conversion issue")
        }
    }
}
