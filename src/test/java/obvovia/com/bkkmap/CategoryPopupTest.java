/*
 * Drives the category picker that the map screen opens for a result, and feeds its result back
 * into the map. openPopup clicks the map's place button, captures the started intent and builds
 * the picker from it. handBack then delivers the picker's result code and data to the map, so
 * openPopup must run first in each flow. The tests cover the category grid, a pick with and
 * without a location fix, the picker's search and nearby buttons, and its close and call buttons.
 */
package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryPopupTest extends AppTest {

    /**
     * Shared by openPopup and handBack: the map that receives results and the intent the picker
     * was started with.
     */
    MapsActivity map;
    Intent popupIntent;

    ActivityCategoryPopup openPopup() {
        return openPopup(startMapWithFix());
    }

    /** The category picker, opened from the place button of the map screen from. */
    ActivityCategoryPopup openPopup(MapsActivity from) {
        map = from;
        map.findViewById(R.id.btn_place).performClick();
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        // The map starts the picker with request code 1234, and receiveResult below reuses that
        // request.
        assertEquals(1234, started.requestCode);
        popupIntent = started.intent;
        // Building from the captured intent gives the picker the same extras the map sent.
        return Robolectric.buildActivity(ActivityCategoryPopup.class, popupIntent).setup().get();
    }

    void handBack(ActivityCategoryPopup popup) {
        // A result exists only once the picker has finished, so this checks that the pick closed
        // it.
        assertTrue(popup.isFinishing());
        shadowOf(map).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    @Test
    public void gridCountsPlacesAndPickFetchesThatCategory() {
        ActivityCategoryPopup popup = openPopup();
        RecyclerView grid = popup.findViewById(R.id.list);
        // Waits for both the adapter data and the laid-out rows, since
        // findViewHolderForAdapterPosition needs bound views.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        TextView total = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_total);
        // The first category's count of 3 is shown with the places suffix.
        assertEquals("3 แห่ง", total.getText().toString());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        handBack(popup);
        assertEquals("โรงพยาบาลในสังกัดสำนักการแพทย์ กรุงเทพมหานคร",
                ((TextView) map.findViewById(R.id.tv_cat)).getText().toString());
        ViewGroup markers = mapView(map);
        // With a fix, only one of this category's three places shows on the map.
        waitFor(() -> markers.getChildCount() == 1);
        marker(markers, "โรงพยาบาลกลาง");
    }

    @Test
    public void pickWithoutALocationFixOpensDetailsFromMarkerAndList() {
        // This map never gets a location fix, so the category fetch runs without a position.
        ActivityCategoryPopup popup = openPopup(Robolectric.buildActivity(MapsActivity.class).setup().get());
        RecyclerView grid = popup.findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() == 3);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        handBack(popup);
        ViewGroup markers = mapView(map);
        // Without a fix, all three places of the category show.
        waitFor(() -> markers.getChildCount() == 3);

        marker(markers, "โรงพยาบาลกลาง").performClick();
        map.findViewById(R.id.btn_detail).performClick();
        assertEquals(ActivityDetails.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.btn_navication).performClick();
        // With no fix the directions URL carries only daddr, unlike the saddr-and-daddr form the
        // map builds once it has a position.
        assertEquals("http://maps.google.com/maps?daddr=13.7757,100.5383", shadowOf(map).getNextStartedActivity().getDataString());
        map.findViewById(R.id.btn_type).performClick();
        RecyclerView list = map.findViewById(R.id.list);
        // The list toggle lists the same three places, and tapping a row opens the details screen.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ActivityDetails.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearYouAndPopupSearchFetchOnTheMap() {
        ActivityCategoryPopup popup = openPopup();
        EditText search = popup.findViewById(R.id.edt_search);
        search.setText("ศูนย์บริการ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        handBack(popup);
        ViewGroup markers = mapView(map);
        waitFor(() -> markers.getChildCount() == 2);
        // The picker's search text is copied into the map's search box.
        assertEquals("ศูนย์บริการ", ((EditText) map.findViewById(R.id.edt_search)).getText().toString());

        // A second picker is built from the same intent, so handBack reuses the request the map
        // already started.
        popup = Robolectric.buildActivity(ActivityCategoryPopup.class, popupIntent).setup().get();
        popup.findViewById(R.id.btn_near).performClick();
        handBack(popup);
        assertEquals("สถานที่รอบๆตัวคุณ", ((TextView) map.findViewById(R.id.tv_cat)).getText().toString());
        // The nearby button returns to the three markers of the position-based fetch.
        waitFor(() -> markers.getChildCount() == 3);
    }

    @Test
    public void closeAndCallButtons() {
        ActivityCategoryPopup popup = openPopup();
        popup.findViewById(R.id.btn_close).performClick();
        assertTrue(popup.isFinishing());
        // Closing hands back RESULT_CANCELED with no pick.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());

        popup = Robolectric.buildActivity(ActivityCategoryPopup.class, popupIntent).setup().get();
        popup.findViewById(R.id.btn_call).performClick();
        assertEquals(ActivityPhoneBook.class.getName(),
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // The call button opens the phone book and closes the picker.
        assertTrue(popup.isFinishing());
    }
}
