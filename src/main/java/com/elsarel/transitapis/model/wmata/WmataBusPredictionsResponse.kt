/*
 * Wraps the predictions for one stop: the stop's name plus a list of WmataPrediction entries,
 * either of which is null when its JSON key is absent.
 */
package com.elsarel.transitapis.model.wmata

import com.google.gson.annotations.SerializedName

class WmataBusPredictionsResponse {
    @SerializedName("StopName")
    var stopName: String? = null

    @SerializedName("Predictions")
    var predictions: List<WmataPrediction>? = null

    override fun toString(): String {
        return "WmataBusPredictionsResponse{" +
                "StopName='" + stopName + '\'' +
                ", Predictions=" + predictions +
                '}'
    }
}
