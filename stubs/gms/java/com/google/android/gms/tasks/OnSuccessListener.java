// Stand-in for the Play services class, handing on to LocationManager (see location.LocationServices).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
