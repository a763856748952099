/*
 * Response body carrying a list of DMVehicleEntity records, null until set.
 */
package com.elsarel.transitapis.model.elsarel

class DMVehiclesResponse {
    var vehicles: List<DMVehicleEntity>? = null
    override fun toString(): String {
        return "DMVehiclesResponse{" +
                "vehicles=" + vehicles +
                '}'
    }
}
