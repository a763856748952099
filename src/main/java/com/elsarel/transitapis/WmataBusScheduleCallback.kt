/*
 * Retrofit callback that turns a reply listing scheduled arrivals at a stop into BusStopPrediction
 * objects for a BusStopScheduleListener. A non-2xx status is reported as an error with its code.
 * Otherwise each arrival is mapped in reply order with a fixed arrival time and a built head sign,
 * and the list goes to onBusScheduleLoaded, empty when scheduleArrivals is missing.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.BusStopPrediction
import com.elsarel.transitapis.model.wmata.WmataScheduleAtStopResponse

import java.io.IOException

import org.apache.commons.lang3.text.WordUtils
import org.joda.time.DateTime

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class WmataBusScheduleCallback(private val listener: TransitApiService.BusStopScheduleListener) : Callback<WmataScheduleAtStopResponse> {
    override fun onResponse(call: Call<WmataScheduleAtStopResponse>, response: Response<WmataScheduleAtStopResponse>) {
        // Returning here keeps an error reply from also delivering an empty schedule.
        if (!response.isSuccessful) {
            listener.onBusScheduleError("Server error " + response.code())
            return
        }
        var results = ArrayList<BusStopPrediction>()
        if (response.body() != null) {
            if (response.body()!!.scheduleArrivals != null) {
                var scheduleList = response.body()!!.scheduleArrivals!!
                for (schedule in scheduleList) {
                    var tmp = BusStopPrediction()
                    tmp.blockId = null
                    tmp.isDeparting = false
                    // isRealtime false and predictionMins null mark these as timetable entries, so
                    // arrivalTime holds the only timing.
                    tmp.isRealtime = false
                    // Joda's DateTime constructor converts scheduleTime and places the result in
                    // the default time zone.
                    tmp.arrivalTime = DateTime(schedule.scheduleTime)
                    tmp.predictionMins = null
                    tmp.runId = schedule.tripID
                    tmp.routeId = schedule.routeID
                    tmp.seconds = null
                    // Both texts must be non-null. Each is lower-cased then title-cased, so
                    // "NORTH" and "SILVER SPRING STATION" give "North to Silver Spring Station".
                    tmp.headSign = WordUtils.capitalizeFully(schedule.tripDirectionText!!.lowercase()) + " to " + WordUtils.capitalizeFully(schedule.tripHeadsign!!.lowercase())
                    results.add(tmp)
                }
            }
        }
        listener.onBusScheduleLoaded(results)
    }

    override fun onFailure(call: Call<WmataScheduleAtStopResponse>, t: Throwable) {
        // Only an IOException counts as a network failure; any other throwable is reported as a
        // conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusScheduleError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusScheduleError("Conversion issue")
        }
    }
}
