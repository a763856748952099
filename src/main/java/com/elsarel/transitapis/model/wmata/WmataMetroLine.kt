/*
 * Describes one metro line as read from JSON and maps its line code to a display colour.
 * getColorCode reads only lineCode; the other fields are carried through for callers and toString.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataMetroLine {
    @SerializedName("DisplayName")
    var displayName: String? = null
    @SerializedName("EndStationCode")
    var endStationCode: String? = null
    @SerializedName("InternalDestination1")
    var internalDestination1: String? = null
    @SerializedName("InternalDestination2")
    var internalDestination2: String? = null

    @SerializedName("LineCode")
    var lineCode: String? = null
    @SerializedName("StartStationCode")
    var startStationCode: String? = null

    override fun toString(): String {
        return "WmataMetroLine{" +
                "DisplayName='" + displayName + '\'' +
                ", EndStationCode='" + endStationCode + '\'' +
                ", InternalDestination1='" + internalDestination1 + '\'' +
                ", InternalDestination2='" + internalDestination2 + '\'' +
                ", LineCode='" + lineCode + '\'' +
                ", StartStationCode='" + startStationCode + '\'' +
                '}'
    }

    /**
     * Compares lineCode against each known code ignoring case, so "rd" and "RD" both give
     * "d3083e". A null or unknown code matches no branch and falls through to "ffffff", because
     * the nullable equals returns false for null. Every result is six hex digits without a leading
     * '#'.
     */
    fun getColorCode(): String {
        return when {
            lineCode.equals("RD", ignoreCase = true) -> LINE_COLOR_RED
            lineCode.equals("BL", ignoreCase = true) -> LINE_COLOR_BLUE
            lineCode.equals("YL", ignoreCase = true) -> LINE_COLOR_YELLOW
            lineCode.equals("OR", ignoreCase = true) -> LINE_COLOR_ORANGE
            lineCode.equals("GR", ignoreCase = true) -> LINE_COLOR_GREEN
            lineCode.equals("SV", ignoreCase = true) -> LINE_COLOR_SILVER
            else -> "ffffff"
        }
    }

    /**
     * Colour strings returned by getColorCode, one per recognised line code.
     */
    companion object {
        private const val LINE_COLOR_RED = "d3083e"
        private const val LINE_COLOR_BLUE = "0094d8"
        private const val LINE_COLOR_YELLOW = "ffde00"
        private const val LINE_COLOR_ORANGE = "fa9800"
        private const val LINE_COLOR_GREEN = "00b355"
        private const val LINE_COLOR_SILVER = "9c9e9b"
    }
}
