/*
 * Converts a Retrofit response of Nextbus stop predictions into BusStopPrediction objects for the
 * bus predictions listener. onResponse flattens the route, direction and arrival levels into one
 * list in response order, and onFailure reports a fixed message instead.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.BusStopPrediction
import com.elsarel.transitapis.model.nextbus.NextBusPredictionsBody
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Nextbus Bus Stop Predictions Callback
 */
internal class NextbusBusPredictionsCallback(private val listener: TransitApiService.BusStopPredictionsListener) : Callback<NextBusPredictionsBody> {
    override fun onResponse(call: Call<NextBusPredictionsBody>, response: Response<NextBusPredictionsBody>) {
        // This list stays empty when the body or its predictions are null, as with an HTTP error
        // reply, so the listener gets an empty list rather than an error.
        val predictions: MutableList<BusStopPrediction> = ArrayList()
        if (response.body() != null && response.body()!!.predictions != null) {
            for (prediction in response.body()!!.predictionsList) {
                for (direction in prediction.directionsList) {
                    for (nextBusPrediction in direction.predictionsList) {
                        val busStopPrediction = BusStopPrediction()
                        busStopPrediction.blockId = nextBusPrediction.block
                        busStopPrediction.isDeparting = nextBusPrediction.isDeparture
                        busStopPrediction.predictionMins = nextBusPrediction.minutes.toInt()
                        busStopPrediction.runId = null
                        busStopPrediction.routeId = prediction.routeTag
                        busStopPrediction.seconds = nextBusPrediction.seconds.toDouble()
                        // trimIndent drops the blank first and last lines and the shared indent,
                        // leaving the direction title and the route title on two lines.
                        busStopPrediction.headSign = """
                                            ${direction.title}
                                            ${prediction.routeTitle}
                                            """.trimIndent()
                        predictions.add(busStopPrediction)
                    }
                }
            }
        }
        listener.onBusPredictionsLoaded(predictions)
    }

    /**
     * An IOException is reported as a network failure; any other throwable, such as a parse error,
     * is reported as a conversion issue.
     */
    override fun onFailure(call: Call<NextBusPredictionsBody>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusPredictionsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusPredictionsError("Conversion issue")
        }
    }
}
