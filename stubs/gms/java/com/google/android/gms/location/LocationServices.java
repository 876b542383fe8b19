// Stand-in for the Play services class, handing on to LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

/** Entry point: both clients work on the device's android.location.LocationManager. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
