/*
 * Holds nullable Double fields lon and lat, plus a map of extra named values that toString prints
 * after them.
 */
package com.elsarel.transitapis.model.openweathermap

class Coord {
    var lon: Double? = null
    var lat: Double? = null
    val additionalProperties: MutableMap<String, Any> = HashMap()
    override fun toString(): String {
        return "Coord{" +
                "lon=" + lon +
                ", lat=" + lat +
                ", additionalProperties=" + additionalProperties +
                '}'
    }

    /**
     * A repeated name overwrites the earlier value, since the map keeps one value per key.
     */
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }
}
