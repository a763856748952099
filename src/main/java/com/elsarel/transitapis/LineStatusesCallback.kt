/*
 * Copies the line entries of a line-status response into a new list for a LineStatusesListener. A
 * failed call reports one error string instead.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.elsarel.DMLineStatusLine
import com.elsarel.transitapis.model.elsarel.DMLineStatusResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LineStatusesCallback(private val listener: TransitApiService.LineStatusesListener) : Callback<DMLineStatusResponse> {

    override fun onResponse(call: Call<DMLineStatusResponse>, response: Response<DMLineStatusResponse>) {
        val lineStatuses: MutableList<DMLineStatusLine> = ArrayList()

        if (response.body() != null) {
            // Entries are copied one by one, so the listener gets a list distinct from the
            // response's own.
            for (lineStatus in response.body()!!.lines!!) {
                lineStatuses.add(lineStatus)
            }
        }

        // Reached for every response, so no body means an empty list.
        listener.onLineStatusesLoaded(lineStatuses)
    }

    /**
     * An IOException is reported as a network failure, anything else as a conversion issue.
     */
    override fun onFailure(call: Call<DMLineStatusResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onLineStatusesError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onLineStatusesError("Conversion issue")
        }
    }
}
