/*
 * Holds a length with levels and points strings, stored as given without decoding; toString quotes
 * both strings but not the length.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Polyline : Serializable {
    var length: Long? = null

    var levels: String? = null

    var points: String? = null

    override fun toString(): String {
        return "Polyline{" +
                "length=" + length +
                ", levels='" + levels + '\'' +
                ", points='" + points + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -5451791966032764543L
    }
}
