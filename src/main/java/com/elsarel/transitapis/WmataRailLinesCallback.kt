/*
 * Maps a Retrofit response listing metro lines into TrainLine objects and passes them to a
 * RailLinesListener. Each TrainLine carries a name, a code and a colour. The HTTP status is not
 * checked, and Retrofit gives a null body for non-2xx responses, so such a response reaches the
 * listener as an empty list. onFailure reports errors as messages instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.TrainLine
import com.elsarel.transitapis.model.wmata.WmataMetroLinesResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WmataRailLinesCallback(private val listener: TransitApiService.RailLinesListener) :
    Callback<WmataMetroLinesResponse> {
    override fun onResponse(
        linesCall: Call<WmataMetroLinesResponse>,
        response: Response<WmataMetroLinesResponse>
    ) {
        val newTrainLines = mutableListOf<TrainLine>()
        // Lines keep the response order; a null body or a null lines list yields an empty list.
        response.body()?.lines?.run {
            forEach {
                val trainLine = TrainLine().apply {
                    name = it.displayName
                    code = it.lineCode
                    color = it.getColorCode()
                }
                newTrainLines.add(trainLine)
            }
        }
        listener.onRailLinesLoaded(newTrainLines)
    }

    override fun onFailure(linesCall: Call<WmataMetroLinesResponse>, t: Throwable) {
        // IOException covers transport failures; every other throwable, such as a parse error,
        // becomes "Conversion issue".
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onRailLinesError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onRailLinesError("Conversion issue")
            }
        }
    }
}
