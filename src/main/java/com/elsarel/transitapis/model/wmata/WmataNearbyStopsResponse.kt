package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents a list of nearby stops from the WMATA API response
 */
class WmataNearbyStopsResponse {
    /**
     * Reuses WmataStop; stays null if the Stops key is missing.
     */
    @SerializedName("Stops")
    var stops: List<WmataStop>? = null

    override fun toString(): String {
        return "WmataNearbyStopsResponse{" +
                "Stops=" + stops +
                '}'
    }
}
