/*
 * Holds one direction of a route, its shape points and its WmataStop list, and converts those
 * stops into the app's generic Stop type through genericStops.
 */
package com.elsarel.transitapis.model.wmata

import com.elsarel.transitapis.model.Stop
import com.google.gson.annotations.SerializedName

class WmataRouteDirection {
    @SerializedName("DirectionNum")
    var directionNum: String? = null

    @SerializedName("DirectionText")
    var directionText: String? = null

    @SerializedName("TripHeadsign")
    var tripHeadsign: String? = null

    @SerializedName("Shape")
    var shape: List<WmataRouteShape>? = null

    @SerializedName("Stops")
    var stops: List<WmataStop>? = null

    override fun toString(): String {
        return "WmataRouteDirection{" +
                "TripHeadsign='" + tripHeadsign + '\'' +
                ", DirectionText='" + directionText + '\'' +
                ", DirectionNum='" + directionNum + '\'' +
                ", Shape=" + shape +
                ", Stops=" + stops +
                '}'
    }

    /**
     * Builds a fresh ArrayList on every read, copying id, name, latitude and longitude from each
     * WmataStop in list order. A null or empty stops list yields an empty list; any stop with a
     * null lat or lon throws NullPointerException at the !! and no list is returned.
     */
    val genericStops: List<Stop>
        get() {
            val genericStops = ArrayList<Stop>()

            if (stops != null && !stops!!.isEmpty()) {
                for (wmataStop in stops!!) {
                    val genericStop = Stop()
                    genericStop.id = wmataStop.stopID
                    genericStop.name = wmataStop.name
                    genericStop.latitude = wmataStop.lat!!
                    genericStop.longitude = wmataStop.lon!!
                    genericStops.add(genericStop)
                }
            }

            return genericStops
        }
}
