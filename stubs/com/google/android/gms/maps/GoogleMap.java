// Stand-in for Google Maps (play-services-maps), which cannot draw here: the map is a vertical list of plain views. Its first child is the
// info window (gone until a marker shows it; a click on it calls the OnInfoWindowClickListener), then
// one TextView per marker (tag: the Marker; a click calls the OnMarkerClickListener and, unless that
// returns true, shows the info window) and one bar per line (tag: the Polyline), in the order added.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final LinearLayout view;
    private final TextView infoWindow;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        infoWindow = new TextView(context);
        infoWindow.setVisibility(View.GONE);
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick((Marker) v.getTag());
                }
            }
        });
        view.addView(infoWindow);
    }

    public void clear() {
        view.removeViews(1, view.getChildCount() - 1);
        infoWindow.setVisibility(View.GONE);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView markerView = new TextView(view.getContext());
        final Marker marker = new Marker(options, markerView, infoWindow);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        view.addView(markerView);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        View lineView = new View(view.getContext());
        Polyline polyline = new Polyline(options, lineView);
        view.addView(lineView);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** There is no location layer to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
