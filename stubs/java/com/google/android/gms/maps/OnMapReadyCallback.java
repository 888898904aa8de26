/*
 * Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps).
 * Not the real library: written for this project from its caller (ReachUsActivity).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
