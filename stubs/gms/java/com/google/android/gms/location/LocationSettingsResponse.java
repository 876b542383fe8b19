// Stand-in for the Play services class, handing on to LocationManager (see LocationServices).
package com.google.android.gms.location;

/** What a passed settings check hands to its success listeners. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
