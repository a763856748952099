/*
 * Filters a list of messages down to active ones whose transit type matches the type given at
 * construction, ignoring case. It passes their TransitAlert forms to an AlertsListener, and a
 * failed call sends one error string instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.TransitAlert
import com.elsarel.transitapis.model.elsarel.DMMessage

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DMMessagesCallback(private val type: String?, private val listener: TransitApiService.AlertsListener) : Callback<List<DMMessage>> {

    override fun onResponse(call: Call<List<DMMessage>>, response: Response<List<DMMessage>>) {
        val alerts: MutableList<TransitAlert> = ArrayList()

        if (response.body() != null) {
            // The body is the list of DMMessage the call returns.
            response.body().let {
                for (message in it as List<*>) {
                    // Entries that are null, inactive or of another transit type are left out.
                    val dmMessage = message as DMMessage?
                    if (dmMessage != null && dmMessage.isActive && dmMessage.transitType.equals(type, true)) {
                        alerts.add(dmMessage.getTransitAlert())
                    }
                }
            }
        }

        // Reached for every response, so a missing body gives the listener an empty list.
        listener.onAlertsLoaded(alerts)
    }

    /**
     * An IOException is reported as a network failure, anything else as a conversion issue.
     */
    override fun onFailure(call: Call<List<DMMessage>>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onAlertsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onAlertsError("Conversion issue")
        }
    }
}
