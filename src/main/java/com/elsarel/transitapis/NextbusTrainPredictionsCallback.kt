/*
 * Reads the same Nextbus predictions response shape as the bus predictions callback but emits
 * RailPrediction objects for the rail station listener. It flattens the route, direction and
 * arrival levels into one list in response order.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.RailPrediction
import com.elsarel.transitapis.model.nextbus.NextBusPredictionsBody
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class NextbusTrainPredictionsCallback(private val listener: TransitApiService.RailStationPredictionsListener) : Callback<NextBusPredictionsBody> {
    override fun onResponse(call: Call<NextBusPredictionsBody>, response: Response<NextBusPredictionsBody>) {
        val predictions: MutableList<RailPrediction> = ArrayList()
        // With no body or no predictions, the listener receives an empty list.
        if (response.body() != null && response.body()!!.predictions != null) {
            for (prediction in response.body()!!.predictionsList) {
                for (direction in prediction.directionsList) {
                    for (nextBusPrediction in direction.predictionsList) {
                        val railPrediction = RailPrediction()
                        railPrediction.routeId = prediction.routeTag
                        // The minutes value is passed in its string form because this setter takes
                        // a string.
                        railPrediction.setPredictionMins(nextBusPrediction.minutes.toString())
                        railPrediction.seconds = nextBusPrediction.seconds.toDouble()
                        // Unlike the bus version, the head sign is only the direction title,
                        // without the route title.
                        railPrediction.headSign = direction.title
                        predictions.add(railPrediction)
                    }
                }
            }
        }
        listener.onRailPredictionsLoaded(predictions)
    }

    /**
     * A network IOException and every other throwable map to distinct fixed messages.
     */
    override fun onFailure(call: Call<NextBusPredictionsBody>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRailPredictionsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRailPredictionsError("Conversion issue")
        }
    }
}
