// Stand-in for Google Maps (play-services-maps), which cannot draw here: the callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
