/*
 * Holds a stop's schedule for one date as a list of StopRouteSchedule items. The list starts
 * empty, while date and stopId stay null until set.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ScheduleForStopEntry : Serializable {
    var date: Long? = null

    var stopId: String? = null

    var stopRouteSchedules: MutableList<StopRouteSchedule> = mutableListOf()

    override fun toString(): String {
        return "ScheduleForStopEntry{" +
                "date=" + date +
                ", stopId='" + stopId + '\'' +
                ", stopRouteSchedules=" + stopRouteSchedules +
                '}'
    }

    companion object {
        private const val serialVersionUID = -7974303897303432470L
    }
}
