/*
 * Models a stop or station, whose identity is its id alone. equals and hashCode compare only id,
 * so sets and maps treat stops with the same id as one entry even when names or coordinates
 * differ. The stop number falls back to id when unset. location builds an Android Location from
 * the stored coordinates.
 */
package com.elsarel.transitapis.model

import android.location.Location
import java.math.BigDecimal

class Stop {

    var name: String? = null
    var id: String? = null
    /**
     * Private so that reads go through getStopNumber, which applies the id fallback; toString
     * prints this raw value, which may be null.
     */
    private var stopNumber: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var distanceFromLocation: BigDecimal? = null
    var routeList: String? = null
    var type: String? = null
    var extraStation1: String? = null
    var agencyId: Int = 0
    var stationLineList: Set<String>? = null
    var sequenceNum: Int? = null
    var abbreviation: String? = null
    var agency: String? = null
    var agencyApiCode: String? = null
    var systemMapX: Double = 0.0
    var systemMapY: Double = 0.0

    constructor() {}

    constructor(name: String?, latitude: Double, longitude: Double) {
        this.name = name
        this.latitude = latitude
        this.longitude = longitude
    }

    fun getStopNumber(): String? {
        // A stop built with only an id reports that id as its stop number, e.g. id "1234" with no
        // number gives "1234".
        return if (stopNumber == null) id else stopNumber
    }

    fun setStopNumber(stopNumber: String?) {
        this.stopNumber = stopNumber
    }

    val location: Location
        get() {
            val loc = Location("default")
            loc.latitude = this.latitude
            loc.longitude = this.longitude

            return loc
        }

    override fun toString(): String {
        return "Stop{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", stopNumber='" + stopNumber + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distanceFromLocation=" + distanceFromLocation +
                ", routeList='" + routeList + '\'' +
                ", type='" + type + '\'' +
                ", extraStation1='" + extraStation1 + '\'' +
                ", agencyId=" + agencyId +
                ", stationLineList=" + stationLineList +
                ", sequenceNum=" + sequenceNum +
                ", abbreviation='" + abbreviation + '\'' +
                ", agency='" + agency + '\'' +
                ", agencyApiCode='" + agencyApiCode + '\'' +
                ", systemMapX=" + systemMapX +
                ", systemMapY=" + systemMapY +
                '}'
    }

    /**
     * Depends only on id, matching equals: a null id gives 31, and any other id gives 31 plus the
     * id's hash.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + if (id == null) 0 else id!!.hashCode()
        return result
    }

    /**
     * Two stops are equal when both ids are null or the ids are equal strings. Name, coordinates
     * and every other field are ignored.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null)
            return false
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // Stop.
        if (javaClass != obj.javaClass)
            return false
        val other = obj as Stop
        if (id == null) {
            if (other.id != null)
                return false
        } else if (id != other.id)
            return false
        return true
    }
}
