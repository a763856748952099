/*
 * Turns a stop-schedule response into a flat list of BusStopPrediction entries and passes it to
 * the listener, or reports a failure message. onResponse walks the nested route, direction and
 * stop-time schedules and builds one entry for each scheduled time. It fills each entry's route
 * short name and head sign from the response's route references. A missing body, data or entry
 * still reaches onBusScheduleLoaded, with an empty list.
 */
package com.elsarel.transitapis

import android.util.Log
import com.elsarel.transitapis.model.BusStopPrediction
import org.apache.commons.lang3.text.WordUtils
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.ArrayList
import com.elsarel.transitapis.model.oba.ScheduleForStopResponse

class BusScheduleForStopCallback(private val listener: TransitApiService.BusStopScheduleListener): Callback<ScheduleForStopResponse> {
    override fun onResponse(call: Call<ScheduleForStopResponse>, response: Response<ScheduleForStopResponse>) {
        val scheduleList = ArrayList<BusStopPrediction>()

        // Retrofit leaves body() null for non-2xx responses, so HTTP errors also end up here as an
        // empty list and never reach onFailure.
        if (response.body() != null) {
            if (response.body()!!.data != null) {
                if (response.body()!!.data!!.entry != null) {
                    // get the main schedule
                    val entry = response.body()!!.data!!.entry
                    for (stopRouteSchedule in entry!!.stopRouteSchedules) {
                        for (stopRouteDirectionSchedule in stopRouteSchedule.stopRouteDirectionSchedules) {
                            for (stopTime in stopRouteDirectionSchedule.scheduleStopTimes) {
                                // These are schedule-only entries, so the realtime fields stay
                                // null or false and the trip id serves as runId.
                                var busStopPrediction = BusStopPrediction()
                                busStopPrediction.blockId = null
                                busStopPrediction.isDeparting = false
                                busStopPrediction.isRealtime = false
                                busStopPrediction.arrivalTime = DateTime(stopTime.arrivalTime)
                                busStopPrediction.predictionMins = null
                                busStopPrediction.runId = stopTime.tripId
                                busStopPrediction.seconds = null

                                // iterate over references data to get bus route id and bus head sign
                                for (route in response.body()!!.data!!.references!!.routes) {
                                    // Route ids are matched case-insensitively. If several routes
                                    // match, the last one's values stand, and if none matches,
                                    // routeId and headSign keep their BusStopPrediction defaults.
                                    if (route.id.equals(stopRouteSchedule.routeId, ignoreCase = true)) {
                                        busStopPrediction.routeId = route.shortName
                                        // Lowercasing and then calling capitalizeFully turns a
                                        // head sign such as "NORTH LOOP" into "North Loop", and a
                                        // null head sign stays null.
                                        busStopPrediction.headSign = WordUtils.capitalizeFully(stopRouteDirectionSchedule.tripHeadsign?.lowercase())
                                    }
                                }
                                scheduleList.add(busStopPrediction)
                            }
                        }
                    }
                }
            }
        }

        listener.onBusScheduleLoaded(scheduleList)
    }

    /**
     * An IOException means the request could not complete over the network, and any other
     * throwable is reported as a conversion problem.
     */
    override fun onFailure(call: Call<ScheduleForStopResponse>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onBusScheduleError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onBusScheduleError("Conversion issue")
        }
    }
}
