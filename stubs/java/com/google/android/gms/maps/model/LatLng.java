/*
 * Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model).
 * Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity).
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
