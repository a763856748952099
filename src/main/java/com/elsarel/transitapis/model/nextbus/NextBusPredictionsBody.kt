/*
 * Top-level wrapper that Gson fills from a prediction response, keeping predictions as a raw
 * JsonElement. predictionsList turns it into NextBusPredictions objects. From those, directions
 * and then individual predictions are parsed in turn, each level on demand.
 */
package com.elsarel.transitapis.model.nextbus

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class NextBusPredictionsBody {

    //all attributes must match variable name from provider

    var predictions: JsonElement? = null
        private set

    //provider sends either a single predictions object or an array of them
    val predictionsList: MutableList<NextBusPredictions>
        get() {
            // Null, JsonNull or a primitive leaves this list empty. A single object gives a list
            // of one, and an array gives one entry per element.
            var predictionsList: MutableList<NextBusPredictions> = ArrayList()
            val gson = Gson()
            if (predictions is JsonObject) {
                predictionsList.add(
                    gson.fromJson(
                        predictions,
                        NextBusPredictions::class.java
                    )
                )
            } else if (predictions is JsonArray) {
                val listType = object : TypeToken<ArrayList<NextBusPredictions>>() {

                }.type
                predictionsList = gson.fromJson(predictions, listType)
            }
            return predictionsList
        }

    override fun toString(): String {
        return "NextBusPredictionsBody{" +
                "predictions=" + predictions +
                '}'
    }
}
