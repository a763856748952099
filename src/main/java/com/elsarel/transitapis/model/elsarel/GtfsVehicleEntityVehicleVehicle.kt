package com.elsarel.transitapis.model.elsarel

class GtfsVehicleEntityVehicleVehicle {
    /**
     * Holds the car count as text.
     */
    var licensePlate: String? = null

    override fun toString(): String {
        return "GtfsVehicleEntityVehicleVehicle{" +
                "licensePlate='" + licensePlate + '\'' +
                '}'
    }
}
