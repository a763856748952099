package com.elsarel.transitapis.model.elsarel

class GtfsVehicleEntityVehicleTrip {
    var routeId: String? = null
}
