/*
 * Checks the emergency phone book opened from the map's call button. It covers the rows, the
 * intent a tapped row starts with and without the call permission, and an empty list when the
 * server can't be reached.
 */
package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import obvovia.com.bkkmap.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest extends AppTest {

    /**
     * Returns the intent the map's call button started, so the phone book is built just as the map
     * would start it.
     */
    Intent openedFromMap() {
        MapsActivity map = startMapWithFix();
        map.findViewById(R.id.btn_call).performClick();
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void listsEmergencyNumbersAndDialsOne() {
        ActivityPhoneBook book = Robolectric.buildActivity(ActivityPhoneBook.class, openedFromMap()).setup().get();
        ListView list = book.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Each row shows the service name followed by its number.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title);
        assertEquals("สถาบันการแพทย์ฉุกเฉินแห่งชาติ 1669", row.getText().toString());

        list.performItemClick(row, 1, 1);
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // With the permission granted in AppTest, the call starts directly.
        assertEquals("tel:1669", call.getDataString());

        // without the phone permission a call can't start: the dialer opens with the number
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        list.performItemClick(row, 1, 1);
        assertEquals(Intent.ACTION_DIAL, shadowOf(book).getNextStartedActivity().getAction());
    }

    @Test
    public void serverDownLeavesTheListEmpty() throws Exception {
        Intent intent = openedFromMap();
        String url = Constants.URL_EMERGENCY;
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // request fails at connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The URL is a shared static field, so the finally block restores it for the other tests.
        Constants.URL_EMERGENCY = "http://127.0.0.1:" + closed.getLocalPort() + "/get_emergencycall";
        try {
            ActivityPhoneBook book = Robolectric.buildActivity(ActivityPhoneBook.class, intent).setup().get();
            // Taken right after setup, while the fetch's progress dialog is still the latest
            // dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            // The dialog closes once the failed request is handled, and the list is then left with
            // no rows.
            waitFor(() -> !progress.isShowing());
            assertEquals(0, ((ListView) book.findViewById(R.id.list)).getAdapter().getCount());
        } finally {
            Constants.URL_EMERGENCY = url;
        }
    }
}
