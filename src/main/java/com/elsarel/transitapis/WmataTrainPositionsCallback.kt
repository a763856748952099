package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.wmata.WmataTrainPosition

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Typed as Any, so the body is cast to a list of positions when it arrives.
 */
class WmataTrainPositionsCallback(private val listener: TransitApiService.TrainPositionsListener) :
    Callback<Any> {
    override fun onResponse(trainPositionsCall: Call<Any>, response: Response<Any>) {
        val wmataTrainPositions: MutableList<WmataTrainPosition> = mutableListOf()

        response.body()?.let {
            val wmataTrainPositionsResponse = it as List<WmataTrainPosition?>

            // Null entries are skipped, so the listener only ever sees non-null positions.
            wmataTrainPositionsResponse.forEach { trainPosition ->
                if (trainPosition != null){
                    wmataTrainPositions.add(trainPosition)
                }

            }

        }
        // With a null body the listener still gets an empty list.
        listener.onTrainPositionsLoaded(wmataTrainPositions)
    }

    override fun onFailure(trainPositionsCall: Call<Any>, t: Throwable) {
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
