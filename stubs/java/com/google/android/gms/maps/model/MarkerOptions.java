/*
 * Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model).
 * Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity). Holds a marker's place and title.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
