/*
 * Delivers a weather result to a WeatherListener as a Retrofit callback. Each call ends in exactly
 * one listener call, either onWeatherLoaded or onWeatherError.
 */
package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.openweathermap.Weather

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the weather body to the listener; an HTTP error status goes to onWeatherError.
 */
internal class WeatherCallback(private val listener: TransitApiService.WeatherListener) : Callback<Weather> {

    override fun onResponse(call: Call<Weather>, response: Response<Weather>) {
        if (!response.isSuccessful) {
            // The message carries the status code, for example "Server error 404".
            listener.onWeatherError("Server error " + response.code())
            return
        }
        // A successful response may still have a null body, which is passed on as is.
        listener.onWeatherLoaded(response.body())
    }

    override fun onFailure(call: Call<Weather>, t: Throwable) {
        // An IOException is reported as a network failure, anything else as a conversion issue.
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onWeatherError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onWeatherError("Conversion issue")
        }
    }
}
