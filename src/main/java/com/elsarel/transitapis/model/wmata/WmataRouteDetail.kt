/*
 * Holds one route's detail: id and name plus up to two WmataRouteDirection objects, read from the
 * JSON keys "Direction0" and "Direction1".
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataRouteDetail {
    @SerializedName("RouteID")
    var routeID: String? = null

    @SerializedName("Name")
    var name: String? = null

    /**
     * Either direction is null when its key is absent, so callers must check before reading its
     * stops or shape.
     */
    @SerializedName("Direction0")
    var direction0: WmataRouteDirection? = null

    @SerializedName("Direction1")
    var direction1: WmataRouteDirection? = null

    override fun toString(): String {
        return "WmataRouteDetail{" +
                "RouteID='" + routeID + '\'' +
                ", Name='" + name + '\'' +
                ", Direction0=" + direction0 +
                ", Direction1=" + direction1 +
                '}'
    }
}
