/*
 * Turns a Retrofit response of train predictions for a station into RailPrediction objects and
 * passes them to a RailStationPredictionsListener. onResponse reports a non-2xx status as an
 * error. Otherwise it filters and maps each train and delivers the list, which may be empty.
 * onFailure reports network and other exceptions as error messages. Each callback call ends in
 * exactly one listener call.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.RailPrediction
import com.elsarel.transitapis.model.wmata.WmataTrainStationPredictionsResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WmataPredictionsForStationsCallback(private val listener: TransitApiService.RailStationPredictionsListener) :
    Callback<WmataTrainStationPredictionsResponse> {
    override fun onResponse(
        predictionsCall: Call<WmataTrainStationPredictionsResponse>,
        response: Response<WmataTrainStationPredictionsResponse>
    ) {
        // Retrofit treats 200–299 as success; a 503, for example, gives the listener "Server error
        // 503" and no list.
        if (!response.isSuccessful) {
            listener.onRailPredictionsError("Server error " + response.code())
            return
        }
        val newRailPredictions = mutableListOf<RailPrediction>()
        // A null body or a null trains list leaves the list empty, and the listener still receives
        // it.
        response.body()?.trains?.run {
            forEach {
                // Skips entries whose line is "--" or "No" in any letter case, and entries with an
                // empty min; min must not be null for any entry reaching this check.
                if (!it.line.equals("--", true) && !it.line.equals("No", true) && it.min!!.isNotEmpty()) {
                    val railPrediction = RailPrediction().apply {
                        routeId = it.line
                        setPredictionMins(it.min!!)
                        // Only the minutes string feeds the prediction, so seconds stays null.
                        seconds = null
                        headSign = it.destinationName
                    }
                    newRailPredictions.add(railPrediction)
                }
            }
        }
        listener.onRailPredictionsLoaded(newRailPredictions)
    }

    override fun onFailure(predictionsCall: Call<WmataTrainStationPredictionsResponse>, t: Throwable) {
        // An IOException means the request failed at the network level; any other throwable, such
        // as a JSON parse error, is reported as a conversion issue.
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onRailPredictionsError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onRailPredictionsError("Conversion issue")
            }
        }
    }
}
