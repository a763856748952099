/*
 * Holds one arrival or departure prediction as Gson reads it from the provider;
 * NextBusDirection.predictionsList builds these from raw JSON.
 */
package com.elsarel.transitapis.model.nextbus

class NextBusPrediction {

    /**
     * Numeric fields stay 0 and booleans stay false when the provider omits them, because Gson
     * keeps the defaults set by the no-arg constructor.
     */
    var epochTime: Long = 0
        private set

    var seconds: Long = 0
        private set

    var minutes: Long = 0
        private set

    var isDeparture: Boolean = false
        private set

    var isAffectedByLayover: Boolean = false
        private set

    var dirTag: String? = null
        private set

    var vehicle: String? = null
        private set

    var block: String? = null
        private set

    var tripTag: String? = null
        private set

    override fun toString(): String {
        return "NextBusPrediction [epochTime=" + epochTime + ", seconds=" + seconds + ", minutes=" + minutes +
        ", isDeparture=" + isDeparture + ", affectedByLayover=" + isAffectedByLayover + ", dirTag=" + dirTag +
        ", vehicle=" + vehicle + ", block=" + block + ", tripTag=" + tripTag + "]"
    }

}
