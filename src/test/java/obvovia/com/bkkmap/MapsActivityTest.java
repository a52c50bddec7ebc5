package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest extends AppTest {

    @Test
    public void firstFixFetchesPlacesInRadiusAndMarkerTapShowsDetail() {
        MapsActivity activity = startMapWithFix(3);
        TextView name = activity.findViewById(R.id.tv_name);
        View detail = activity.findViewById(R.id.layout_detail);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("ศูนย์บริการสาธารณสุข 10", name.getText().toString());
        assertEquals(View.GONE, detail.getVisibility());

        ViewGroup map = mapView(activity);
        marker(map, "โรงพยาบาลกลาง").performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("โรงพยาบาลกลาง", name.getText().toString());
        assertEquals("0 2220 8000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }
}
