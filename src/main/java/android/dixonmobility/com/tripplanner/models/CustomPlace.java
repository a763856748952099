package android.dixonmobility.com.tripplanner.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

/**
 * A place chosen for the trip planner form: a picked place or the current location.
 */
public class CustomPlace {
    private CharSequence name;
    private LatLng latLng;

    public CustomPlace(String id, CharSequence address, CharSequence phoneNumber, CharSequence name, LatLng latLng, CharSequence attributions) {
        this.name = name;
        this.latLng = latLng;
    }

    public CustomPlace(Place place, CharSequence attributions) {
        this(null, null, null, place.getName(), place.getLatLng(), attributions);
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
