/*
 * Pairs an identifier with a GtfsVehicleEntityVehicle record; toString nests the vehicle's own
 * printout.
 */
package com.elsarel.transitapis.model.elsarel

class DMVehicleEntity {
    var id: String? = null
    var vehicle: GtfsVehicleEntityVehicle? = null

    override fun toString(): String {
        return "DMVehicleEntity{" +
                "id='" + id + '\'' +
                ", vehicle=" + vehicle +
                '}'
    }
}
