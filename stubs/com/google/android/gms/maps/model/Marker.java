// Stand-in for Google Maps (play-services-maps), which cannot draw here: a marker is a plain view on the map's list (its title, with its icon
// at its left), and its info window is the map's one shared view above them, showing the title.
package com.google.android.gms.maps.model;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final TextView infoWindow;

    /** Made by GoogleMap.addMarker, which hands over the marker's view and the map's info window. */
    public Marker(MarkerOptions options, TextView view, TextView infoWindow) {
        this.position = options.position;
        this.title = options.title;
        this.infoWindow = infoWindow;
        view.setText(title);
        if (options.icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getResources(), options.icon.bitmap), null, null, null);
        }
        view.setTag(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindow.setText(title);
        infoWindow.setTag(this);
        infoWindow.setVisibility(View.VISIBLE);
    }
}
