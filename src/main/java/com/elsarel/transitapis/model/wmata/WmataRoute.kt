/*
 * Holds one entry of the route list: its id, name and line description.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents route information from the WMATA Routes API
 */
class WmataRoute {
    /**
     * The JSON key is "RouteID" while the property is routeId; the annotation bridges the two
     * spellings.
     */
    @SerializedName("RouteID")
    var routeId: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("LineDescription")
    var lineDescription: String? = null

    override fun toString(): String {
        return "WmataRoute{" +
                "RouteId='" + routeId + '\'' +
                ", Name='" + name + '\'' +
                ", LineDescription='" + lineDescription + '\'' +
                '}'
    }
}
