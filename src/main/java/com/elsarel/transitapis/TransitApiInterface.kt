/*
 * Declares the Retrofit endpoints for several transit feeds, a weather service and a settings
 * service, and Retrofit builds the implementation through ServiceGenerator. Each method returns a
 * Call that the caller must execute or enqueue. Absolute URLs in the annotations replace the base
 * URL, and @Url methods take the whole URL from the caller. Each Boolean header parameter becomes
 * a request header of "true" or "false", which ResponseCacheInterceptor reads to set a
 * Cache-Control of 72 hours or 5 minutes on the response. When the transit.server.url property is
 * set, ServiceGenerator's redirect interceptor sends these requests to that server instead.
 */
package com.elsarel.transitapis

import com.elsarel.retrofitservicegenerator.ResponseCacheInterceptor
import com.elsarel.transitapis.model.AppSettings.AppSettings
import com.elsarel.transitapis.model.elsarel.DMArrivalsResponse
import com.elsarel.transitapis.model.elsarel.DMLineStatusResponse
import com.elsarel.transitapis.model.elsarel.DMMessage
import com.elsarel.transitapis.model.elsarel.DMVehiclesResponse
import com.elsarel.transitapis.model.nextbus.NextBusPredictionsBody
import com.elsarel.transitapis.model.nextbus.NextBusRouteBody
import com.elsarel.transitapis.model.nextbus.NextBusRoutesListBody
import com.elsarel.transitapis.model.nextbus.messages.MessagesResponse
import com.elsarel.transitapis.model.oba.ArrivalsForStopResponse
import com.elsarel.transitapis.model.oba.RoutesForAgencyResponse
import com.elsarel.transitapis.model.oba.ScheduleForStopResponse
import com.elsarel.transitapis.model.oba.StopResponse
import com.elsarel.transitapis.model.oba.StopsForLocationResponse
import com.elsarel.transitapis.model.openweathermap.Weather
import com.elsarel.transitapis.model.wmata.WmataBusIncidentsResponse
import com.elsarel.transitapis.model.wmata.WmataBusPredictionsResponse
import com.elsarel.transitapis.model.wmata.WmataMetroLinesResponse
import com.elsarel.transitapis.model.wmata.WmataNearbyStopsResponse
import com.elsarel.transitapis.model.wmata.WmataRailIncidentsResponse
import com.elsarel.transitapis.model.wmata.WmataRouteDetail
import com.elsarel.transitapis.model.wmata.WmataRouteListResponse
import com.elsarel.transitapis.model.wmata.WmataScheduleAtStopResponse
import com.elsarel.transitapis.model.wmata.WmataStandardRoutesResponse
import com.elsarel.transitapis.model.wmata.WmataTrainPosition
import com.elsarel.transitapis.model.wmata.WmataTrainStationPredictionsResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface TransitApiInterface
{
    //========================================================================
    //  Transit Messages / Alerts
    //========================================================================

    @GET("https://api.wmata.com/Incidents.svc/json/BusIncidents")
    fun getAlertsForWmataBus(
        @Query("api_key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_SHORT_CACHE) postCacheResponse: Boolean
    ): Call<WmataBusIncidentsResponse>

    // With true, the request carries ApplyResponseShortCache: true and the rail incidents are kept
    // for 300 seconds. With false, the response headers stay as the server sent them.
    @GET("https://api.wmata.com/Incidents.svc/json/Incidents")
    fun getAlertsForWmataRail(
        @Query("api_key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_SHORT_CACHE) postCacheResponse: Boolean
    ): Call<WmataRailIncidentsResponse>

    // The fixed command=messages query stays in the URL and Retrofit appends a after it. For
    // example, agency abc gives publicJSONFeed?command=messages&a=abc.
    @GET("https://retro.umoiq.com/service/publicJSONFeed?command=messages")
    fun getAlertsFromNextbusForAgency(
        @Query(value = "a") agency: String?
    ): Call<MessagesResponse>

    // This endpoint offers only the five-minute marker. With false, no Cache-Control header is
    // added.
    @GET("https://live.transitdata.example/api/lineStatuses/linestatus")
    fun getLineStatuses(
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_SHORT_CACHE) postCacheResponse: Boolean
    ): Call<DMLineStatusResponse>

    // Gson decodes the top-level JSON array straight into a List, so there is no wrapper response
    // type.
    @GET("https://live.transitdata.example/api/messages")
    fun getDMMessages(): Call<List<DMMessage>>

    // No cache marker is sent, so the response is cached only as far as the server's own headers
    // allow.
    @GET("https://live.transitdata.example/api/realtimeBusVehicleInfos/test")
    fun getDMVehicles(): Call<DMVehiclesResponse>

    //========================================================================
    //  Closest Stop Location
    //========================================================================

    @GET
    fun getStopsFromObaByLocation(
        @Url apiUrl: String?,
        @Query(value = "key") apiKey: String?,
        @Query(value = "Lat") latitude: String?,
        @Query(value = "Lon") longitude: String?,
        @Query(value = "Radius") radius: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<StopsForLocationResponse>

    // Same as getStopsFromObaByLocation but with an extra Query parameter, which is omitted when
    // null. apiUrl must be non-null, and a relative apiUrl resolves against the base URL.
    @GET
    fun getStopsFromObaByLocationWithQuery(
        @Url apiUrl: String?,
        @Query(value = "key") apiKey: String?,
        @Query(value = "Lat") latitude: String?,
        @Query(value = "Lon") longitude: String?,
        @Query(value = "Radius") radius: String?,
        @Query(value = "Query") query: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<StopsForLocationResponse>

    // Latitude, longitude and radius are sent as strings exactly as the caller formats them. With
    // true, the stop list is reused for up to 259200 seconds.
    @GET("https://api.wmata.com/Bus.svc/json/jStops")
    fun getWmataBusStops(
        @Query("api_key") apiKey: String?,
        @Query(value = "Lat") latitude: String?,
        @Query(value = "Lon") longitude: String?,
        @Query(value = "Radius") radius: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<WmataNearbyStopsResponse>

    //========================================================================
    //  Arrivals & Vehicles
    //========================================================================

    @GET("https://api.wmata.com/NextBusService.svc/json/jPredictions")
    fun getPredictionsFromWmataForStop(
        @Query(value = "StopID") stopId: String?,
        @Query(value = "api_key") apiKey: String?
    ): Call<WmataBusPredictionsResponse>

    // Both values are placed into path segments with percent-encoding, so a slash inside stopId
    // becomes %2F rather than adding another path level.
    @GET("https://live.transitdata.example/api/transits/{agencyId}/stops/{stopId}/arrivals")
    fun getDMArrivals(
        @Path("agencyId") agencyId: String?,
        @Path("stopId") stopId: String?
    ): Call<DMArrivalsResponse>

    // The caller builds the full arrivals URL, stop included. Only the key query is added, and no
    // cache marker is sent.
    @GET
    fun getPredictionsFromObaForStop(@Url apiUrl: String?, @Query("key") apiKey: String?): Call<ArrivalsForStopResponse>

    // All requested stations travel in the single stationIds segment, and whatever separator the
    // caller uses is sent as given apart from path encoding.
    @GET("https://api.wmata.com/StationPrediction.svc/json/GetPrediction/{stationIds}")
    fun getPredictionsFromWmataForRailStations(
        @Path("stationIds") stationIds: String?,
        @Query("api_key") apiKey: String?
    ): Call<WmataTrainStationPredictionsResponse>

    // command=routeConfig stays fixed and a and r are appended after it. With true, the route
    // configuration is kept for 72 hours.
    @GET("https://retro.umoiq.com/service/publicJSONFeed?command=routeConfig")
    fun getRouteDetailsFromNextbusForRoute(
        @Query(value = "a") agency: String?,
        @Query(value = "r") tag: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<NextBusRouteBody>

    // RouteID and api_key go in the query string. With true, the route detail is cached for three
    // days.
    @GET("https://api.wmata.com/Bus.svc/json/jRouteDetails")
    fun getRouteDetailFromWmataForRoute(
        @Query(value = "RouteID") routeId: String?,
        @Query(value = "api_key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<WmataRouteDetail>

    // These live positions use the long marker, so with true a response is reused for up to 72
    // hours, not 5 minutes.
    @GET("https://live.transitdata.example/api/liveTrainPositionsDirects/gettrainpositions")
    fun getWmataLiveTrainPositions(
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<List<WmataTrainPosition>>

    // Unlike the other api.wmata.com calls here, the key is sent as an api_key request header
    // rather than in the query. contentType=json is fixed in the URL.
    @GET("https://api.wmata.com/TrainPositions/StandardRoutes?contentType=json")
    fun getWmataStandardCircuitRoutes(@Header("api_key") apiKey: String?): Call<WmataStandardRoutesResponse>

    //========================================================================
    //  Stop and Routes Information
    //========================================================================

    @GET("https://retro.umoiq.com/service/publicJSONFeed?command=routeList")
    fun getRoutesFromNextbusForAgency(
        @Query(value = "a") agency: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<NextBusRoutesListBody>

    // apiUrl is supplied by the caller and must be non-null. With true, the agency's route list is
    // kept for 72 hours.
    @GET
    fun getRoutesFromObaForAgency(
        @Url apiUrl: String?,
        @Query(value = "key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<RoutesForAgencyResponse>

    // With true, the bus route list is cached for 259200 seconds.
    @GET("https://api.wmata.com/Bus.svc/json/jRoutes")
    fun getRoutesFromWmata(
        @Query("api_key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<WmataRouteListResponse>

    // With true, the rail lines are cached the same 72 hours.
    @GET("https://api.wmata.com/Rail.svc/json/jLines")
    fun getRailLinesFromWmata(
        @Query("api_key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<WmataMetroLinesResponse>

    // No cache marker is sent, so predictions are cached only as far as the server's headers
    // allow. stopId is appended after command=predictions.
    @GET("https://retro.umoiq.com/service/publicJSONFeed?command=predictions")
    fun getPredictionsFromNextbusForStop(
        @Query(value = "a") agency: String?,
        @Query(value = "stopId") stopId: String?
    ): Call<NextBusPredictionsBody>

    // The return type is written with its full package because it is not among the imports.
    @GET
    fun getRouteDetailsFromObaForRoute(
        @Url apiUrl: String?,
        @Query(value = "key") apiKey: String?,
        @Header(ResponseCacheInterceptor.APPLY_RESPONSE_CACHE) postCacheResponse: Boolean
    ): Call<com.elsarel.transitapis.model.oba.StopForRouteResponse>

    // Retrofit rejects a null apiUrl when the call is created. No cache marker is sent.
    @GET
    fun getObaStop(
        @Url apiUrl: String?,
        @Query(value = "key") apiKey: String?
    ): Call<StopResponse>

    // The schedule URL comes entirely from the caller, and only the key query is added.
    @GET
    fun getScheduleFromObaForStop(@Url apiUrl: String?, @Query("key") apiKey: String?): Call<ScheduleForStopResponse>

    // Date is passed through as the caller's string, and a null Date is dropped from the query.
    @GET("https://api.wmata.com/Bus.svc/json/jStopSchedule")
    fun getScheduleFromWmataForStop(
        @Query("StopID") stopId: String?,
        @Query("Date") date: String?,
        @Query("api_key") apiKey: String?
    ): Call<WmataScheduleAtStopResponse>

    //========================================================================
    //  Weather
    //========================================================================

    @GET("http://api.openweathermap.org/data/2.5/weather")
    fun getCurrentWeather(
        @Query("zip") zipcode: String?,
        @Query("units") units: String?,
        @Query("APPID") apiKey: String?
    ): Call<Weather>

    //========================================================================
    //  APP SETTINGS
    //========================================================================

    @GET("https://config.transitdata.example/api/user-settings/{apiId}")
    fun getAppSettings(@Path("apiId") apiId: String): Call<AppSettings>

    // Gson serializes settings as the JSON request body, and the reply is decoded back into
    // AppSettings.
    @POST("https://config.transitdata.example/api/user-settings")
    fun postAppSettings(@Body settings: AppSettings): Call<AppSettings>

    // Sends the whole settings object with PUT to the apiId path. apiId is a non-null Kotlin
    // String, so the null-path check cannot be hit from Kotlin callers.
    @PUT("https://config.transitdata.example/api/user-settings/{apiId}")
    fun putAppSettings(@Path("apiId") apiId: String, @Body settings: AppSettings): Call<AppSettings>

    // A HEAD reply has no body, so the result type is Void and callers learn the outcome from the
    // status code alone.
    @HEAD("https://config.transitdata.example/api/user-settings/{apiId}")
    fun checkAppSettings(@Path("apiId") apiId: String): Call<Void?>
}
