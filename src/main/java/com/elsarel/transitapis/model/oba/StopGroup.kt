/*
 * Describes one group of stops by id, Name, Polyline_ shapes and member stop ids. StopGrouping
 * holds a list of these groups.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopGroup : Serializable {
    var id: String? = null
    var name: Name? = null
    var polylines: List<Polyline_> = ArrayList()
    var stopIds: List<String> = ArrayList()
    /**
     * Elements are typed Any?, so entries may be null and their shape is not checked by the
     * compiler.
     */
    var subGroups: List<Any?> = ArrayList()
    override fun toString(): String {
        return "StopGroup{" +
                "id='" + id + '\'' +
                ", name=" + name +
                ", polylines=" + polylines +
                ", stopIds=" + stopIds +
                ", subGroups=" + subGroups +
                '}'
    }

    companion object {
        private const val serialVersionUID = -5841529676429131159L
    }
}
