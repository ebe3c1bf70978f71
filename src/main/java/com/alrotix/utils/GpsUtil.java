/*
 * Answers whether the GPS provider is on by asking the system LocationManager afresh on every
 * call; other location providers are not consulted.
 */
package com.alrotix.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
    /**
     * Whether the GPS location provider is on.
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
