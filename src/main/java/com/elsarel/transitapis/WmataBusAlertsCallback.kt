/*
 * Maps bus incidents from a WMATA incidents response into TransitAlert objects for an
 * AlertsListener. Each call ends in one listener call. A non-success status or a failed call gives
 * an error string; otherwise the listener gets the alert list, which may be empty.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.TransitAlert
import com.elsarel.transitapis.model.wmata.WmataBusIncidentsResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WmataBusAlertsCallback(private val listener: TransitApiService.AlertsListener) : Callback<WmataBusIncidentsResponse> {

    override fun onResponse(call: Call<WmataBusIncidentsResponse>, response: Response<WmataBusIncidentsResponse>) {
        if (!response.isSuccessful) {
            // Returning here keeps onAlertsLoaded from running for error statuses. For example, a
            // 500 gives "Server error 500" and no list.
            listener.onAlertsError("Server error " + response.code())
            return
        }
        val alerts: MutableList<TransitAlert> = ArrayList()

        // A successful answer without a body still reaches the listener as an empty list.
        if (response.body() != null) {
            if (response.body()!!.busIncidents != null) {
                for (busIncident in response.body()!!.busIncidents!!) {
                    val alert = TransitAlert()
                    // Each alert takes the incident's id, type, affected routes, description and
                    // update date directly, with no reformatting.
                    alert.id = busIncident.incidentID
                    alert.type = busIncident.incidentType
                    alert.routesAffected = busIncident.routesAffected!!
                    alert.description = busIncident.description
                    alert.date = busIncident.dateUpdated

                    alerts.add(alert)
                }
            }
        }

        listener.onAlertsLoaded(alerts)

    }

    override fun onFailure(call: Call<WmataBusIncidentsResponse>, t: Throwable) {
        // An IOException is reported as a network failure, anything else as a conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onAlertsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onAlertsError("Conversion issue")
        }
    }
}
