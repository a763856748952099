/*
 * Holds one vehicle's live state: its current stop, status, timestamp and occupancy as strings,
 * with trip, position and further vehicle details nested in their own types.
 */
package com.elsarel.transitapis.model.elsarel

class GtfsVehicleEntityVehicle {
    var vehicleId: String? = null
    var trip: GtfsVehicleEntityVehicleTrip? = null
    var position: GtfsVehicleEntityVehiclePosition? = null
    /**
     * The only non-nullable field; it reads 0 when no value was set, not null.
     */
    var currentStopSequence = 0
    var currentStatus: String? = null
    var timestamp: String? = null
    var stopId: String? = null
    var occupancyStatus: String? = null
    var vehicle: GtfsVehicleEntityVehicleVehicle? = null

    override fun toString(): String {
        return "GtfsVehicleEntityVehicle{" +
                "vehicleId='" + vehicleId + '\'' +
                ", trip=" + trip +
                ", position=" + position +
                ", currentStopSequence=" + currentStopSequence +
                ", currentStatus='" + currentStatus + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", stopId='" + stopId + '\'' +
                ", occupancyStatus='" + occupancyStatus + '\'' +
                ", vehicle=" + vehicle +
                '}'
    }
}
