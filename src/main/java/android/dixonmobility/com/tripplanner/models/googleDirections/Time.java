package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.io.Serializable;

/**
 * A time of a leg, e.g. departure_time.
 */
public class Time implements Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
