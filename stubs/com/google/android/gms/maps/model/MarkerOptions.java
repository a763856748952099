// Stand-in for Google Maps (play-services-maps), which cannot draw here: what a marker is made from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The anchor is not used, since the marker is a plain view and not drawn at its position. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
