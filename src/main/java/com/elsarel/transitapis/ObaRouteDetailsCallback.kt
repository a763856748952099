/*
 * Retrofit callback that turns a stops-for-route reply into a list of RouteDirection objects for a
 * BusRouteDetailsListener. onResponse walks data.entry.stopGroupings and makes one direction per
 * stop group. It resolves the route's short name and each group's stop ids against the shared
 * data.references lists. Each path through the class ends in one listener call:
 * onRouteDetailsLoaded from onResponse, with an empty list when any level of the body is missing,
 * or onRouteDetailsError from onFailure.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.RouteDirection
import com.elsarel.transitapis.model.Stop
import com.elsarel.transitapis.model.oba.StopForRouteResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * routeId is the route the caller asked for and decides the first colour in each stop's colour
 * set; the display id is matched against entry.routeId instead.
 */
internal class ObaRouteDetailsCallback(private val routeId: String?, private val listener: TransitApiService.BusRouteDetailsListener) : Callback<StopForRouteResponse> {
    /**
     * There is no isSuccessful check: Retrofit leaves body() null for non-2xx replies, so those
     * take the empty branch and still deliver an empty list.
     */
    override fun onResponse(call: Call<StopForRouteResponse>, response: Response<StopForRouteResponse>) {
        var rtn =  ArrayList<RouteDirection>()
        if (response.body() != null) {
            if (response.body()!!.data != null) {
                val responseData = response.body()!!.data
                if (responseData!!.entry != null) {
                    val entry = responseData.entry
                    // Only a non-empty stopGroupings list is walked; a null or empty one is logged
                    // and yields an empty result.
                    if (entry!!.stopGroupings != null && entry.stopGroupings!!.isEmpty() == false) {
                        Log.d("BusRouteDetails", "RouteDetails has data")
                        for (tmpGroup in entry.stopGroupings!!) {
                            if (tmpGroup.stopGroups != null) {
                                // Each stop group becomes one RouteDirection, so two groupings of
                                // two groups each give four directions.
                                for (g in tmpGroup.stopGroups!!) {
                                    var directionObj = RouteDirection()
                                    // The group must carry a non-null name; id and directionName
                                    // are left null.
                                    directionObj.name = g.name!!.name
                                    directionObj.id = null
                                    directionObj.directionName = null
                                    directionObj.stops = ArrayList()
                                    val refs = responseData.references
                                    // This is a case-insensitive match on entry.routeId, and the
                                    // first matching reference route supplies routeIdDisplay.
                                    for (r in refs!!.routes) {
                                        if (entry.routeId.equals(r.id, true)) {
                                            directionObj.routeIdDisplay = r.shortName
                                            break
                                        }
                                    }
                                    // Stops keep the order of g.stopIds, and an id absent from
                                    // references.stops adds nothing. The inner loop has no break,
                                    // so every reference stop with a matching id is added.
                                    for (stopId in g.stopIds!!) {
                                        for (s in refs.stops) {
                                            if (s.id.equals(stopId, true) == false)
                                                continue

                                            var stopObj = Stop()
                                            stopObj.id = s.id
                                            stopObj.setStopNumber(s.code)
                                            stopObj.name = s.name
                                            // Every matched reference stop must have both lat and
                                            // lon.
                                            stopObj.latitude = s.lat!!
                                            stopObj.longitude = s.lon!!
                                            if (refs.agencies != null && refs.agencies.isEmpty() == false)
                                                // Every stop gets the id of the first agency in the
                                                // references.
                                                stopObj.agencyApiCode = refs.agencies[0].id

                                            // colour of the requested route first, then of each route serving the stop
                                            val lineColors = mutableSetOf<String>()
                                            // mutableSetOf keeps insertion order and drops
                                            // repeats. If the request was for B (blue) and the
                                            // stop serves A (red) and B, the set ends as blue,
                                            // red.
                                            for (r in refs.routes) {
                                                if (r.id.equals(routeId, true)) {
                                                    if (r.color != null)
                                                        lineColors.add(r.color)
                                                    break
                                                }
                                            }
                                            // Route ids of the stop that match no reference route,
                                            // or whose route has no colour, add nothing.
                                            s.routeIds.forEach {
                                                for (r in refs.routes) {
                                                    if (r.id.equals(it, true)) {
                                                        if (r.color != null)
                                                            lineColors.add(r.color)
                                                        break
                                                    }
                                                }
                                            }
                                            // toSet keeps the insertion order built above.
                                            stopObj.stationLineList = lineColors.toSet()
                                            (directionObj.stops as ArrayList<Stop>).add(stopObj)
                                        }
                                    }
                                    rtn.add(directionObj)
                                }
                            }
                        }
                    } else {
                        Log.d("BusRouteDetails", "RouteDetails is empty")
                    }
                } else {
                    Log.d("BusRouteDetails", "RouteDetails is empty")
                }
            } else {
                Log.d("BusRouteDetails", "RouteDetails is empty")
            }
        } else {
            Log.d("BusRouteDetails", "RouteDetails is empty")
        }
        // Every body shape reaches this call, so callers get an empty list rather than an error
        // for a missing body.
        listener.onRouteDetailsLoaded(rtn)
    }

    /**
     * An IOException means the transport failed; any other throwable, such as a body that could
     * not be mapped, is reported as a conversion issue.
     */
    override fun onFailure(call: Call<StopForRouteResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onRouteDetailsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onRouteDetailsError("Conversion issue")
        }
    }
}
