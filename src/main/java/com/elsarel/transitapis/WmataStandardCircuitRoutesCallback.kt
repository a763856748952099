/*
 * Passes the StandardRoutes entries of a Retrofit response to a StandardCircuitRoutesListener
 * unchanged, copied into a new mutable list. A null body yields an empty list, and Retrofit gives
 * a null body for any non-2xx response. onFailure maps an IOException to "Network failure." and
 * any other throwable to "Conversion issue".
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.wmata.WmataStandardRoute
import com.elsarel.transitapis.model.wmata.WmataStandardRoutesResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WmataStandardCircuitRoutesCallback(private val listener: TransitApiService.StandardCircuitRoutesListener) :
    Callback<WmataStandardRoutesResponse> {
    override fun onResponse(standardCircuitRoutesCall: Call<WmataStandardRoutesResponse>,
                            response: Response<WmataStandardRoutesResponse>) {

        val standardCircuitRoutes: MutableList<WmataStandardRoute> = mutableListOf()

        // Entries are copied one by one in response order. The objects are not converted, so the
        // listener receives the same WmataStandardRoute instances.
        response.body()?.let { wmataStandardRoutesResponse ->

            wmataStandardRoutesResponse.StandardRoutes.forEach { standardRoute ->
                standardCircuitRoutes.add(standardRoute)
            }

        }

        // Called on every response, so listeners must accept an empty list.
        listener.onStandardCircuitRoutesLoaded(standardCircuitRoutes)
    }

    override fun onFailure(standardCircuitRoutesCall: Call<WmataStandardRoutesResponse>, t: Throwable) {
        // Only IOException counts as a network failure; every other throwable is treated as a
        // conversion problem.
        when (t) {
            is IOException -> {
                Log.d("TransitApiService", "Network failure.")
                listener.onStandardCircuitRoutesError("Network failure.")
            }
            else -> {
                Log.d("TransitApiService", "Conversion issue")
                listener.onStandardCircuitRoutesError("Conversion issue")
            }
        }
    }
}
