package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped stop record in which the JSON keys StopID, Name, Lon, Lat and Routes fill
 * lower-camel properties. Any key missing from the JSON leaves its property null.
 */
class WmataStop {
    @SerializedName("StopID")
    var stopID: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Lon")
    var lon: Double? = null

    @SerializedName("Lat")
    var lat: Double? = null

    @SerializedName("Routes")
    var routes: List<String>? = null
    /**
     * The labels use the JSON key spellings rather than the property names.
     */
    override fun toString(): String {
        return "WmataStop{" +
                "StopID='" + stopID + '\'' +
                ", Name='" + name + '\'' +
                ", Lon=" + lon +
                ", Lat=" + lat +
                ", Routes=" + routes +
                '}'
    }
}
