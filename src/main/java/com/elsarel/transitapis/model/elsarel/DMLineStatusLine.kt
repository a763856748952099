/*
 * Describes one line's status with a single average value and two fixed direction slots,
 * direction0 and direction1, each possibly null.
 */
package com.elsarel.transitapis.model.elsarel

class DMLineStatusLine {
    var line: String? = null
    var average: Double? = null
    var direction0: DMLineStatusLineDirection? = null
    var direction1: DMLineStatusLineDirection? = null

    override fun toString(): String {
        return ("DMLineStatusLine(line=" + line + ", average=" + average + ", direction0=" + direction0
                + ", direction1=" + direction1 + ")")
    }
}
