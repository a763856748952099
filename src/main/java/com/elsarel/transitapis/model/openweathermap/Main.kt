/*
 * Holds five nullable Double readings and a map of extra named values, and toString prints all of
 * them.
 */
package com.elsarel.transitapis.model.openweathermap

class Main {
    var temp: Double? = null
    var pressure: Double? = null
    var humidity: Double? = null
    var tempMin: Double? = null
    var tempMax: Double? = null
    val additionalProperties: MutableMap<String, Any> = HashMap()
    override fun toString(): String {
        return "Main{" +
                "temp=" + temp +
                ", pressure=" + pressure +
                ", humidity=" + humidity +
                ", tempMin=" + tempMin +
                ", tempMax=" + tempMax +
                ", additionalProperties=" + additionalProperties +
                '}'
    }

    /**
     * Stores the value under the given name and replaces any value already there; the map itself
     * is a val and is never reassigned.
     */
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }
}
