/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps), the value that
 * CameraUpdateFactory makes. Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    /* Where the camera goes; null keeps its place. */
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
