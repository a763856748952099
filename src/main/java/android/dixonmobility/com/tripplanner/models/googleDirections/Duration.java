package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.io.Serializable;

/**
 * A duration as text and in seconds.
 */
public class Duration implements Serializable {
    private String text;
    private long value;

    public String getText() {
        return text;
    }

    public long getValue() {
        return value;
    }
}
