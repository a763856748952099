/*
 * Represents one stop as a mutable, serializable record. Every property except routeIds defaults
 * to null, while routeIds starts as an empty list, so callers can iterate it without a null check.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Stop : Serializable {
    var code: String? = null
    var direction: String? = null
    var id: String? = null
    var lat: Double? = null
    var locationType: Long? = null
    var lon: Double? = null
    var name: String? = null
    /**
     * The property exposes only the read-only List interface, so changing the route set means
     * assigning a new list.
     */
    var routeIds: List<String> = ArrayList()
    var wheelchairBoarding: String? = null

    override fun toString(): String {
        return "Stop{" + "code='" + code + '\'' +
                ", direction='" + direction + '\'' +
                ", id='" + id + '\'' +
                ", lat=" + lat +
                ", locationType=" + locationType +
                ", lon=" + lon +
                ", name='" + name + '\'' +
                ", routeIds=" + routeIds +
                ", wheelchairBoarding='" + wheelchairBoarding + '\'' +
                '}'
    }

    companion object {
        /**
         * Java serialization checks this value when reading stored Stop instances back.
         */
        private const val serialVersionUID = -702362756715006080L
    }
}
