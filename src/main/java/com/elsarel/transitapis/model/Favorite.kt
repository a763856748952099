/*
 * Stores a saved stop and converts between it and Stop. createFavoriteFromBusStop builds a
 * favorite from a Stop, and toStop rebuilds a Stop from the stored fields. The two mappings are
 * not symmetric. Fields such as customName, taps, createdOn, sortOrder and id are never touched by
 * either conversion, so other code must fill them.
 */
package com.elsarel.transitapis.model

import org.joda.time.DateTime

class Favorite {

    var providerName: String? = null
    var customName: String? = null
    var id: Long = 0
    var providerId: String? = null
    var displayStopNumber: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var taps: Int = 0
    var createdOn: DateTime? = null
    var type: String? = null
    var extraStopId: String? = null
    var sortOrder: Int = 0
    var routeList: String? = null
    var agencyId: Int = 0
    var agency: String? = null

    companion object {

        /**
         * Type tag written by createFavoriteFromBusStop, so every favorite made there has type
         * "BUS" whatever the stop's own type was.
         */
        private val BUS = "BUS"

        @JvmStatic
        fun createFavoriteFromBusStop(stop: Stop): Favorite {
            val fav = Favorite()
            fav.latitude = stop.latitude
            fav.longitude = stop.longitude
            fav.providerId = stop.id
            fav.providerName = stop.name
            fav.type = BUS
            fav.agency = stop.agencyApiCode
            fav.displayStopNumber = stop.getStopNumber()
            return fav
        }
    }

    /**
     * Builds a fresh Stop: providerId becomes the id, and extraStopId becomes extraStation1.
     * agency is written to Stop.agency, leaving the result's agencyApiCode null. Stop equality
     * looks only at id, so the result equals any Stop with the same providerId.
     */
    fun toStop(): Stop {
        val s = Stop()
        s.id = this.providerId
        // If displayStopNumber is null, the result's getStopNumber falls back to the id set just
        // above.
        s.setStopNumber(this.displayStopNumber)
        s.name = this.providerName
        s.latitude = this.latitude
        s.longitude = this.longitude
        s.type = this.type
        s.routeList = this.routeList
        s.agencyId = this.agencyId
        s.agency = this.agency
        s.extraStation1 = this.extraStopId

        return s
    }

    override fun toString(): String {
        return "Favorite{" +
                "providerName='" + providerName + '\'' +
                ", customName='" + customName + '\'' +
                ", id=" + id +
                ", providerId='" + providerId + '\'' +
                ", displayStopNumber='" + displayStopNumber + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", taps=" + taps +
                ", createdOn=" + createdOn +
                ", type='" + type + '\'' +
                ", extraStopId='" + extraStopId + '\'' +
                ", sortOrder=" + sortOrder +
                ", routeList='" + routeList + '\'' +
                ", agencyId=" + agencyId +
                ", agency='" + agency + '\'' +
                '}'
    }
}
