/*
 * Holds one arrival or departure record for a stop as a mutable, Java-serializable bean, carried
 * in ArrivalsForStopEntry.arrivalsAndDepartures and able to nest a TripStatus. Every scalar
 * property starts null, so an unset value stays distinct from zero or false. toString renders all
 * fields in declaration order.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ArrivalsAndDeparture : Serializable {
    var arrivalEnabled: Boolean? = null

    var blockTripSequence: Long? = null

    var departureEnabled: Boolean? = null

    var distanceFromStop: Double? = null

    /**
     * Typed as Any, so whatever object is stored here is kept unchecked and readers must cast it
     * themselves; the interval fields below work the same way.
     */
    var frequency: Any? = null

    var lastUpdateTime: Long? = null

    var numberOfStopsAway: Long? = null

    var predicted: Boolean? = null

    var predictedArrivalInterval: Any? = null

    var predictedArrivalTime: Long? = null

    var predictedDepartureInterval: Any? = null

    var predictedDepartureTime: Long? = null

    var routeId: String? = null

    var routeLongName: String? = null

    var routeShortName: String? = null

    var scheduledArrivalInterval: Any? = null

    var scheduledArrivalTime: Long? = null

    var scheduledDepartureInterval: Any? = null

    var scheduledDepartureTime: Long? = null

    var serviceDate: Long? = null

    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    var situationIds: List<Any> = ArrayList()

    var status: String? = null

    var stopId: String? = null

    var stopSequence: Long? = null

    var tripHeadsign: String? = null

    var tripId: String? = null

    /**
     * Nested object whose own toString is used when this record is printed.
     */
    var tripStatus: TripStatus? = null

    var vehicleId: String? = null

    /**
     * String fields are wrapped in single quotes while numbers, booleans and objects are not, so a
     * null routeId prints as 'null' but a null predictedArrivalTime prints as null.
     */
    override fun toString(): String {
        return "ArrivalsAndDeparture{" +
                "arrivalEnabled=" + arrivalEnabled +
                ", blockTripSequence=" + blockTripSequence +
                ", departureEnabled=" + departureEnabled +
                ", distanceFromStop=" + distanceFromStop +
                ", frequency=" + frequency +
                ", lastUpdateTime=" + lastUpdateTime +
                ", numberOfStopsAway=" + numberOfStopsAway +
                ", predicted=" + predicted +
                ", predictedArrivalInterval=" + predictedArrivalInterval +
                ", predictedArrivalTime=" + predictedArrivalTime +
                ", predictedDepartureInterval=" + predictedDepartureInterval +
                ", predictedDepartureTime=" + predictedDepartureTime +
                ", routeId='" + routeId + '\'' +
                ", routeLongName='" + routeLongName + '\'' +
                ", routeShortName='" + routeShortName + '\'' +
                ", scheduledArrivalInterval=" + scheduledArrivalInterval +
                ", scheduledArrivalTime=" + scheduledArrivalTime +
                ", scheduledDepartureInterval=" + scheduledDepartureInterval +
                ", scheduledDepartureTime=" + scheduledDepartureTime +
                ", serviceDate=" + serviceDate +
                ", situationIds=" + situationIds +
                ", status='" + status + '\'' +
                ", stopId='" + stopId + '\'' +
                ", stopSequence=" + stopSequence +
                ", tripHeadsign='" + tripHeadsign + '\'' +
                ", tripId='" + tripId + '\'' +
                ", tripStatus=" + tripStatus +
                ", vehicleId='" + vehicleId + '\'' +
                '}'
    }

    companion object {
        /**
         * Pinned so that Java serialization still reads streams written before later field
         * changes; changing it makes those streams fail with InvalidClassException.
         */
        private const val serialVersionUID = -8415625302128650517L
    }
}
