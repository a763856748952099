/*
 * Converts a OneBusAway arrivals-for-stop response into BusStopPrediction objects for the bus
 * predictions listener. Each arrival predicted at or after the response's current time becomes one
 * prediction, with its minutes taken from the gap between the two times. Arrivals that are already
 * past are dropped.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.BusStopPrediction
import com.elsarel.transitapis.model.oba.ArrivalsForStopResponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * OBA Bus Stop Predictions Callback
 */
internal class ObaBusPredictionsCallback(private val listener: TransitApiService.BusStopPredictionsListener) : Callback<ArrivalsForStopResponse> {
    override fun onResponse(call: Call<ArrivalsForStopResponse>, response: Response<ArrivalsForStopResponse>) {
        val predictions: MutableList<BusStopPrediction> = ArrayList()
        // A null body, data, entry or arrival list leads to an empty list for the listener.
        if (response.body() != null && response.body()!!.data != null && response.body()!!.data!!.entry != null && response.body()!!.data!!.entry!!.arrivalsAndDepartures != null) {
            for (arrivalsAndDeparture in response.body()!!.data!!.entry!!.arrivalsAndDepartures!!) {
                // An arrival is kept when its predicted time is not earlier than the current time;
                // an equal time yields 0 minutes.
                if (response.body()!!.currentTime!! <= arrivalsAndDeparture.predictedArrivalTime!!) {
                    val busStopPrediction = BusStopPrediction()
                    busStopPrediction.blockId = null
                    busStopPrediction.isDeparting = false
                    // The gap is divided by 1000 and then by 60, so both times are in
                    // milliseconds. With integer arithmetic, a gap of 151000 gives testMins 2 and
                    // 31 leftover seconds, which rounds up to 3; a gap of 150000 leaves 30 seconds
                    // and stays at 2.
                    val testMins = (arrivalsAndDeparture.predictedArrivalTime!! - response.body()!!.currentTime!!) / 1000 / 60
                    val seconds = (arrivalsAndDeparture.predictedArrivalTime!! - response.body()!!.currentTime!!) / 1000 % 60
                    var mins = testMins
                    // Round up to the next minute when more than half a minute remains
                    if (seconds > 30) {
                        Log.i("BusPredictions", "Would have been $testMins mins")
                        mins += 1
                    }
                    busStopPrediction.predictionMins = mins.toInt()
                    busStopPrediction.runId = arrivalsAndDeparture.tripId
                    busStopPrediction.routeId = arrivalsAndDeparture.routeShortName
                    // No seconds value is set here, unlike the Nextbus callbacks.
                    busStopPrediction.seconds = null

                    busStopPrediction.headSign = arrivalsAndDeparture.tripHeadsign
                    predictions.add(busStopPrediction)
                }
            }
        }
        listener.onBusPredictionsLoaded(predictions)
    }

    override fun onFailure(call: Call<ArrivalsForStopResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusPredictionsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusPredictionsError("Conversion issue")
        }
    }
}
