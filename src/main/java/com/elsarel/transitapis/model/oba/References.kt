/*
 * Collects the agencies, routes, situations, stops and trips that payloads refer to, and is shared
 * by ArrivalsForStopData, ScheduleForStopData and Data; every list starts empty rather than null.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class References : Serializable {
  var agencies: MutableList<Agency> = mutableListOf()

  var routes: MutableList<Route> = mutableListOf()

  /**
   * A read-only List of Any, unlike the typed mutable lists around it, so its items need casting
   * and cannot be added through this type.
   */
  var situations: List<Any> = mutableListOf()

  var stops: MutableList<Stop> = mutableListOf()

  var trips: MutableList<Trip> = mutableListOf()

  override fun toString(): String {
    return "References{" +
        "agencies=" + agencies +
        ", routes=" + routes +
        ", situations=" + situations +
        ", stops=" + stops +
        ", trips=" + trips +
        '}'
  }

  companion object {
    private const val serialVersionUID = 1609178043786346659L
  }
}
