// Stand-in for the Play services class, handing on to LocationManager (see LocationServices).
package com.google.android.gms.location;

/** Receives the fixes registered through FusedLocationProviderClient.requestLocationUpdates. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
