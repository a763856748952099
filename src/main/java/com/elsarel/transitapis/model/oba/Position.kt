/*
 * Holds lat and lon as nullable doubles; no range checks are made, so any value, including null,
 * is kept.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Position : Serializable {
  var lat: Double? = null

  var lon: Double? = null

  override fun toString(): String {
    return "Position{" +
        "lat=" + lat +
        ", lon=" + lon +
        '}'
  }

  companion object {
    private const val serialVersionUID = 8350554487477506980L
  }
}
