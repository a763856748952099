package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WmataTrainStationPrediction : Serializable {
    @SerializedName("Line")
    var line: String? = null
    /**
     * Minutes as text; may also be "ARR" or "BRD".
     */
    @SerializedName("Min")
    var min: String? = null
    @SerializedName("DestinationName")
    var destinationName: String? = null

    override fun toString(): String {
        return "WmataTrainStationPrediction{" +
                "Line='" + line + '\'' +
                ", Min='" + min + '\'' +
                ", DestinationName='" + destinationName + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -4236503358719514662L
    }
}
