/*
 * Holds one arrival prediction as Gson reads it; each field stays null when its key is missing.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents a single arrival prediction from the WMATA API
 */
class WmataPrediction {
    @SerializedName("RouteID")
    var routeID: String? = null
    @SerializedName("DirectionText")
    var directionText: String? = null
    @SerializedName("DirectionNum")
    var directionNum: String? = null
    /**
     * Nullable Int rather than Int, so a missing Minutes key stays null instead of reading as 0;
     * toString then prints "null".
     */
    @SerializedName("Minutes")
    var minutes: Int? = null
    @SerializedName("VehicleID")
    var vehicleID: String? = null
    @SerializedName("TripID")
    var tripID: String? = null

    override fun toString(): String {
        return ("WmataPrediction{" +
                "RouteID='" + routeID + '\'' +
                ", DirectionText='" + directionText + '\'' +
                ", DirectionNum='" + directionNum + '\'' +
                ", Minutes=" + minutes +
                ", VehicleID='" + vehicleID + '\'' +
                ", TripID='" + tripID + '\'' +
                '}')
    }
}
