/*
 * Carries the transit part of a trip step: the boarding and alighting stops with their times, the
 * headsign, the short name and a stop count. Every field starts null or zero until code fills it.
 */
package com.elsarel.transitapis.model

import org.joda.time.DateTime

class TripStepTransitDetails {

    var arrivalStop: Stop? = null
    var arrivalTime: DateTime? = null
    var departureStop: Stop? = null
    var departureTime: DateTime? = null
    var headsign: String? = null
    var shortName: String? = null
    /**
     * Stays 0 until set, so 0 can mean either unset or no stops.
     */
    var numStops: Int = 0

    override fun toString(): String {
        return "TripStepTransitDetails [arrivalStop=" + this.arrivalStop +
                ", arrivalTime=" + this.arrivalTime +
                ", departureStop=" + this.departureStop +
                ", departureTime=" + this.departureTime +
                ", headsign=" + this.headsign +
                ", shortName=" + this.shortName +
                ", numStops=" + this.numStops + "]"
    }
}
