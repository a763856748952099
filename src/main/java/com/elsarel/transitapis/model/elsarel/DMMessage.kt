/*
 * Holds one service message and converts it into a TransitAlert, which needs message and
 * linesAffected non-null.
 */
package com.elsarel.transitapis.model.elsarel

import android.util.Log
import com.elsarel.transitapis.model.TransitAlert
import java.util.Arrays

class DMMessage {
    var isActive: Boolean = false
    var message: String? = null
    var type: String? = null
    var transitType: String? = null
    var linesAffected: String? = null
    var id: String? = null
        private set
    var timestamp: String? = null

    fun getTransitAlert(): TransitAlert {
        Log.d("DMMessage", message)
        // The regex matches a literal backslash then n, and the replacement's backslash escapes
        // the newline, so a\nb becomes two lines.
        Log.d("DMMessage", message!!.replace("\\\\n".toRegex(), "\\\n"))
        val alert = TransitAlert()
        alert.setId(id)
        alert.setDate(timestamp)
        alert.setDescription(message!!.replace("\\\\n".toRegex(), "\\\n"))
        // The alert type comes from transitType; type and isActive are not carried over.
        alert.setType(transitType)

        // Splitting on commas without trimming turns A,B into [A, B], while A, B keeps a leading
        // space.
        var routes: List<String> = Arrays.asList(*linesAffected!!.split(",").toTypedArray()) //list of routes affected

        alert.setRoutesAffected(routes)
        return alert
    }

    override fun toString(): String {
        return "DMMessage{" +
                "active=" + isActive +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", transitType='" + transitType + '\'' +
                ", linesAffected='" + linesAffected + '\'' +
                ", id='" + id + '\'' +
                '}'
    }
}
