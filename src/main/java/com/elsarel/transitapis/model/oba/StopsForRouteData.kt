/*
 * Pairs a StopsForRouteEntry with its StopsForRouteReferences, both nullable. StopForRouteResponse
 * holds this type as its data, and StopData shares the same references type.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopsForRouteData : Serializable {
    var entry: StopsForRouteEntry? = null
    var references: StopsForRouteReferences? = null

    override fun toString(): String {
        return "StopsForRouteData{" +
                "entry=" + entry +
                ", references=" + references +
                '}'
    }

    companion object {
        private const val serialVersionUID = 8339187874829185970L
    }
}
