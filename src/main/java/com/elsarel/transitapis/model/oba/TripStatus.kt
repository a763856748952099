/*
 * Holds a snapshot of one trip's live status. Identifiers are text, offsets, times and sequence
 * numbers are Long, and distances and orientation are Double, alongside a Position and two untyped
 * values. Every field except situationIds starts as null, and the class supports Java
 * serialization.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class TripStatus : Serializable {
    var activeTripId: String? = null
    var blockTripSequence: Long? = null
    var closestStop: String? = null
    var closestStopTimeOffset: Long? = null
    var distanceAlongTrip: Double? = null
    /**
     * This field and lastKnownLocation accept any object; if the object is not Serializable,
     * serializing the whole TripStatus throws NotSerializableException.
     */
    var frequency: Any? = null
    var lastKnownDistanceAlongTrip: Long? = null
    var lastKnownLocation: Any? = null
    var lastKnownOrientation: Long? = null
    var lastLocationUpdateTime: Long? = null
    var lastUpdateTime: Long? = null
    var nextStop: String? = null
    var nextStopTimeOffset: Long? = null
    var orientation: Double? = null
    var phase: String? = null
    var position: Position? = null
    var predicted: Boolean? = null
    var scheduleDeviation: Long? = null
    var scheduledDistanceAlongTrip: Double? = null
    var serviceDate: Long? = null
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a check, and
     * toString prints [] when nothing was set.
     */
    var situationIds: List<Any?> = ArrayList()
    var status: String? = null
    var totalDistanceAlongTrip: Double? = null
    var vehicleId: String? = null

    override fun toString(): String {
        // Text fields are quoted and the others are not, so an unset nextStop prints
        // nextStop='null' while an unset distanceAlongTrip prints distanceAlongTrip=null.
        return "TripStatus{" +
                "activeTripId='" + activeTripId + '\'' +
                ", blockTripSequence=" + blockTripSequence +
                ", closestStop='" + closestStop + '\'' +
                ", closestStopTimeOffset=" + closestStopTimeOffset +
                ", distanceAlongTrip=" + distanceAlongTrip +
                ", frequency=" + frequency +
                ", lastKnownDistanceAlongTrip=" + lastKnownDistanceAlongTrip +
                ", lastKnownLocation=" + lastKnownLocation +
                ", lastKnownOrientation=" + lastKnownOrientation +
                ", lastLocationUpdateTime=" + lastLocationUpdateTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", nextStop='" + nextStop + '\'' +
                ", nextStopTimeOffset=" + nextStopTimeOffset +
                ", orientation=" + orientation +
                ", phase='" + phase + '\'' +
                ", position=" + position +
                ", predicted=" + predicted +
                ", scheduleDeviation=" + scheduleDeviation +
                ", scheduledDistanceAlongTrip=" + scheduledDistanceAlongTrip +
                ", serviceDate=" + serviceDate +
                ", situationIds=" + situationIds +
                ", status='" + status + '\'' +
                ", totalDistanceAlongTrip=" + totalDistanceAlongTrip +
                ", vehicleId='" + vehicleId + '\'' +
                '}'
    }

    companion object {
        /**
         * Keeping this number fixed lets data serialized earlier still be read back; changing it
         * makes reading that data fail.
         */
        private const val serialVersionUID = -1309059944405332389L
    }
}
