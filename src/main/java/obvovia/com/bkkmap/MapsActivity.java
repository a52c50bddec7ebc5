/*
 * Runs a map screen that lists nearby places from a location service, both as map markers and as a
 * list, and opens detail, dialer, navigation, phone-book and category screens from them. After the
 * permission check the map loads, and the first location fix stores myLatlong and triggers
 * getData. getData sends two requests: one without a distance limit feeds listPlace and the list
 * adapter, and one limited to the chosen radius around the user feeds the markers. The spinner,
 * the search box and the category popup result all call getData again, reusing the shared fields
 * kiloselect, search and category. locationMapsSelect holds the place that the detail panel, call,
 * navigation and detail buttons act on, and it is null until a marker is shown or tapped.
 */
package obvovia.com.bkkmap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvovia.com.bkkmap.model.Category;
import obvovia.com.bkkmap.model.LocationMaps;
import obvovia.com.bkkmap.model.Result;
import obvovia.com.bkkmap.utils.Constants;
import obvovia.com.bkkmap.utils.JsonParser;
import obvovia.com.bkkmap.utils.ServiceConnection;
import obvovia.com.bkkmap.utils.UtilApps;

public class MapsActivity extends AppCompatActivity
        implements OnMapReadyCallback {

    private GoogleMap mMap;
    ServiceConnection serviceConnection;
    ImageView image;

    boolean callFromApp = false;
    boolean callFromOffHook = false;

    ImageView image_cat;
    TextView tv_cat;
    LatLng myLatlong;

    Context context;

    LocationMaps locationMapsSelect;
    Category category;

    LinearLayout layoutDetail;
    LinearLayout btnPlace;

    TextView tvName;
    TextView tv_des;
    TextView tv_phone;

    EditText edt_search;

    /**
     * Display labels for the radius spinner; each entry lines up by index with kiloApi, so
     * selecting position 2 sends "5".
     */
    String[] kilo = new String[]{"2 กม.", "3 กม.", "5 กม.", "10 กม.", "20 กม.", "50 กม."};

    String[] kiloApi = new String[]{"2", "3", "5", "10", "20", "50"};

    /**
     * Starts as the value for spinner position 0, so requests made before any selection use the
     * first radius.
     */
    String kiloselect = "2";

    /**
     * The keyword last passed to getData, kept so a radius change repeats the same search.
     */
    String search = "";

    ImageView btn_type;
    ImageView btn_sort;

    AdapterPlace adapterPlace;

    RecyclerView listView;

    /**
     * Places from the unlimited request; the sort button reorders this list and refills the
     * adapter from it.
     */
    ArrayList<LocationMaps> listPlace = new ArrayList<>();

    /**
     * 0 means the list is currently in distance order and the next sort click sorts by name; 1
     * means the reverse.
     */
    int sort = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        context = this;

        serviceConnection = new ServiceConnection(this);

        image = findViewById(R.id.image);
        image_cat = findViewById(R.id.image_cat);
        tv_cat = findViewById(R.id.tv_cat);

        ImageView btn_phone = findViewById(R.id.btn_call);

        layoutDetail = findViewById(R.id.layout_detail);

        btnPlace = findViewById(R.id.btn_place);

        TextView btnNavigation = findViewById(R.id.btn_navication);
        TextView btnDetail = findViewById(R.id.btn_detail);

        tvName = findViewById(R.id.tv_name);
        tv_des = findViewById(R.id.tv_des);
        tv_phone = findViewById(R.id.tv_phone);

        edt_search = findViewById(R.id.edt_search);

        btn_type = findViewById(R.id.btn_type);

        btn_sort = findViewById(R.id.btn_sort);

        Spinner spinner = findViewById(R.id.spn);
        AdapterKilo adapter = new AdapterKilo(this);
        adapter.addAll(kilo);
        spinner.setAdapter(adapter);

        listView = findViewById(R.id.list);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // The detail panel stays hidden until a marker is tapped.
        layoutDetail.setVisibility(View.GONE);

        // onPermissionsChecked runs whether or not the permissions were granted, so the map always
        // loads; onMapReady then decides whether location can be used.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(MapsActivity.this);

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request lets the system dialog appear without showing a rationale
                // first.
                token.continuePermissionRequest();
            }
        }).check();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including the spinner's initial one, updates the radius, but data
                // is fetched only once a location fix exists.
                kiloselect = kiloApi[i];
                if (myLatlong != null) {
                    if (category == null) {
                        getData("", search, kiloselect);
                    } else {
                        getData(category.healthCategoryId, search, kiloselect);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(MapsActivity.this, ActivityPhoneBook.class);
                startActivity(i);
            }
        });

        btnPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(MapsActivity.this, ActivityCategoryPopup.class);
                // Request code 1234 is matched in onActivityResult to read the chosen category.
                startActivityForResult(i, 1234);
            }
        });

        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a fix the start is left out, and Google Maps starts from where the user is.
                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + (myLatlong != null ? "saddr=" + myLatlong.latitude + "," + myLatlong.longitude + "&" : "") + "daddr=" + locationMapsSelect.healthLat + "," + locationMapsSelect.healthLng);
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                } catch (Exception e) {
                    // setPackage limits the intent to the Maps app, so startActivity throws when
                    // that app is absent and this message is shown instead.
                    UtilApps.alertDialog(context, "Please install Google Maps");
                }
            }
        });

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(MapsActivity.this, ActivityDetails.class);
                i.putExtra("model", locationMapsSelect);
                if (myLatlong != null) {
                    i.putExtra("lat", myLatlong.latitude);
                    i.putExtra("lon", myLatlong.longitude);
                }
                startActivity(i);
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials straight away and depends on the CALL_PHONE permission
                // requested in onCreate. Without it, ACTION_DIAL opens the dialer with the number.
                Intent i = new Intent(UtilApps.callAction(context));
                i.setData(Uri.parse("tel:" + locationMapsSelect.health_phone_number.trim()));
                startActivity(i);
            }
        });

        btn_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between map and list views; the sort button is only visible with the
                // list.
                if (listView.isShown()) {
                    btn_sort.setVisibility(View.GONE);
                    btn_type.setImageResource(R.drawable.navbar_list);
                    listView.setVisibility(View.GONE);
                } else {
                    btn_sort.setVisibility(View.VISIBLE);
                    btn_type.setImageResource(R.drawable.navbar_map);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });

        adapterPlace = new AdapterPlace(context);
        listView.setAdapter(adapterPlace);

        adapterPlace.setOnEventListener(new AdapterPlace.OnEventListener() {
            @Override
            public void onEvent(int pos) {
                // A tapped list row becomes the selected place before its detail screen opens, so
                // the map's call and navigation buttons also target it afterwards.
                locationMapsSelect = adapterPlace.getItem(pos);
                final Intent i = new Intent(MapsActivity.this, ActivityDetails.class);
                i.putExtra("model", locationMapsSelect);
                if (myLatlong != null) {
                    i.putExtra("lat", myLatlong.latitude);
                    i.putExtra("lon", myLatlong.longitude);
                }
                startActivity(i);
            }
        });

        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is emptied first and refilled from the re-sorted listPlace, so no
                // stale order remains.
                adapterPlace.clear();
                if (sort == 0) {
                    sort = 1;
                    btn_sort.setImageResource(R.drawable.sort_name);
                    Collections.sort(listPlace, new Comparator<LocationMaps>() {
                        @Override
                        public int compare(LocationMaps o1, LocationMaps o2) {
                            // Name sort compares only the digits in each name; with "Clinic 12"
                            // and "Clinic 3" it compares 12 with 3, so "Clinic 3" comes first.
                            String s1 = o1.healthName.replaceAll("\\D", "");
                            String s2 = o2.healthName.replaceAll("\\D", "");
                            // Only when neither name has digits are whole names compared, ignoring
                            // spaces and case; if just one has digits, the other counts as 0 and
                            // sorts first, so "Ward A" precedes "Ward 5".
                            if(s1.isEmpty() && s2.isEmpty()){
                                return  o1.healthName.replaceAll(" ", "").compareToIgnoreCase(o2.healthName.replaceAll(" ", ""));
                            }else {
                                int i1 = s1.isEmpty() ? 0 : Integer.parseInt(s1);
                                int i2 = s2.isEmpty() ? 0 : Integer.parseInt(s2);
                                return i1 - i2;
                            }
                        }
                    });
                } else {
                    sort = 0;
                    btn_sort.setImageResource(R.drawable.sort_location);
                    Collections.sort(listPlace, new Comparator<LocationMaps>() {
                        @Override
                        public int compare(LocationMaps o1, LocationMaps o2) {
                            // Distance order uses the distance filled in by JsonParser from the
                            // user's coordinates.
                            return Float.compare(o1.distance, o2.distance);
                        }
                    });
                }
                adapterPlace.addAll(listPlace);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without fine or coarse location the method returns early, so no location layer, no fix
        // and no data request happen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);

        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                myLatlong = loc;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 14f));
                // Removing the listener keeps only the first fix: the camera centres once and
                // later movement neither moves it nor re-queries.
                mMap.setOnMyLocationChangeListener(null);

                // The first load uses no category and no keyword.
                getData("", "", kiloselect);

                // The search box only responds after the first fix; its searches always drop the
                // current category.
                edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            getData("", edt_search.getText().toString(), kiloselect);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Strips every non-digit and parses the rest, so "Room 4B-12" becomes "412" and 412; a string
     * with no digits gives 0.
     */
    int extractInt(String str) {
        str = str.replaceAll("\\D", "");
        return str.isEmpty() ? 0 : Integer.parseInt(str);
    }

    @Override
    public void onBackPressed() {
        // When the list is showing, Back returns to the map instead of leaving the screen, and the
        // list's sort state is reset.
        if (listView.isShown()) {
            sort = 1;
            btn_type.setImageResource(R.drawable.navbar_list);
            btn_sort.setImageResource(R.drawable.sort_location);
            btn_sort.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            // A second Back with the list hidden, within two seconds of the first, closes the
            // activity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // After 2000 ms the flag clears, so a later single press only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Set by the first Back press and cleared by the delayed runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Sends two requests to the same URL: an unlimited one for the list and a radius-limited one
     * around the user for the map; categoryId "" means no category filter and km is a value from
     * kiloApi.
     */
    void getData(String categoryId, String search, final String km) {

        // Clears the list right away; it fills again only when the first response arrives.
        adapterPlace.clear();

        Map<String, Object> postData = new HashMap<>();
        postData.put("keyword", search);
        postData.put("category_id", categoryId);
        // Coordinates go only into the map request; before a fix they are omitted.
        if (myLatlong != null) {
            postData.put("lat", myLatlong.latitude);
            postData.put("lng", myLatlong.longitude);
        }
        postData.put("kmlimit", km);

        this.search = search;

        Map<String, Object> postDataList = new HashMap<>();
        postDataList.put("keyword", search);
        postDataList.put("category_id", categoryId);
        // kmlimit "0" with no coordinates is what this request sends for the list, unlike the map
        // request.
        postDataList.put("kmlimit", "0");

        serviceConnection.post(false, Constants.URL_LOCATION, postDataList, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String json) {
                // Without a fix, 0,0 is passed as the reference point for the places' distances.
                if (myLatlong != null)
                    listPlace = JsonParser.parseLocationMaps(json, myLatlong.latitude, myLatlong.longitude);
                else
                    listPlace = JsonParser.parseLocationMaps(json, 0, 0);

                Collections.sort(listPlace, new Comparator<LocationMaps>() {
                    @Override
                    public int compare(LocationMaps o1, LocationMaps o2) {
                        return Float.compare(o1.distance, o2.distance);
                    }
                });

                adapterPlace.addAll(listPlace);

            }

            @Override
            public void fail(String error) {

            }
        });

        serviceConnection.post(true, Constants.URL_LOCATION, postData, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String json) {

                Result result = JsonParser.parseResult(json);

                // Status 1 shows the server's message and leaves the existing markers and panel in
                // place.
                if (result.status == 1) {
                    UtilApps.alertDialog(context, result.message);
                } else {

                    ArrayList<LocationMaps> placeList;
                    if (myLatlong != null)
                        placeList = JsonParser.parseLocationMaps(json, myLatlong.latitude, myLatlong.longitude);
                    else
                        placeList = JsonParser.parseLocationMaps(json, 0, 0);

                    Collections.sort(placeList, new Comparator<LocationMaps>() {
                        @Override
                        public int compare(LocationMaps o1, LocationMaps o2) {
                            return Float.compare(o1.distance, o2.distance);
                        }
                    });

                    // A new result hides the panel, since the previously selected place may no
                    // longer be among the markers.
                    layoutDetail.setVisibility(View.GONE);

                    // Removes all earlier markers before the new set is added.
                    mMap.clear();

                    for (int i = 0; i < placeList.size(); i++) {
                        final int finalI = i;
                        final LocationMaps locationMaps = placeList.get(i);
                        // Each marker is added only after its category icon downloads, so markers
                        // appear in download order and a place whose icon fails to load gets no
                        // marker.
                        Glide.with(context)
                                .asBitmap()
                                .load(locationMaps.categoryIconPath)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        LatLng latLng = new LatLng(Double.parseDouble(locationMaps.healthLat), Double.parseDouble(locationMaps.healthLng));
                                        MarkerOptions marker = new MarkerOptions();
                                        marker.title(locationMaps.healthName);

                                        LayoutInflater li = (LayoutInflater) getSystemService(Context.
                                                LAYOUT_INFLATER_SERVICE);
                                        View view = li.inflate(R.layout.pin, null);
                                        ImageView image = view.findViewById(R.id.image);

                                        image.setImageBitmap(resource);
                                        // Measuring with UNSPECIFIED lets the pin layout take its
                                        // natural size, which then sets the bitmap size.
                                        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                        view.buildDrawingCache();
                                        Bitmap bm = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas c = new Canvas(bm);
                                        c.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                        Drawable drawable = view.getBackground();
                                        if (drawable != null)
                                            drawable.draw(c);
                                        // Renders the inflated, never-attached pin view offscreen
                                        // into the bitmap used as the marker icon.
                                        view.draw(c);

                                        marker.icon(BitmapDescriptorFactory.fromBitmap(bm));
                                        marker.position(latLng);
                                        mMap.addMarker(marker);

                                        // Index 0 is the nearest place after sorting; its icon
                                        // load moves the camera to it and fills the detail fields
                                        // and selection, while the panel itself stays hidden.
                                        if (finalI == 0) {
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                                            tvName.setText(locationMaps.healthName);
                                            tv_des.setText(locationMaps.health_address);
                                            tv_phone.setText(locationMaps.health_phone_number);
                                            Glide.with(context).load(locationMaps.health_image_path).into(MapsActivity.this.image);

                                            locationMapsSelect = locationMaps;
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                });
                    }

                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Markers are matched to places by title, which is the place name;
                            // with duplicate names the first such place in placeList wins.
                            for (LocationMaps locationMaps : placeList) {
                                if (locationMaps.healthName.equals(marker.getTitle())) {
                                    locationMapsSelect = locationMaps;
                                    layoutDetail.setVisibility(View.VISIBLE);
                                    tvName.setText(locationMaps.healthName);
                                    tv_des.setText(locationMaps.health_address);
                                    tv_phone.setText(locationMaps.health_phone_number);
                                    Glide.with(context).load(locationMaps.health_image_path).into(image);
                                    break;
                                }
                            }
                            // Returning false keeps the map's default marker behaviour of showing
                            // the title and centring on the marker.
                            return false;
                        }
                    });
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                // The chosen category arrives under the extra "title" and replaces the field, so
                // later radius changes filter by it.
                category = (Category) data.getSerializableExtra("title");
                tv_cat.setText(category.categoryName);
                String value = data.getStringExtra("search");

                // The category whose name contains this text carries a free-text search instead of
                // a category id: it shows a fixed icon, searches with no category, and copies the
                // keyword into the search box.
                if (category.categoryName.contains("สถานที่รอบๆ")) {
                    Glide.with(context).load(R.drawable.category_01_icon).into(image_cat);
                    getData("", value, kiloselect);
                    edt_search.setText(value);
                } else {
                    Glide.with(context).load(category.categoryIconPath).into(image_cat);
                    // Any other category filters by its id and clears the keyword.
                    getData(category.healthCategoryId, "", kiloselect);
                }
            }
        }
    }
}
