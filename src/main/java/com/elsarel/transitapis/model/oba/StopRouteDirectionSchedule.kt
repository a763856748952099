/*
 * Groups the ScheduleStopTime entries for one trip headsign. tripHeadsign is nullable, while both
 * lists start empty.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopRouteDirectionSchedule : Serializable {
    /**
     * Elements are typed Any, so their contents are not checked at compile time.
     */
    var scheduleFrequencies: List<Any> = ArrayList()
    var scheduleStopTimes: List<ScheduleStopTime> = ArrayList()
    var tripHeadsign: String? = null
    override fun toString(): String {
        return "StopRouteDirectionSchedule{" + "scheduleFrequencies=" + scheduleFrequencies +
                ", scheduleStopTimes=" + scheduleStopTimes +
                ", tripHeadsign='" + tripHeadsign + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = 7568539676660358982L
    }
}
