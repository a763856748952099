/*
 * Pairs a ScheduleForStopEntry with its References, mirroring ArrivalsForStopData for the schedule
 * reply; both fields start null.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ScheduleForStopData : Serializable {

    var entry: ScheduleForStopEntry? = null

    var references: References? = null

    override fun toString(): String {
        return "ScheduleForStopData{" +
                "entry=" + entry +
                ", references=" + references +
                '}'
    }

    companion object {
        private const val serialVersionUID = 7401243148594362561L
    }
}
