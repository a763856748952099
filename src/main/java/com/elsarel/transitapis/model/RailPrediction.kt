/*
 * Holds one rail arrival prediction, with minutes kept both as the raw feed text and as a number.
 * setPredictionMins turns the text into a numeric value. predictionMins is null until that setter
 * or the property itself assigns it.
 */
package com.elsarel.transitapis.model

class RailPrediction {
    var runId: String? = null
    var seconds: Double? = null
    var isDeparting: Boolean? = null
    var routeId: String? = null
    var predictionMins: Double? = null
    var headSign: String? = null
    var predictionMinsInString: String? = null
    var occupancyStatus: String? = null
    var carCount: Int = 0

    /**
     * Stores the raw text first, then maps it case-insensitively: "ARR" becomes 0.0, "BRD" becomes
     * 0.5, and "7" parses to 7.0. Text that does not parse only prints a stack trace, so
     * predictionMins keeps its earlier value (null at first) while predictionMinsInString holds
     * the new text.
     */
    fun setPredictionMins(predictionMins: String) {
        this.predictionMinsInString = predictionMins
        if (predictionMins.equals("ARR", ignoreCase = true)) {
            this.predictionMins = 0.0
        } else if (predictionMins.equals("BRD", ignoreCase = true)) {
            this.predictionMins = .5
        } else {
            try {
                this.predictionMins = java.lang.Double.parseDouble(predictionMins)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }

    override fun toString(): String {
        return "RailPrediction{" +
                "runId='" + runId + '\'' +
                ", seconds=" + seconds +
                ", isDeparting=" + isDeparting +
                ", routeId='" + routeId + '\'' +
                ", predictionMins=" + predictionMins +
                ", headSign='" + headSign + '\'' +
                ", predictionMinsInString='" + predictionMinsInString + '\'' +
                ", occupancyStatus='" + occupancyStatus + '\'' +
                ", carCount=" + carCount +
                '}'
    }
}
