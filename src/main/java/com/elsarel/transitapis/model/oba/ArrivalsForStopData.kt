/*
 * Pairs one ArrivalsForStopEntry with the References it points to; both start null, and toString
 * nests their own string forms.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class ArrivalsForStopData : Serializable {
  var entry: ArrivalsForStopEntry? = null

  var references: References? = null

  override fun toString(): String {
    return "ArrivalsForStopData{" +
        "entry=" + entry +
        ", references=" + references +
        '}'
  }

  companion object {
    private const val serialVersionUID = -3508968056907366274L
  }
}
