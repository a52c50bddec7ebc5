/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws its map through the
 * Google Play services app that this host lacks. Only the members the app calls are here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
