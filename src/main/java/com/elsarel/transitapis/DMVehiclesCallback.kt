/*
 * Copies the vehicles from a vehicles response into a new list and hands it to a VehiclesListener.
 * When the call fails, it reports a single error string instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.elsarel.DMVehicleEntity
import com.elsarel.transitapis.model.elsarel.DMVehiclesResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DMVehiclesCallback(private val listener: TransitApiService.VehiclesListener) : Callback<DMVehiclesResponse> {

    override fun onResponse(call: Call<DMVehiclesResponse>, response: Response<DMVehiclesResponse>) {
        val vehiclesList: MutableList<DMVehicleEntity> = ArrayList()

        if (response.body() != null) {
            for (vehicle in response.body()!!.vehicles!!) {
                vehiclesList.add(vehicle)
            }
        }

        // Reached for every response. With no body, as on an HTTP error status, the listener still
        // gets an empty list.
        listener.onVehiclesLoaded(vehiclesList)

    }

    /**
     * An IOException is reported as a network failure, anything else as a conversion issue.
     */
    override fun onFailure(call: Call<DMVehiclesResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onVehiclesError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onVehiclesError("Conversion issue")
        }
    }
}
