/*
 * Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps).
 * Not the real library: written for this project from its callers
 * (EventVenueFragment, MapActivity, ReachUsActivity).
 *
 * Shows a plain empty view; getMap() gives the fragment's GoogleMap, which records markers and camera.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
