package com.elsarel.transitapis.model.elsarel

class GtfsVehicleEntityVehiclePosition {
    var latitude: Double? = null
    var longitude: Double? = null

    override fun toString(): String {
        return "GtfsVehicleEntityVehiclePosition{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}'.toString()
    }
}
