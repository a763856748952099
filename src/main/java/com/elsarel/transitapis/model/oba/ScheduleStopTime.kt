/*
 * Holds one scheduled stop time as a mutable, serializable record. All seven properties start as
 * null until assigned, and toString puts single quotes around the three string values only.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ScheduleStopTime : Serializable {
    var arrivalEnabled: Boolean? = null
    var arrivalTime: Long? = null
    var departureEnabled: Boolean? = null
    var departureTime: Long? = null
    var serviceId: String? = null
    var stopHeadsign: String? = null
    var tripId: String? = null
    override fun toString(): String {
        return "ScheduleStopTime{" + "arrivalEnabled=" + arrivalEnabled +
                ", arrivalTime=" + arrivalTime +
                ", departureEnabled=" + departureEnabled +
                ", departureTime=" + departureTime +
                ", serviceId='" + serviceId + '\'' +
                ", stopHeadsign='" + stopHeadsign + '\'' +
                ", tripId='" + tripId + '\'' +
                '}'
    }

    companion object {
        /**
         * Java serialization compares this value when reading a stored instance, and a mismatch
         * causes the read to fail.
         */
        private const val serialVersionUID = -1491979441176936066L
    }
}
