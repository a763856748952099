/*
 * Holds one arrival prediction for a bus stop, filled by Gson from JSON. The @SerializedName
 * fields map snake_case JSON keys onto Kotlin names. The remaining fields have no annotation, so
 * Gson matches them by their own Kotlin names. isRealtime starts true and isUIHighlighted starts
 * false until code sets them.
 */
package com.elsarel.transitapis.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

class BusStopPrediction {

    @SerializedName("block_id")
    var blockId: String? = null

    @SerializedName("run_id")
    var runId: String? = null

    @SerializedName("seconds")
    var seconds: Double? = null

    @SerializedName("is_departing")
    var isDeparting: Boolean? = null

    @SerializedName("route_id")
    var routeId: String? = null

    /**
     * The JSON "minutes" value lands in predictionMins as a whole number, while "seconds" keeps
     * fractions as a Double.
     */
    @SerializedName("minutes")
    var predictionMins: Int? = null

    var isUIHighlighted: Boolean = false
    var headSign: String? = null
    var isRealtime: Boolean = true
    var arrivalTime: DateTime? = null
    var occupancyStatus: String? = null
    var vehicleId: String? = null

    /**
     * Returns the same nullable value as isDeparting, but under a get-prefixed accessor name.
     */
    fun getDeparting(): Boolean? {
        return isDeparting
    }

    override fun toString(): String {
        return "BusStopPrediction{" +
                "blockId='" + blockId + '\'' +
                ", runId='" + runId + '\'' +
                ", seconds=" + seconds +
                ", isDeparting=" + isDeparting +
                ", routeId='" + routeId + '\'' +
                ", predictionMins=" + predictionMins +
                ", isUIHighlighted=" + isUIHighlighted +
                ", headSign='" + headSign + '\'' +
                ", isRealtime=" + isRealtime +
                ", arrivalTime=" + arrivalTime +
                ", occupancyStatus='" + occupancyStatus + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                '}'
    }
}
