/*
 * Holds one predicted arrival as loosely typed text fields, with the reporting vehicle nested in
 * vehicleInfo; every field starts null.
 */
package com.elsarel.transitapis.model.elsarel

class DMArrival {
    var tripId: String? = null
    var startTime: String? = null
    var routeId: String? = null
    var directionId: String? = null
    /**
     * Times stay raw strings; nothing here parses or compares them.
     */
    var departureTime: String? = null
    var arrivalTime: String? = null
    var stopId: String? = null
    var vehicleId: String? = null
    var headsign: String? = null
    var destinationStopId: String? = null
    var vehicleInfo: DMVehicleEntity? = null

    /**
     * vehicleInfo prints through its own toString, so the whole nested vehicle tree appears in the
     * output.
     */
    override fun toString(): String {
        return "DMArrival{" +
                "tripId='" + tripId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", routeId='" + routeId + '\'' +
                ", directionId='" + directionId + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", stopId='" + stopId + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                ", headsign='" + headsign + '\'' +
                ", destinationStopId='" + destinationStopId + '\'' +
                ", vehicleInfo=" + vehicleInfo +
                '}'
    }
}
