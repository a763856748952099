/*
 * Top-level envelope of an arrivals-for-stop reply: code, text, version and currentTime sit beside
 * the payload. Data flows from data to ArrivalsForStopData and then on to its entry and
 * references.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ArrivalsForStopResponse : Serializable {
    var code: Long? = null

    var currentTime: Long? = null

    var data: ArrivalsForStopData? = null

    var text: String? = null

    var version: Long? = null

    override fun toString(): String {
        return "ArrivalsForStopResponse{" +
                "code=" + code +
                ", currentTime=" + currentTime +
                ", data=" + data +
                ", text='" + text + '\'' +
                ", version=" + version +
                '}'
    }

    companion object {
        private const val serialVersionUID = 4478553721322230754L
    }
}
