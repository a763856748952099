/*
 * Holds one stop as Gson reads it from the provider, used in the stop lists of NextBusDirection
 * and NextBusRoute.
 */
package com.elsarel.transitapis.model.nextbus

class NextBusStop {

    //all attributes must match variable name from provider

    var tag: String? = null
        private set

    var title: String? = null
        private set

    var shortTitle: String? = null
        private set

    /**
     * Coordinates are kept as the provider's text and are not parsed to numbers.
     */
    var lat: String? = null
        private set

    var lon: String? = null
        private set

    var stopId: String? = null
        private set

    override fun toString(): String {
        return "NextBusStop [tag=" + tag + ", title=" + title + ", shortTitle=" + shortTitle +
        ", lat=" + lat + ", lon=" + lon + ", stopId=" + stopId + "]"
    }

}
