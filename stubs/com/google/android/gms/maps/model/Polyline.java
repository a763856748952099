// Stand-in for Google Maps (play-services-maps), which cannot draw here: a line is a plain bar of its colour and width on the map's list.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline, which hands over the line's view. */
    public Polyline(PolylineOptions options, View view) {
        this.points = new ArrayList<>(options.getPoints());
        view.setBackgroundColor(options.color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) options.width));
        view.setTag(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
