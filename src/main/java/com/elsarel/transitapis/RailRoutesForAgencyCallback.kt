/*
 * Maps a routes-for-agency response to TrainLine objects, one for each listed route. It gives the
 * list to the listener or reports a network or conversion error.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.TrainLine
import com.elsarel.transitapis.model.oba.RoutesForAgencyResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.ArrayList

class RailRoutesForAgencyCallback(private val listener: TransitApiService.RailLinesListener): Callback<RoutesForAgencyResponse> {
    override fun onResponse(call: Call<RoutesForAgencyResponse>, response: Response<RoutesForAgencyResponse>) {
        val railLineList = ArrayList<TrainLine>()

        if (response.body() != null) {
            if (response.body()!!.data != null) {
                if (response.body()!!.data!!.list != null) {

                    // The route's longName becomes the display name, its id becomes the line code,
                    // and its color is copied as given.
                    for (route in response.body()!!.data!!.list) {
                        val l = TrainLine()
                        l.name = route.longName
                        l.code = route.id
                        l.color = route.color
                        railLineList.add(l)
                    }
                }
            }
        }

        // This is reached for any response, so a null body, for instance from a non-2xx status,
        // gives the listener an empty list.
        listener.onRailLinesLoaded(railLineList)
    }

    override fun onFailure(call: Call<RoutesForAgencyResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRailLinesError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRailLinesError("Conversion issue")
        }
    }
}
