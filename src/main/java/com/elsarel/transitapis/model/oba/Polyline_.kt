/*
 * Has the same three fields and string form as Polyline, but it is a separate serializable type,
 * so the two are not interchangeable.
 */
package com.elsarel.transitapis.model.oba

import java.io.Serializable

class Polyline_ : Serializable {

  var length: Long? = null

  var levels: String? = null

  var points: String? = null

  override fun toString(): String {
    return "Polyline_{" +
        "length=" + length +
        ", levels='" + levels + '\'' +
        ", points='" + points + '\'' +
        '}'
  }

  companion object {
    private const val serialVersionUID = 1070921009913288283L
  }
}
