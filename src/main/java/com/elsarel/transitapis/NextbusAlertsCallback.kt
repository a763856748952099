/*
 * Builds one rail alert per route in a Nextbus messages response and hands the list to an
 * AlertsListener. A failed call reports one error string instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.TransitAlert
import com.elsarel.transitapis.model.nextbus.messages.MessagesResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class NextbusAlertsCallback(private val listener: TransitApiService.AlertsListener) : Callback<MessagesResponse> {

    override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
        val alerts: MutableList<TransitAlert> = ArrayList()

        if (response.body() != null) {
            if (response.body()!!.route != null) {
                for (route in response.body()!!.route!!) {
                    val alert = TransitAlert()
                    // The route tag serves both as the alert id and as its only affected route,
                    // and the type is always "RAIL".
                    alert.id = route.tag
                    alert.type = "RAIL"
                    alert.routesAffected = ArrayList<String>().apply {
                        // A null tag leaves routesAffected empty rather than holding null.
                        route.tag?.let { add(it) }
                    }
                    alert.description = route.message!!.text

                    alerts.add(alert)
                }
            }
        }

        // Reached for every response; with no body or no route list, the list is empty.
        listener.onAlertsLoaded(alerts)

    }

    /**
     * An IOException is reported as a network failure, anything else as a conversion issue.
     */
    override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onAlertsError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onAlertsError("Conversion issue")
        }
    }
}
