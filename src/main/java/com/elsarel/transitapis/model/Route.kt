/*
 * Holds a transit route, with Gson mapping JSON "display_name" and "id" onto name and routeID.
 */
package com.elsarel.transitapis.model

import com.google.gson.annotations.SerializedName

class Route {

    /**
     * Has no annotation, so Gson would match it only by its Kotlin name; neither constructor sets
     * it.
     */
    var routeDisplayId: String? = null

    @SerializedName("display_name")
    var name: String? = null

    @SerializedName("id")
    var routeID: String? = null

    constructor() {}

    constructor(name: String?, routeID: String?) {
        this.name = name
        this.routeID = routeID
    }

    override fun toString(): String {
        return "Route{" +
                "name='" + name + '\'' +
                ", routeDisplayId='" + routeDisplayId + '\'' +
                ", routeID='" + routeID + '\'' +
                '}'
    }
}
