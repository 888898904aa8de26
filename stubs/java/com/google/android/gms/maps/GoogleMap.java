/*
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps).
 * Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity).
 *
 * Draws nothing: it records the markers added (until cleared) and where the camera was put (an
 * animated move lands at once).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public LatLng cameraTarget;
    public float cameraZoom;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    /* The callers pass null; nothing is called on it. */
    public interface CancelableCallback {
    }
}
