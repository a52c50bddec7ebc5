/*
 * Shows a single place from the launching intent as a map marker and offers directions to it.
 * onCreate reads the place and its coordinates, then asks the map fragment for its map. onMapReady
 * runs later and places the marker from the fields set before that request. The navigation control
 * hands the same coordinates to the Google Maps app.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import obvovia.com.bkkmap.model.LocationDetail;
import obvovia.com.bkkmap.utils.UtilApps;

/**
 * Shows one place on the map, with a control that starts directions to it in the Google Maps app.
 */
public class ActivityNavi extends AppCompatActivity implements OnMapReadyCallback {

    Context context;
    LocationDetail locationDetail;
    double lat = 0;
    double lon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        context = this;

        // The place object is used only for the marker title; the coordinates come from separate
        // extras.
        locationDetail = (LocationDetail) getIntent().getSerializableExtra("model");
        // Missing extras leave 0, so the marker and the directions would then point at 0,0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        TextView btnNavigation = findViewById(R.id.btn_navication);
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Concatenating the doubles gives, for example, daddr=13.7757,100.5383, with
                    // only a destination and no start point.
                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon);
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Pinning the package makes startActivity throw when the Maps app is absent,
                    // and the catch turns that into the install prompt.
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                } catch (Exception e) {
                    UtilApps.alertDialog(context, "Please install Google Maps");
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(lat, lon);
        googleMap.addMarker(new MarkerOptions().title(locationDetail.healthName).position(latLng));
        // Zoom 14 frames the area around the place.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
    }
}
