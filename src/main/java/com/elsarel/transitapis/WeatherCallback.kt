package com.elsarel.transitapis

import android.util.Log

import com.elsarel.transitapis.model.openweathermap.Weather

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the weather body straight to the listener without checking it.
 */
internal class WeatherCallback(private val listener: TransitApiService.WeatherListener) : Callback<Weather> {

    override fun onResponse(call: Call<Weather>, response: Response<Weather>) {

        // On an error status the body is null, so onWeatherLoaded must accept null.
        listener.onWeatherLoaded(response.body())
    }

    override fun onFailure(call: Call<Weather>, t: Throwable) {
        if (t is IOException) {
            Log.d("TransitApiService", "Network failure.")
            listener.onWeatherError("Network failure.")
        } else {
            Log.d("TransitApiService", "Conversion issue")
            listener.onWeatherError("Conversion issue")
        }
    }
}
