/*
 * Maps rail incidents from a WMATA incidents response into TransitAlert objects for an
 * AlertsListener, turning each incident's affected-lines string into a list of line codes. A
 * non-success status or a failed call ends in one error string. Otherwise the listener gets the
 * alert list, which is empty when the body or its incidents are missing.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.TransitAlert
import com.elsarel.transitapis.model.wmata.WmataRailIncidentsResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WmataRailAlertsCallback(private val listener: TransitApiService.AlertsListener) : Callback<WmataRailIncidentsResponse> {

    override fun onResponse(call: Call<WmataRailIncidentsResponse>, response: Response<WmataRailIncidentsResponse>) {
        if (!response.isSuccessful) {
            listener.onAlertsError("Server error " + response.code())
            // A 503, for example, gives "Server error 503" and no alert list.
            return
        }
        val alerts: MutableList<TransitAlert> = ArrayList()

        if (response.body() != null) {
            if (response.body()!!.incidents != null) {
                for (incident in response.body()!!.incidents!!) {
                    val alert = TransitAlert()
                    // The id, type, description and date are copied from the incident unchanged.
                    alert.id = incident.incidentID
                    alert.type = incident.incidentType

                    // linesAffected is searched by substring, so its delimiter does not matter.
                    // The result always follows the order RD, BL, YL, OR, GR, SV. For example,
                    // "GR; RD;" gives [RD, GR]. Codes outside these six are dropped.
                    alert.routesAffected = ArrayList<String>().apply {
                        if (incident.linesAffected!!.contains("RD")) add("RD")
                        if (incident.linesAffected!!.contains("BL")) add("BL")
                        if (incident.linesAffected!!.contains("YL")) add("YL")
                        if (incident.linesAffected!!.contains("OR")) add("OR")
                        if (incident.linesAffected!!.contains("GR")) add("GR")
                        if (incident.linesAffected!!.contains("SV")) add("SV")
                    }

                    alert.description = incident.description
                    alert.date = incident.dateUpdated

                    // For each incident, the raw lines string and the finished alert are both
                    // logged at debug level. The second log line uses TransitAlert's string form.
                    Log.d("TransitApiService", incident.linesAffected)
                    Log.d("TransitApiService", "rail alert: $alert")

                    alerts.add(alert)
                }
            }
        }

        // Reached for every successful status, including one without a body or incidents.
        listener.onAlertsLoaded(alerts)

    }

    override fun onFailure(call: Call<WmataRailIncidentsResponse>, t: Throwable) {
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
