/*
 * Opens the details screen the way a user does, from a marker tap and the map's detail button. It
 * checks the screen's fields and the intents its buttons start. The ActivityNavi test continues
 * from the same place and checks its marker and the directions URL.
 */
package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTest {

    /** The details screen of the place the map's detail panel shows. */
    ActivityDetails openDetails() {
        MapsActivity map = startMapWithFix();
        marker(mapView(map), "โรงพยาบาลกลาง").performClick();
        map.findViewById(R.id.btn_detail).performClick();
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        TextView address = details.findViewById(R.id.tv_address);
        // The details fill in after an asynchronous load, so a non-empty address marks the screen
        // as ready.
        waitFor(() -> address.getText().length() > 0);
        return details;
    }

    static String text(ActivityDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlaceAndStartsCallMailAndWeb() {
        ActivityDetails details = openDetails();
        assertEquals("โรงพยาบาลกลาง", text(details, R.id.tv_name));
        assertEquals("ถนนหลวง เขตป้อมปราบฯ", text(details, R.id.tv_address));
        assertEquals("0 2220 8000", text(details, R.id.tv_phone));
        assertEquals("อาคาร 1", text(details, R.id.tv_positive));
        // The description is rendered as HTML in the WebView rather than set as plain text.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data
                .contains("ห้องฉุกเฉิน 24 ชั่วโมง"));

        details.findViewById(R.id.btn_call).performClick();
        // The phone number is passed as displayed, spaces included.
        assertEquals("tel:0 2220 8000", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.tv_email).performClick();
        // The mail intent is wrapped in a chooser; EXTRA_INTENT holds the inner intent, whose
        // mailto data carries the address.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("klang@example.org", mail.getData().getSchemeSpecificPart());
        details.findViewById(R.id.tv_web).performClick();
        assertEquals("http://klang.example.org", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationShowsThePlaceAndStartsDirections() {
        ActivityDetails details = openDetails();
        details.findViewById(R.id.btn_navication).performClick();
        ActivityNavi navi = Robolectric.buildActivity(ActivityNavi.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Runs the pending getMapAsync callback so that onMapReady adds the marker.
        shadowOf(Looper.getMainLooper()).idle();
        // The map view's first child carries the Marker as its tag.
        Marker marker = (Marker) mapView(navi).getChildAt(0).getTag();
        assertEquals("โรงพยาบาลกลาง", marker.getTitle());
        // The latitude reaches ActivityNavi through the intent extras unchanged.
        assertEquals(13.7757, marker.getPosition().latitude, 1e-9);

        navi.findViewById(R.id.btn_navication).performClick();
        Intent directions = shadowOf(navi).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // This is the same destination-only URL the map screen builds without a fix, with
        // coordinates taken from the details screen's intent.
        assertEquals("http://maps.google.com/maps?daddr=13.7757,100.5383", directions.getDataString());
    }
}
