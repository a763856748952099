// Stand-in for Google Maps (play-services-maps), which cannot draw here: there are no gestures to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
