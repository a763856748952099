// Stand-in for Google Maps (play-services-maps), which cannot draw here: the options are accepted and not used, since nothing is drawn.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }
}
