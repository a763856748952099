/*
 * Wraps a StopData payload, and therefore a single Stop, with nullable code, currentTime, text and
 * version values. It has the same layout as StopForRouteResponse.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopResponse : Serializable {
    var code: Long? = null
    var currentTime: Long? = null
    var data: StopData? = null
    var text: String? = null
    var version: Long? = null
    override fun toString(): String {
        return "StopForRouteResponse{" +
                "code=" + code +
                ", currentTime=" + currentTime +
                ", data=" + data +
                ", text='" + text + '\'' +
                ", version=" + version +
                '}'
    }

    companion object {
        private const val serialVersionUID = -644359282147014996L
    }
}
