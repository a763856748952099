/*
 * Holds one scheduled trip arrival: route, direction, headsign, start, end and scheduled times,
 * and trip id, all as nullable strings.
 */
package com.elsarel.transitapis.model.wmata

import java.io.Serializable

class WmataScheduleArrival : Serializable {
    var routeID: String? = null
    var directionNum: String? = null
    var tripHeadsign: String? = null
    var tripDirectionText: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var scheduleTime: String? = null
    var tripID: String? = null

    override fun toString(): String {
        return "WmataScheduleArrival{" +
                "DirectionNum='" + directionNum + '\'' +
                ", EndTime='" + endTime + '\'' +
                ", RouteID='" + routeID + '\'' +
                ", ScheduleTime='" + scheduleTime + '\'' +
                ", StartTime='" + startTime + '\'' +
                ", TripHeadsign='" + tripHeadsign + '\'' +
                ", TripDirectionText='" + tripDirectionText + '\'' +
                ", TripID='" + tripID + '\'' +
                '}'
    }

    companion object {
        /**
         * Fixed id that Java serialization checks on read; streams written with a different value
         * fail with InvalidClassException, so keep it unchanged when editing fields.
         */
        private const val serialVersionUID = -8389437420125270208L
    }
}
