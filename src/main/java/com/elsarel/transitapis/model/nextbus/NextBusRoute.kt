package com.elsarel.transitapis.model.nextbus

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class NextBusRoute {

    //all attributes must match variable name from provider
    //SerializedName maps the fields whose names differ from the provider's

    var tag: String? = null
        private set

    var title: String? = null
        private set

    var color: String? = null
        private set

    var oppositeColor: String? = null
        private set

    /**
     * Bounds are BigDecimal so the provider's decimal text is held without binary rounding.
     */
    var latMin: BigDecimal? = null
        private set

    var latMax: BigDecimal? = null
        private set

    var lonMin: BigDecimal? = null
        private set

    var lonMax: BigDecimal? = null
        private set

    /**
     * Typed lists rather than JsonElement; a lone object for one item is read as a list of one.
     */
    @JsonAdapter(OneOrManyDeserializer::class)
    @SerializedName("stop")
    var stops: MutableList<NextBusStop>? = null
        private set

    @JsonAdapter(OneOrManyDeserializer::class)
    @SerializedName("direction")
    var directions: MutableList<NextBusDirection>? = null
        private set

    override fun toString(): String {
        return "NextBusRoute [tag=" + tag + ", title=" + title + ", color=" + color +
        ", oppositeColor=" + oppositeColor + ", latMin=" + latMin + ", latMax=" + latMax +
        ", lonMin=" + lonMin + ", lonMax=" + lonMax + ", stops=" + stops +
        ", directions=" + directions + "]"
    }

}
