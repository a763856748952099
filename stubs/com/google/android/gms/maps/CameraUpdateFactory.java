// Stand-in for Google Maps (play-services-maps), which cannot draw here: camera moves as plain values.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    /** Centres on the bounds at the zoom whose 256-pixel world shows their larger span; the padding is not used. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = (float) Math.min(21, Math.log(360 / span) / Math.log(2));
        return new CameraUpdate(new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).build());
    }
}
