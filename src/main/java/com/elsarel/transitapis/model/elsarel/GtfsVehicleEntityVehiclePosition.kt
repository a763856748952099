package com.elsarel.transitapis.model.elsarel

/**
 * A vehicle's position. Nothing reads its fields, so none are kept.
 */
class GtfsVehicleEntityVehiclePosition
