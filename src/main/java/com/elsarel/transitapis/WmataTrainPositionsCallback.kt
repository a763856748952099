/*
 * Collects train positions from a Retrofit response whose body is a JSON list. The non-null
 * entries go to a TrainPositionsListener in response order. onResponse always calls
 * onTrainPositionsLoaded, with an empty list when the body is null. onFailure reports network and
 * other errors as messages.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.wmata.WmataTrainPosition

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Typed as the call's list of positions, so Gson builds WmataTrainPosition entries.
 */
class WmataTrainPositionsCallback(private val listener: TransitApiService.TrainPositionsListener) :
    Callback<List<WmataTrainPosition>> {
    override fun onResponse(trainPositionsCall: Call<List<WmataTrainPosition>>, response: Response<List<WmataTrainPosition>>) {
        val wmataTrainPositions: MutableList<WmataTrainPosition> = mutableListOf()

        response.body()?.let {
            // Gson can place nulls in a list for JSON null elements. The cast to a nullable
            // element type lets the check below compile and skip them. For example, [p1, null, p2]
            // yields two positions.
            val wmataTrainPositionsResponse = it as List<WmataTrainPosition?>

            wmataTrainPositionsResponse.forEach { trainPosition ->
                if (trainPosition != null){
                    wmataTrainPositions.add(trainPosition)
                }

            }

        }
        listener.onTrainPositionsLoaded(wmataTrainPositions)
    }

    override fun onFailure(trainPositionsCall: Call<List<WmataTrainPosition>>, t: Throwable) {
        // IOException means the request failed in transport; any other throwable, such as a
        // conversion error, becomes "Conversion issue".
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onTrainPositionsError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onTrainPositionsError("Conversion issue")
            }
        }
    }
}
