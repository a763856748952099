// Stand-in for the Places compatibility library (places-compat, not served here): a place picked
// in PlaceAutocomplete, with the name and position only.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name;
    private final LatLng latLng;

    public Place(CharSequence name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
