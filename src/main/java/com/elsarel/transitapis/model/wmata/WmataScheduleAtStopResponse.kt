/*
 * Pairs a stop with its scheduled arrivals; serializing an instance also needs the WmataStop and
 * the list object to be Serializable, or NotSerializableException is thrown.
 */
package com.elsarel.transitapis.model.wmata

import java.io.Serializable

class WmataScheduleAtStopResponse : Serializable {
    var scheduleArrivals: List<WmataScheduleArrival>? = null
    var stop: WmataStop? = null

    override fun toString(): String {
        return "WmataScheduleAtStopResponse{" +
                "Stop=" + stop +
                ", ScheduleArrivals=" + scheduleArrivals +
                '}'
    }

    companion object {
        private const val serialVersionUID = -851267841270760545L
    }
}
