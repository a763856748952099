/*
 * Holds the predictions for one route at one stop. Gson fills the plain route and stop fields
 * directly. Direction is left as a raw JsonElement because it can arrive as one object or as an
 * array. directionsList parses it on demand, and each resulting NextBusDirection does the same for
 * its own predictions.
 */
package com.elsarel.transitapis.model.nextbus

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class NextBusPredictions {

    //all attributes must match variable name from provider
    //SerializedName maps the fields whose names differ from the provider's

    var agencyTitle: String? = null
        private set

    var routeTitle: String? = null
        private set

    var routeTag: String? = null
        private set

    var stopTitle: String? = null
        private set

    var stopTag: String? = null
        private set

    @SerializedName("direction")
    var direction: JsonElement? = null
        private set

    override fun toString(): String {
        return "NextBusPredictions{" +
                "agencyTitle='" + agencyTitle + '\'' +
                ", routeTitle='" + routeTitle + '\'' +
                ", routeTag='" + routeTag + '\'' +
                ", stopTitle='" + stopTitle + '\'' +
                ", stopTag='" + stopTag + '\'' +
                ", direction=" + direction +
                '}'
    }

    //provider sends either a single direction object or an array of them
    val directionsList: List<NextBusDirection>
        get() {
            // Stays empty unless direction is an object, which gives a list of one, or an array,
            // which gives one entry per element. Null or primitive values return an empty list.
            var directionsList: MutableList<NextBusDirection> = ArrayList()
            val gson = Gson()
            if (direction is JsonObject) {
                directionsList.add(
                    gson.fromJson(
                        direction,
                        NextBusDirection::class.java
                    )
                )
            } else if (direction is JsonArray) {
                val listType = object : TypeToken<ArrayList<NextBusDirection>>() {

                }.type
                directionsList = gson.fromJson(direction, listType)
            }
            // toList copies into a read-only list, so callers cannot change the result. Each read
            // parses again with a fresh Gson.
            return directionsList.toList()
        }

}
