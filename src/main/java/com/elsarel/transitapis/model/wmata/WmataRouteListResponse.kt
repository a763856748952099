package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents a list of routes from the WMATA routes API response
 */
class WmataRouteListResponse {
    /**
     * The JSON key is "Routes" even though the property is named routeList.
     */
    @SerializedName("Routes")
    var routeList: List<WmataRoute>? = null

    override fun toString(): String {
        return "WmataRouteListReponse{" +
                "routeList=" + routeList +
                '}'
    }
}
