/*
 * Describes a route's stop layout: Polyline shapes, a nullable routeId, a flat list of stop ids,
 * and StopGrouping entries that sort stops into StopGroup sets. Every list starts empty.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopsForRouteEntry : Serializable {
    var polylines: List<Polyline> = ArrayList()
    var routeId: String? = null
    var stopGroupings: List<StopGrouping> = ArrayList()
    var stopIds: List<String> = ArrayList()
    override fun toString(): String {
        return "StopsForRouteEntry{" +
                "polylines=" + polylines +
                ", routeId='" + routeId + '\'' +
                ", stopGroupings=" + stopGroupings +
                ", stopIds=" + stopIds +
                '}'
    }

    companion object {
        private const val serialVersionUID = 424166545215088100L
    }
}
