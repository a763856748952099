/*
 * Wraps a list of Route objects with a limitExceeded flag and shared References; the list starts
 * empty, while an unset flag reads as null rather than false.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Data : Serializable {
    var limitExceeded: Boolean? = null

    var list: MutableList<Route> = mutableListOf()

    var references: References? = null

    override fun toString(): String {
        return "Data{" +
                "limitExceeded=" + limitExceeded +
                ", list=" + list +
                ", references=" + references +
                '}'
    }

    companion object {
        private const val serialVersionUID = 8310288888966565936L
    }
}
