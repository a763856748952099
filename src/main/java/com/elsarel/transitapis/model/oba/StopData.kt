/*
 * Pairs a single Stop entry with its StopsForRouteReferences. Both start null, and StopResponse
 * carries this type as its data.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopData : Serializable {
    var entry: Stop? = null
    var references: StopsForRouteReferences? = null

    override fun toString(): String {
        return "StopsForRouteData{" +
                "entry=" + entry +
                ", references=" + references +
                '}'
    }

    companion object {
        private const val serialVersionUID = -5693970157145248730L
    }
}
