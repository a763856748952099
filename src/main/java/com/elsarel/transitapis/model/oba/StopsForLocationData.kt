/*
 * Holds a stop list with References and two flags that default to false rather than null.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class StopsForLocationData : Serializable {
    /**
     * Unlike every other list property in this package, this one defaults to null instead of an
     * empty list, so callers must handle null.
     */
    var list: List<Stop>? = null
    var isOutOfRange = false
    var isLimitExceeded = false
    var references: References? = null

    override fun toString(): String {
        return "StopsForLocationData{" +
                "list=" + list +
                ", outOfRange=" + isOutOfRange +
                ", limitExceeded=" + isLimitExceeded +
                ", references=" + references +
                '}'
    }

    companion object {
        private const val serialVersionUID = -7208234905853799736L
    }
}
