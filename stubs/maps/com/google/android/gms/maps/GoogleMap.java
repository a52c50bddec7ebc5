/*
 * Stand-in for the Google Maps SDK's GoogleMap. The my-location layer takes its fixes from the
 * device's LocationManager; each marker is a plain view in the map's view, and a tap on it goes to
 * the marker-click listener. The view's tag is its Marker.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup view;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget;
    private float cameraZoom;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    /**
     * Draws no location dot, unlike the SDK's layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager locationManager =
                (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        if (enabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    locationListener, Looper.getMainLooper());
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Only stores target and zoom; the SDK's moveCamera repositions the shown map.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void clear() {
        view.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        // The position is kept only in the Marker; the view is not placed by it.
        final Marker marker = new Marker(options.getTitle(), options.getPosition());
        ImageView markerView = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            markerView.setImageBitmap(options.getIcon().getBitmap());
        } else {
            markerView.setImageResource(android.R.drawable.ic_dialog_map);
        }
        markerView.setContentDescription(marker.getTitle());
        markerView.setTag(marker);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // Its result is ignored; the SDK runs its default marker behavior when it is
                    // false.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView);
        return marker;
    }
}
