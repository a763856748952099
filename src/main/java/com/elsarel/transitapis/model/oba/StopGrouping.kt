/*
 * Bundles StopGroup values with a nullable type string and a nullable ordered flag.
 * StopsForRouteEntry carries a list of these groupings.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopGrouping : Serializable {
    var ordered: Boolean? = null
    var type: String? = null
    var stopGroups: List<StopGroup> = ArrayList()
    override fun toString(): String {
        // Lists stopGroups before type, which differs from the declaration order.
        return "StopGrouping{" +
                "ordered=" + ordered +
                ", stopGroups=" + stopGroups +
                ", type='" + type + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -2818250388578223285L
    }
}
