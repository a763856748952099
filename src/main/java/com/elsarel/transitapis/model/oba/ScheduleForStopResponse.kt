/*
 * Envelope of a schedule-for-stop reply carrying code, text, version and currentTime. Its data
 * leads to ScheduleForStopData, whose entry and references hold the schedule itself.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ScheduleForStopResponse : Serializable {
    var code: Long? = null

    var currentTime: Long? = null

    var data: ScheduleForStopData? = null

    var text: String? = null

    var version: Long? = null

    override fun toString(): String {
        return "ScheduleForStopResponse{" +
                "code=" + code +
                ", currentTime=" + currentTime +
                ", data=" + data +
                ", text='" + text + '\'' +
                ", version=" + version +
                '}'
    }

    companion object {
        private const val serialVersionUID = -764291312869133224L
    }
}
