package com.welroria.extras;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, taken once when created from the best provider that has one
 * (GPS, then network, then passive). Latitude and longitude are 0 when there is none or the
 * location permission is not granted.
 */
public class GPSTracker {

    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            } catch (SecurityException e) {
                // no location permission
                return;
            } catch (IllegalArgumentException e) {
                // provider not on this device
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
