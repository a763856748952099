/*
 * Holds one direction of a NextBus prediction response, filled by Gson from the provider's JSON.
 * Stops are read at parse time through OneOrManyDeserializer. Predictions stay a raw JsonElement
 * and become NextBusPrediction objects only when predictionsList is read, which accepts either a
 * single object or an array.
 */
package com.elsarel.transitapis.model.nextbus

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class NextBusDirection {

    //all attributes must match variable name from provider
    //SerializedName maps the fields whose names differ from the provider's

    var title: String? = null
        /**
         * Gson sets the backing field by reflection, so the private setter blocks only callers,
         * not parsing.
         */
        private set

    var tag: String? = null
        private set

    var name: String? = null
        private set

    var isUseForUI: Boolean = false
        private set

    private var predictionList: MutableList<NextBusPrediction>? = null

    @SerializedName("prediction")
    var predictions: JsonElement? = null
        private set

    @JsonAdapter(OneOrManyDeserializer::class)
    @SerializedName("stop")
    var stops: MutableList<NextBusStop>? = null
        private set

    //provider sends either a single prediction object or an array of them
    val predictionsList: MutableList<NextBusPrediction>
        get() {
            // Each read builds a new Gson and a new list. A null, JsonNull or primitive value
            // returns this empty list, an object gives a list of one, and an array gives one item
            // per element.
            var predictionsList: MutableList<NextBusPrediction> = ArrayList()
            val gson = Gson()
            if (predictions is JsonObject) {
                predictionsList.add(
                    gson.fromJson(
                        predictions,
                        NextBusPrediction::class.java
                    )
                )
            } else if (predictions is JsonArray) {
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // NextBusPrediction items instead of generic maps.
                val listType = object : TypeToken<ArrayList<NextBusPrediction>>() {

                }.type
                predictionsList = gson.fromJson(predictions, listType)
            }
            return predictionsList
        }

    override fun toString(): String {
        return "NextBusDirection{" +
                "title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", name='" + name + '\'' +
                ", useForUI=" + isUseForUI +
                ", predictions=" + predictions +
                ", stops=" + stops +
                '}'
    }


}
