/*
 * Holds one rail incident from JSON, with the same fields as the bus incident except that affected
 * lines come as one string.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataRailIncident {
    @SerializedName("IncidentID")
    var incidentID: String? = null
    @SerializedName("IncidentType")
    var incidentType: String? = null
    /**
     * Kept as a single raw string, not split into codes; callers that need individual lines must
     * parse it themselves.
     */
    @SerializedName("LinesAffected")
    var linesAffected: String? = null
    @SerializedName("Description")
    var description: String? = null
    @SerializedName("DateUpdated")
    var dateUpdated: String? = null

    override fun toString(): String {
        return "WmataRailIncident{" +
                "DateUpdated=" + dateUpdated +
                ", Description='" + description + '\'' +
                ", IncidentID='" + incidentID + '\'' +
                ", IncidentType='" + incidentType + '\'' +
                ", LinesAffected='" + linesAffected + '\'' +
                '}'
    }
}
