package com.elsarel.transitapis.model.oba

import java.io.Serializable

class RoutesForAgencyResponse : Serializable {
    var code: Long? = null
    var currentTime: Long? = null
    var data: Data? = null
    var text: String? = null
    var version: Long? = null
    override fun toString(): String {
        return "RoutesForAgencyResponse{" +
                "code=" + code +
                ", currentTime=" + currentTime +
                ", data=" + data +
                ", text='" + text + '\'' +
                ", version=" + version +
                '}'
    }

    companion object {
        private const val serialVersionUID = 2962870318554914376L
    }
}
