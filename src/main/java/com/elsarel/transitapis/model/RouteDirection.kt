package com.elsarel.transitapis.model

class RouteDirection {

    var name: String? = null
    var id: String? = null
    var directionName: String? = null
    var routeIdDisplay: String? = null
    var stops: List<Stop>? = null

    override fun toString(): String {
        return "RouteDirection{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", directionName='" + directionName + '\'' +
                ", routeIdDisplay='" + routeIdDisplay + '\'' +
                ", stops=" + stops +
                '}'
    }
}
