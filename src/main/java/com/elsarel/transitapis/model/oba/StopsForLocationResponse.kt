/*
 * Wraps a StopsForLocationData payload with nullable code, currentTime, text and version fields,
 * using the same layout as StopResponse and StopForRouteResponse.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopsForLocationResponse : Serializable {
    var code: Long? = null
    var currentTime: Long? = null
    var data: StopsForLocationData? = null
    var text: String? = null
    var version: Long? = null
    override fun toString(): String {
        return "StopsForLocationResponse{" +
                "code=" + code +
                ", currentTime=" + currentTime +
                ", data=" + data +
                ", text='" + text + '\'' +
                ", version=" + version +
                '}'
    }

    companion object {
        /**
         * Java serialization checks this value when reading stored instances back.
         */
        private const val serialVersionUID = 1933936674081070054L
    }
}
