/*
 * Exercises the map screen against the place server. It covers the first fetch after a location
 * fix, the marker detail panel, the list with its two sort orders, radius and keyword refetches,
 * directions, and the back-button rules. Every test starts from startMapWithFix or
 * startMapWithFixAt, so the activity, its fix and the first fetch come from AppTest.
 */
package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import obvovia.com.bkkmap.model.LocationMaps;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest extends AppTest {

    @Test
    public void firstFixFetchesPlacesInRadiusAndMarkerTapShowsDetail() {
        MapsActivity activity = startMapWithFix();
        TextView name = activity.findViewById(R.id.tv_name);
        View detail = activity.findViewById(R.id.layout_detail);
        // The panel's fields are filled with the nearest place as soon as the fetch lands, yet the
        // panel stays hidden until a marker is tapped.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("ศูนย์บริการสาธารณสุข 10", name.getText().toString());
        assertEquals(View.GONE, detail.getVisibility());

        marker(mapView(activity), "โรงพยาบาลกลาง").performClick();
        // Tapping a marker shows the panel with that place's name and phone.
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("โรงพยาบาลกลาง", name.getText().toString());
        assertEquals("0 2220 8000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void listShowsAllPlacesNearestFirstSortsAndOpensDetails() {
        MapsActivity activity = startMapWithFix();
        RecyclerView list = activity.findViewById(R.id.list);
        View sort = activity.findViewById(R.id.btn_sort);
        AdapterPlace places = (AdapterPlace) list.getAdapter();
        // Switching to the list also shows the sort button.
        activity.findViewById(R.id.btn_type).performClick();
        assertTrue(list.isShown());
        assertEquals(View.VISIBLE, sort.getVisibility());
        // The list holds all seven places, not just the three markers within 2 km.
        waitFor(() -> places.getItemCount() == 7 && list.getChildCount() > 0);
        TextView distance = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_phone);
        // The first row is the nearest place, 0.5 km away, printed with two decimals.
        assertEquals("ระยะทาง 0.50 กิโลเมตร", distance.getText().toString());
        // The farthest place comes last in distance order.
        assertEquals("โรงพยาบาลลาดกระบัง", places.getItem(6).healthName);

        // by name, numbers in names compared as numbers; then by distance again
        sort.performClick();
        // Natural name order puts 2 before 10, instead of comparing the characters 1 and 2.
        assertEquals("ศูนย์บริการสาธารณสุข 2", places.getItem(5).healthName);
        assertEquals("ศูนย์บริการสาธารณสุข 10", places.getItem(6).healthName);
        sort.performClick();
        // The second tap returns to distance order, where this place is the nearest.
        assertEquals("ศูนย์บริการสาธารณสุข 10", places.getItem(0).healthName);

        // Lets the list lay out the re-sorted rows before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
        // Row 1 in distance order is the second-nearest place, which is passed whole as the model
        // extra.
        assertEquals("โรงพยาบาลกลาง", ((LocationMaps) details.getSerializableExtra("model")).healthName);

        activity.onBackPressed();
        assertFalse(list.isShown());
        assertEquals(View.GONE, sort.getVisibility());
        // Back with the list open only closes the list and hides the sort button.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nearestComesFirstEvenWhenLessThanAMetreCloser() {
        // 0.66 m nearer to the second place of the data than to the first
        MapsActivity activity = startMapWithFixAt(13.772553, LNG);
        AdapterPlace places = (AdapterPlace) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> places.getItemCount() == 7 && name.getText().length() > 0);
        // Both the list order and the panel's first place must keep sub-metre distance differences
        // to pick the nearer place.
        assertEquals("โรงพยาบาลกลาง", places.getItem(0).healthName);
        assertEquals("โรงพยาบาลกลาง", name.getText().toString());
    }

    @Test
    public void radiusRefetchesWithTheWiderLimit() {
        MapsActivity activity = startMapWithFix();
        ViewGroup map = mapView(activity);
        ((Spinner) activity.findViewById(R.id.spn)).setSelection(5);
        // Selecting the sixth radius entry refetches, and all seven places show.
        waitFor(() -> map.getChildCount() == 7);
    }

    @Test
    public void keywordSearchMarksMatchesAndShowsServerMessageWhenNone() {
        MapsActivity activity = startMapWithFix();
        ViewGroup map = mapView(activity);
        EditText search = activity.findViewById(R.id.edt_search);
        search.setText("โรงพยาบาล");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one of the places within the current radius matches.
        waitFor(() -> map.getChildCount() == 1);
        marker(map, "โรงพยาบาลกลาง");

        search.setText("ไม่มีชื่อนี้");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "ไม่พบสถานที่ที่ค้นหา".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A search with no match shows the server's message and keeps the previous markers.
        assertEquals(1, map.getChildCount());
    }

    @Test
    public void navigationStartsDirectionsOrAsksToInstallGoogleMaps() {
        MapsActivity activity = startMapWithFix();
        View navigation = activity.findViewById(R.id.btn_navication);
        navigation.performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // Once there is a fix, the URL carries the fix as saddr and the panel's place as daddr.
        assertEquals("http://maps.google.com/maps?saddr=13.7649,100.5383&daddr=13.7694,100.5383",
                directions.getDataString());

        // checkActivities makes startActivity throw when no app handles the intent, and the click
        // then ends in the install prompt.
        shadowOf(app).checkActivities(true);
        navigation.performClick();
        assertEquals("Please install Google Maps",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MapsActivity activity = startMapWithFix();
        activity.onBackPressed();
        // Waiting 2.1 s lets the first press expire, so the next press only opens a new two-second
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A press within that window finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
