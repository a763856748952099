/*
 * Builds the bus Route list from a route list response and passes it to a BusRoutesListener.
 * Routes without a name or routeId are dropped. So are routes whose routeId contains a lowercase
 * "v" or "c", because the check is case-sensitive. Each remaining name loses everything up to its
 * first hyphen. A null body or routeList yields an empty list, so onRoutesLoaded is called on
 * every response. onFailure reports errors instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.Route
import com.elsarel.transitapis.model.wmata.WmataRouteListResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WmataRoutesCallback(private val listener: TransitApiService.BusRoutesListener) :
    Callback<WmataRouteListResponse> {
    override fun onResponse(
        routesCall: Call<WmataRouteListResponse>,
        response: Response<WmataRouteListResponse>
    ) {
        var mutableRouteList = mutableListOf<Route>()
        response.body()?.routeList?.let {
            // The first filter ensures the !! calls below cannot fail. For example, a routeId
            // "A1v" is dropped, while "A1V" is kept.
            mutableRouteList = it.filter { route -> route.name != null && route.routeId != null }
                .filter { route -> !route.routeId!!.contains("v") && !route.routeId!!.contains("c") }
                .map { apiRoute ->
                    Log.d("TransitApiService", "Found route" + apiRoute.routeId)
                    // The name is trimmed after assignment. "A1-Main St" becomes "Main St", and
                    // "A1 - Main St" keeps its leading space. With no hyphen, indexOf returns -1,
                    // so substring(0) keeps the whole name.
                    Route().apply {
                        name = apiRoute.name
                        routeDisplayId = apiRoute.routeId
                        routeID = apiRoute.routeId
                        // Drops everything up to and including the first "-"
                        name = name!!.substring(name!!.indexOf("-") + 1)
                    }
                }.toMutableList()
        } ?: run {
            // The raw response is logged so a null body, such as one from a non-2xx status, can be
            // traced; the listener still receives the empty list.
            Log.d("TransitApiService", "response.body() == null")
            Log.d("TransitApiService", response.toString())
        }

        listener.onRoutesLoaded(mutableRouteList)
    }

    override fun onFailure(routesCall: Call<WmataRouteListResponse>, t: Throwable) {

        // IOException is a network failure; anything else, such as a parse error, is reported as a
        // conversion issue.
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onRoutesError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onRoutesError("Conversion issue")
            }
        }
    }
}
