package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.io.Serializable;

/**
 * The vehicle of a transit line, e.g. type BUS or SUBWAY.
 */
public class Vehicle implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
