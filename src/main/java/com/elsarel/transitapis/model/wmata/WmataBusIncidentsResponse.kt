package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Represents the complete response for the list of bus incidents
 */
class WmataBusIncidentsResponse {
    /**
     * Left null, not empty, when the response has no BusIncidents key.
     */
    @SerializedName("BusIncidents")
    var busIncidents: List<WmataBusIncident>? = null

    override fun toString(): String {
        return "WmataBusIncidentsResponse{" +
                "BusIncidents=" + busIncidents +
                '}'
    }
}
