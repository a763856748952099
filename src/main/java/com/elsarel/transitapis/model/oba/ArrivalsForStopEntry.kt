/*
 * Lists the arrivals and departures for one stop together with nearby stop ids; these lists start
 * empty rather than null, so callers can append to them or iterate them directly.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ArrivalsForStopEntry : Serializable {

  var arrivalsAndDepartures: MutableList<ArrivalsAndDeparture> = mutableListOf()

  var nearbyStopIds: MutableList<String> = mutableListOf()

  /**
   * Declared as a read-only List of Any, so unlike the two lists above it cannot be appended to
   * through this type.
   */
  var situationIds: List<Any> = mutableListOf()

  var stopId: String? = null

  override fun toString(): String {
    return "ArrivalsForStopEntry{" +
        "arrivalsAndDepartures=" + arrivalsAndDepartures +
        ", nearbyStopIds=" + nearbyStopIds +
        ", situationIds=" + situationIds +
        ", stopId='" + stopId + '\'' +
        '}'
  }

  companion object {
    private const val serialVersionUID = 8153210886921163577L
  }
}
