/*
 * Collects the Agency, Route and Stop records referenced by a StopsForRouteData or StopData
 * payload, plus situations and trips, which are kept as untyped Any lists. Every list starts empty
 * rather than null.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopsForRouteReferences : Serializable {
    var agencies: List<Agency> = ArrayList()
    var routes: List<Route> = ArrayList()
    var situations: List<Any> = ArrayList()
    var stops: List<Stop> = ArrayList()
    var trips: List<Any> = ArrayList()

    override fun toString(): String {
        return "StopsForRouteReferences{" +
                "agencies=" + agencies +
                ", routes=" + routes +
                ", situations=" + situations +
                ", stops=" + stops +
                ", trips=" + trips +
                '}'
    }

    companion object {
        private const val serialVersionUID = 6234352414534015374L
    }
}
