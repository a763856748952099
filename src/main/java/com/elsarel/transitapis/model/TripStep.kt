/*
 * Describes one leg of a planned trip: its distance, duration, map endpoints, instruction text,
 * travel mode and transit details. The init block gives the three non-null members empty objects,
 * so code can read and fill them right after construction.
 */
package com.elsarel.transitapis.model

import com.google.android.gms.maps.model.LatLng

class TripStep {

    var distance: Distance
    var duration: Duration
    /**
     * Start and end points use the Google Maps LatLng type and stay null until set.
     */
    var startLocation: LatLng? = null
    var endLocation: LatLng? = null
    var htmlInstructions: String? = null
    var travelMode: String? = null
    var transitDetails: TripStepTransitDetails


    /**
     * Kotlin requires these non-null properties to be set before use; creating them here means a
     * new step never holds null for them.
     */
    init {
        distance = Distance()
        duration = Duration()
        transitDetails = TripStepTransitDetails()
    }

    override fun toString(): String {
        return "TripStep [distance=" + this.distance +
                ", duration=" + this.duration +
                ", startLocation=" + this.startLocation +
                ", endLocation=" + this.endLocation +
                ", htmlInstructions=" + this.htmlInstructions +
                ", travelMode=" + this.travelMode +
                ", transitDetails=" + this.transitDetails + "]"
    }
}
