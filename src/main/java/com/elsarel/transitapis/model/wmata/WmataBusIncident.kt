/*
 * Holds one bus incident as Gson fills it from JSON; each @SerializedName names the exact key, and
 * a key missing from the input leaves its field null.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataBusIncident {
    @SerializedName("IncidentID")
    var incidentID: String? = null
    @SerializedName("IncidentType")
    var incidentType: String? = null
    @SerializedName("RoutesAffected")
    var routesAffected: List<String>? = null
    @SerializedName("Description")
    var description: String? = null
    @SerializedName("DateUpdated")
    var dateUpdated: String? = null

    override fun toString(): String {
        return "WmataBusIncident{" +
                "IncidentID='" + incidentID + '\'' +
                ", IncidentType='" + incidentType + '\'' +
                ", RoutesAffected=" + routesAffected +
                ", Description='" + description + '\'' +
                ", DateUpdated='" + dateUpdated + '\'' +
                '}'
    }
}
