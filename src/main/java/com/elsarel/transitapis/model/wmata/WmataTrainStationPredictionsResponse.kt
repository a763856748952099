package com.elsarel.transitapis.model.wmata

import java.io.Serializable

/**
 * Nullable list of train predictions, matched by Gson to the field name trains. The class is
 * Java-serializable.
 */
class WmataTrainStationPredictionsResponse : Serializable {
    companion object {
        /**
         * Java deserialization rejects any stream whose recorded UID differs from this value.
         */
        private const val serialVersionUID = 6695333136145727491L
    }

    var trains: List<WmataTrainStationPrediction>? = null

    override fun toString(): String {
        return "WmataTrainStationPredictionsResponse{" +
                "Trains=" + trains +
                '}'
    }
}
