package android.dixonmobility.com.tripplanner.models.googleDirections;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The transit line of a step.
 */
public class Line implements Serializable {
    private Vehicle vehicle;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("text_color")
    private String textColor;
    private String color;

    public Vehicle getVehicle() {
        return vehicle;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColor() {
        return color;
    }
}
