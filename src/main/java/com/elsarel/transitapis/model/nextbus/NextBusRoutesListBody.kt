package com.elsarel.transitapis.model.nextbus

import com.google.gson.annotations.SerializedName

class NextBusRoutesListBody {

    //all attributes must match variable name from provider
    //SerializedName maps the fields whose names differ from the provider's

    @SerializedName("route")
    var routes: MutableList<NextBusRoute>? = null
        private set

    override fun toString(): String {
        return "NextBusRoutesListBody [routes=" + routes + "]"
    }

}
