/*
 * Holds one point of a route outline, positioned in the sequence by seqNum.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents the shape of a Wmata route
 */
class WmataRouteShape {
    /**
     * Non-null with default 0, so a point whose SeqNum key is missing reads as 0 rather than null.
     */
    @SerializedName("SeqNum")
    var seqNum: Int = 0

    @SerializedName("Lon")
    var lon: Double? = null

    @SerializedName("Lat")
    var lat: Double? = null

    override fun toString(): String {
        return "WmataRouteShape{" +
                "Lat=" + lat +
                ", Lon=" + lon +
                ", SeqNum=" + seqNum +
                '}'
    }
}
