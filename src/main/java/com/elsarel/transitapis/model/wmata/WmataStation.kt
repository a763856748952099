/*
 * Gson-mapped station record in which each property is filled from the JSON key named in its
 * @SerializedName. Those keys match the property names exactly. Keys missing from the JSON leave
 * their property null, except SequenceNum, which keeps its default of 0. toString lists every
 * field for logging.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataStation {
    @SerializedName("Code")
    var Code: String? = null

    @SerializedName("Name")
    var Name: String? = null

    @SerializedName("StationTogether1")
    var StationTogether1: String? = null

    @SerializedName("StationTogether2")
    var StationTogether2: String? = null

    /**
     * Up to five line codes are held in separate fields rather than a list, and any slot the JSON
     * omits stays null.
     */
    @SerializedName("LineCode1")
    var LineCode1: String? = null

    @SerializedName("LineCode2")
    var LineCode2: String? = null

    @SerializedName("LineCode3")
    var LineCode3: String? = null

    @SerializedName("LineCode4")
    var LineCode4: String? = null

    @SerializedName("LineCode5")
    var LineCode5: String? = null

    @SerializedName("Lat")
    var Lat: Double? = null

    @SerializedName("Lon")
    var Lon: Double? = null

    /**
     * The nested JSON object is parsed into a WmataAddress, and its own toString is used in this
     * class's output.
     */
    @SerializedName("Address")
    var Address: WmataAddress? = null

    /**
     * This is a non-null Int whose initializer supplies 0, so a missing key reads the same as an
     * explicit 0.
     */
    @SerializedName("SequenceNum")
    var SequenceNum = 0

    @SerializedName("Abbreviation")
    var Abbreviation: String? = null
    /**
     * Null fields print as the text null, and String fields are wrapped in quotes, for example
     * Code='null'.
     */
    override fun toString(): String {
        return "WmataStation{" +
                "Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", StationTogether1='" + StationTogether1 + '\'' +
                ", StationTogether2='" + StationTogether2 + '\'' +
                ", LineCode1='" + LineCode1 + '\'' +
                ", LineCode2='" + LineCode2 + '\'' +
                ", LineCode3='" + LineCode3 + '\'' +
                ", LineCode4='" + LineCode4 + '\'' +
                ", LineCode5='" + LineCode5 + '\'' +
                ", Lat=" + Lat +
                ", Lon=" + Lon +
                ", Address=" + Address +
                ", SequenceNum=" + SequenceNum +
                ", Abbreviation='" + Abbreviation + '\'' +
                '}'
    }
}
