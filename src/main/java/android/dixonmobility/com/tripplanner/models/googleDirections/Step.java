package android.dixonmobility.com.tripplanner.models.googleDirections;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a leg: a walk or a ride on one transit line.
 */
public class Step implements Serializable {
    private Duration duration;
    @SerializedName("travel_mode")
    private String travelMode;
    @SerializedName("transit_details")
    private TransitDetails transitDetails;

    public Duration getDuration() {
        return duration;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public TransitDetails getTransitDetails() {
        return transitDetails;
    }
}
