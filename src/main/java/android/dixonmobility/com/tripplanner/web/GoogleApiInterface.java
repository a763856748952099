package android.dixonmobility.com.tripplanner.web;

import android.dixonmobility.com.tripplanner.models.googleDirections.GoogleDirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Google Directions web service; the full endpoint address is passed as the first argument.
 */
public interface GoogleApiInterface {

    @GET
    Call<GoogleDirectionsResponse> getDirectionsForDepartureTime(@Url String url,
                                                                 @Query("origin") String origin,
                                                                 @Query("destination") String destination,
                                                                 @Query("sensor") String sensor,
                                                                 @Query("mode") String mode,
                                                                 @Query("departure_time") String departureTime,
                                                                 @Query("alternatives") String alternatives,
                                                                 @Query("region") String region,
                                                                 @Query("key") String key);

    @GET
    Call<GoogleDirectionsResponse> getDirectionsForArrivalTime(@Url String url,
                                                               @Query("origin") String origin,
                                                               @Query("destination") String destination,
                                                               @Query("sensor") String sensor,
                                                               @Query("mode") String mode,
                                                               @Query("arrival_time") String arrivalTime,
                                                               @Query("alternatives") String alternatives,
                                                               @Query("region") String region,
                                                               @Query("key") String key);
}
