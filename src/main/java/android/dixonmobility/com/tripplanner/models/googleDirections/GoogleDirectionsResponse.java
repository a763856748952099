package android.dixonmobility.com.tripplanner.models.googleDirections;

import java.util.List;

/**
 * Response of the Google Directions web service.
 */
public class GoogleDirectionsResponse {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
