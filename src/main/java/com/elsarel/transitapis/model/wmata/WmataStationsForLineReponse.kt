package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Gson wrapper whose "Stations" JSON array becomes a list of WmataStation; the list is null when
 * the key is absent.
 */
class WmataStationsForLineReponse {
    @SerializedName("Stations")
    var stations: List<WmataStation>? = null

    override fun toString(): String {
        return "WmataStationsForLineReponse{" +
                "Stations=" + stations +
                '}'
    }
}
