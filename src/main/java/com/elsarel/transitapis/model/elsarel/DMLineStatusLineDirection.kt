/*
 * Describes one direction of a line: its label text, destination station and a frequency value,
 * all nullable until filled in.
 */
package com.elsarel.transitapis.model.elsarel

class DMLineStatusLineDirection {
    var directionText: String? = null
    var destinationStation: String? = null
    var frequency: Double? = null

    override fun toString(): String {
        return ("DMLineStatusLineDirection(directionText=" + directionText + ", destinationStation="
                + destinationStation + ", frequency=" + frequency + ")")
    }
}
