package android.dixonmobility.com.tripplanner.models.googleDirections;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The part of a route between two waypoints.
 */
public class Leg implements Serializable {
    @SerializedName("departure_time")
    private Time departureTime;
    private Duration duration;
    private List<Step> steps;

    public Time getDepartureTime() {
        return departureTime;
    }

    public Duration getDuration() {
        return duration;
    }

    public List<Step> getSteps() {
        return steps;
    }
}
