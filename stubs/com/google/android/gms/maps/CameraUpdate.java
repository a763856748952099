// Stand-in for Google Maps (play-services-maps), which cannot draw here: a camera move, kept as the position it leads to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
