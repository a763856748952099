/*
 * Retrofit callback that maps a routes-for-agency reply to Route objects for a BusRoutesListener,
 * one per entry in data.list and in list order, and reports call failures as short error strings.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.Route
import com.elsarel.transitapis.model.oba.RoutesForAgencyResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ObaRoutesForAgencyCallback(private val listener: TransitApiService.BusRoutesListener) : Callback<RoutesForAgencyResponse> {
    override fun onResponse(call: Call<RoutesForAgencyResponse>, response: Response<RoutesForAgencyResponse>) {
        var rtn = ArrayList<Route>()

        // Retrofit gives non-2xx replies a null body, so they end in an empty list, not an error,
        // as do replies lacking data or list.
        if (response.body() != null) {
            if (response.body()!!.data != null) {
                val responseData = response.body()!!.data
                if (responseData!!.list != null) {
                    for (t in responseData.list!!) {
                        var tmp = Route()
                        // longName becomes the route name and shortName its display id.
                        tmp.name = t.longName
                        tmp.routeID = t.id
                        tmp.routeDisplayId = t.shortName
                        rtn.add(tmp)
                    }
                }
            }
        }
        listener.onRoutesLoaded(rtn)
    }

    override fun onFailure(call: Call<RoutesForAgencyResponse>, t: Throwable) {
        // Only an IOException counts as a network failure; any other throwable is reported as a
        // conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRoutesError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRoutesError("Conversion issue")
        }
    }
}
