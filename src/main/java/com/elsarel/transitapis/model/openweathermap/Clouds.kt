/*
 * Holds a nullable integer field named all, plus a map of extra named values that are added
 * through setAdditionalProperty.
 */
package com.elsarel.transitapis.model.openweathermap

class Clouds {
    var all: Int? = null
    val additionalProperties: MutableMap<String, Any> = HashMap()
    override fun toString(): String {
        return "Clouds{" +
                "all=" + all +
                ", additionalProperties=" + additionalProperties +
                '}'
    }

    /**
     * Putting the same name again replaces the value stored before.
     */
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }
}
