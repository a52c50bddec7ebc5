/*
 * Stand-in for the Google Maps SDK's MarkerOptions.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;
    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * A null position is accepted here; the SDK's MarkerOptions throws IllegalArgumentException
     * for it.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
