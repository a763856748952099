package com.elsarel.transitapis.model.elsarel

class GtfsVehicleEntityVehicleTrip {
    var tripId: String? = null
    var routeId: String? = null

    override fun toString(): String {
        return "GtfsVehicleEntityVehicleTrip{" +
                "tripId='" + tripId + '\''.toString() +
                ", routeId='" + routeId + '\''.toString() +
                '}'.toString()
    }
}
