package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Route : Serializable {
    var id: String? = null
    var shortName: String? = null
    var longName: String? = null
    /**
     * A val, so callers can null-check it and then use it as non-null; Gson still fills it.
     */
    val color: String? = null

    override fun toString(): String {
        return "Route{" +
                "id='" + id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", longName='" + longName + '\'' +
                ", color='" + color + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -3409658261731880539L
    }
}
