/*
 * Wraps a StopsForRouteData payload with numeric code, currentTime and version values and a text
 * field. Every property is nullable and starts null, so readers must check each one before use.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopForRouteResponse : Serializable {
    var code: Long? = null
    var currentTime: Long? = null
    var data: StopsForRouteData? = null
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
        private const val serialVersionUID = -7469222708191596270L
    }
}
