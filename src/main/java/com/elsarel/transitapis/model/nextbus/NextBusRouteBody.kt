package com.elsarel.transitapis.model.nextbus

import com.google.gson.annotations.SerializedName

/**
 * Wraps the single route under the provider's "route" key; null when the key is absent.
 */
class NextBusRouteBody {

    //all attributes must match variable name from provider

    @SerializedName("route")
    var route: NextBusRoute? = null
        private set

    override fun toString(): String {
        return "NextBusRouteBody [route=" + route + "]"
    }
}
