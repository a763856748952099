package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.io.Serializable;

/**
 * Transit details of a step.
 */
public class TransitDetails implements Serializable {
    private Line line;

    public Line getLine() {
        return line;
    }
}
