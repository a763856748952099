/*
 * Wraps the JSON "Incidents" array as WmataRailIncident objects; the list is null when that key is
 * absent.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataRailIncidentsResponse {
    @SerializedName("Incidents")
    var incidents: List<WmataRailIncident>? = null

    override fun toString(): String {
        return "WmataRailIncidentsResponse{" +
                "Incidents=" + incidents +
                '}'
    }
}
