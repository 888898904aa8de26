/*
 * Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps).
 * Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
