/*
 * Retrofit callback that turns a bus predictions reply into BusStopPrediction objects for a
 * BusStopPredictionsListener. A non-2xx status is reported as an error carrying its code, and
 * handling stops there. Otherwise each prediction is mapped in reply order, and the list goes to
 * onBusPredictionsLoaded, empty when predictions is missing.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.BusStopPrediction
import com.elsarel.transitapis.model.wmata.WmataBusPredictionsResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WmataBusPredictionsCallback(private val listener: TransitApiService.BusStopPredictionsListener) : Callback<WmataBusPredictionsResponse> {
    override fun onResponse(call: Call<WmataBusPredictionsResponse>, response: Response<WmataBusPredictionsResponse>) {
        // The early return keeps an error reply from also delivering an empty list; a 401 reply
        // yields "Server error 401".
        if (!response.isSuccessful) {
            listener.onBusPredictionsError("Server error " + response.code())
            return
        }
        var results = ArrayList<BusStopPrediction>()
        if (response.body() != null ) {
            if (response.body()!!.predictions != null) {
                val predictions = response.body()!!.predictions!!
                for (item in predictions) {
                    val tmp = BusStopPrediction()
                    // blockId and seconds stay null and isDeparting is false, so predictionMins
                    // carries the only timing.
                    tmp.blockId = null
                    tmp.isDeparting = false
                    tmp.predictionMins = item.minutes
                    // tripID fills runId and directionText serves as the head sign.
                    tmp.runId = item.tripID
                    tmp.routeId = item.routeID
                    tmp.seconds = null
                    tmp.headSign = item.directionText
                    tmp.vehicleId = item.vehicleID
                    results.add(tmp)
                }
            }
        }
        listener.onBusPredictionsLoaded(results)
    }

    override fun onFailure(call: Call<WmataBusPredictionsResponse>, t: Throwable) {
        // Only an IOException counts as a network failure; any other throwable is reported as a
        // conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusPredictionsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusPredictionsError("Conversion issue")
        }
    }
}
