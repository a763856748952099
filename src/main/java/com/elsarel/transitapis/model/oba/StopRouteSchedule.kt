/*
 * Ties a nullable routeId to its StopRouteDirectionSchedule list, which starts empty. The nesting
 * runs from route to direction schedule to each ScheduleStopTime.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopRouteSchedule : Serializable {
    var routeId: String? = null
    var stopRouteDirectionSchedules: List<StopRouteDirectionSchedule> = ArrayList()

    override fun toString(): String {
        return "StopRouteSchedule{" +
                "routeId='" + routeId + '\'' +
                ", stopRouteDirectionSchedules=" + stopRouteDirectionSchedules +
                '}'
    }

    companion object {
        private const val serialVersionUID = 713664675820766688L
    }
}
