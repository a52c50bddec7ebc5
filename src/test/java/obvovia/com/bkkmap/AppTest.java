package obvovia.com.bkkmap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import placeserver.PlaceServer;

/** Starts the place server's stand-in, grants the app's permissions and opens the map screen. */
public abstract class AppTest {

    /** Where the tests' location fix is: the stand-in's places lie 0.5 to 30 km from it. */
    static final double LAT = 13.7649;
    static final double LNG = 100.5383;

    Application app;

    @Before
    public void startServerAndGrant() throws Exception {
        PlaceServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        // Dexter keeps one request at a time in a static instance that outlives each test.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The map screen after its first location fix, once the 3 markers of its first fetch (2 km) show. */
    MapsActivity startMapWithFix() {
        MapsActivity activity = startMapWithFixAt(LAT, LNG);
        ViewGroup map = mapView(activity);
        waitFor(() -> map.getChildCount() == 3);
        return activity;
    }

    /** The map screen given its first location fix at lat, lng. */
    MapsActivity startMapWithFixAt(double lat, double lng) {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return activity;
    }

    static ViewGroup mapView(FragmentActivity activity) {
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    static View marker(ViewGroup map, String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.contentEquals(map.getChildAt(i).getContentDescription())) {
                return map.getChildAt(i);
            }
        }
        throw new AssertionError("no marker " + title);
    }
}
