package com.elsarel.transitapis.util

import android.location.Location

object GeoUtil {

    // Distance between the two locations in miles (distanceTo returns meters)
    @JvmStatic
    fun calcDistance(location1: Location, location2: Location): Double {
        // Miles per meter factor, so 1609.344 m gives about 1.0 mile.
        return location1.distanceTo(location2) * 0.00062137119
    }

}
