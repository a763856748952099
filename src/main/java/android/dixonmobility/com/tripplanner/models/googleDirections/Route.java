package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.io.Serializable;
import java.util.List;

/**
 * One route option of a directions response.
 */
public class Route implements Serializable {
    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }
}
