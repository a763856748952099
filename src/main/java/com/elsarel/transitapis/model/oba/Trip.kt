/*
 * Holds one trip record as ten nullable text fields that all start as null, and supports Java
 * serialization so instances can be written out and read back.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Trip : Serializable {
    var blockId: String? = null
    var directionId: String? = null
    var id: String? = null
    var routeId: String? = null
    var routeShortName: String? = null
    var serviceId: String? = null
    var shapeId: String? = null
    var timeZone: String? = null
    var tripHeadsign: String? = null
    var tripShortName: String? = null

    /**
     * Each field is wrapped in single quotes, so a field that was never set prints as 'null'
     * rather than being left out.
     */
    override fun toString(): String {
        return "Trip{" +
                "blockId='" + blockId + '\'' +
                ", directionId='" + directionId + '\'' +
                ", id='" + id + '\'' +
                ", routeId='" + routeId + '\'' +
                ", routeShortName='" + routeShortName + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", shapeId='" + shapeId + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", tripHeadsign='" + tripHeadsign + '\'' +
                ", tripShortName='" + tripShortName + '\'' +
                '}'
    }

    companion object {
        /**
         * Keeping this number fixed lets trips serialized earlier still be read back; changing it
         * makes reading them fail with InvalidClassException.
         */
        private const val serialVersionUID = 6134363094657573761L
    }
}
