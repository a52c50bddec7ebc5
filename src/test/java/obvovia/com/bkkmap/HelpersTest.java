/*
 * Checks the helper classes in isolation, without the place server or the map screen. It covers
 * the formatting and storage in UtilApps and SPUtils, JsonData's defaults for missing and mistyped
 * values, and how JsonParser handles broken items and bad input. It also checks what the two
 * category adapters put in a row.
 */
package obvovia.com.bkkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import obvovia.com.bkkmap.model.Category;
import obvovia.com.bkkmap.utils.JsonData;
import obvovia.com.bkkmap.utils.JsonParser;
import obvovia.com.bkkmap.utils.SPUtils;
import obvovia.com.bkkmap.utils.UtilApps;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void utilAppsFormatsAndKeepsTokenAndProfile() {
        // Thousands are grouped with commas.
        assertEquals("1,234,567", UtilApps.formattedString(1234567L));
        // A ten-digit number is split 3-3-4, and a four-digit hotline number is left as it is.
        assertEquals("012-345-6789", UtilApps.setPhone("0123456789"));
        assertEquals("1669", UtilApps.setPhone("1669"));
        // The year is given in the Buddhist era (2019 + 543 = 2562), with the day, the Thai month
        // name and 24-hour time. Text that doesn't parse comes back unchanged.
        assertEquals("1 มีนาคม พ.ศ. 2562 ,09:05 น.", UtilApps.getDateBuddha("2019-03-01T09:05:00.00+07:00"));
        assertEquals("yesterday", UtilApps.getDateBuddha("yesterday"));

        UtilApps.setToken(context, "abc");
        UtilApps.setProfile(context, "{\"name\":\"a\"}");
        assertEquals("abc", UtilApps.getToken(context));
        // The profile JSON is stored under the key TokenModel.
        assertEquals("{\"name\":\"a\"}", SPUtils.getString(context, "TokenModel"));
        SPUtils.clear(context);
        // After clearing, the token reads as an empty string, not null.
        assertEquals("", UtilApps.getToken(context));

        UtilApps.alertDialog(context, "ข้อความ");
        assertEquals("ข้อความ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void jsonDataReadsMissingNullAndMistypedValues() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"x\",\"n\":null,\"i\":7,\"bad\":\"q\",\"zero\":0,\"yes\":true}");
        assertEquals("x", JsonData.getStringData(json, "s"));
        // A JSON null and a missing key both give an empty string.
        assertEquals("", JsonData.getStringData(json, "n"));
        assertEquals("", JsonData.getStringData(json, "missing"));
        assertEquals(7, JsonData.getIntData(json, "i"));
        // A missing int reads as -1 but a non-numeric one reads as 0, so callers can tell the two
        // cases apart.
        assertEquals(-1, JsonData.getIntData(json, "missing"));
        assertEquals(0, JsonData.getIntData(json, "bad"));
        // The number 0 reads as false, while a missing key reads as true.
        assertFalse(JsonData.getBooleanData(json, "zero"));
        assertTrue(JsonData.getBooleanData(json, "yes"));
        assertTrue(JsonData.getBooleanData(json, "missing"));
    }

    @Test
    public void parserKeepsItemsBeforeABrokenOneAndFailsSoftly() throws Exception {
        String item = "{\"category_icon_path\":\"i\",\"category_name\":\"A\",\"create_date\":\"d\",\"create_user_id\":\"1\","
                + "\"health_category_id\":\"1\",\"update_date\":\"d\",\"update_user_id\":\"1\",\"category_total\":\"4\"}";
        ArrayList<Category> categories = JsonParser.parseCategory("{\"data\":[" + item + ",{\"category_name\":\"B\"}," + item + "]}");
        // The second item lacks most keys, so parsing stops there. Only the first item is kept,
        // and the third is dropped even though it is valid.
        assertEquals(1, categories.size());
        assertEquals("4", categories.get(0).total);

        JSONObject place = new JSONObject();
        for (String key : new String[]{"category_icon_path", "category_name", "create_date", "create_user_id",
                "health_category_id", "health_id", "health_lat", "health_lng", "health_name", "update_date",
                "update_user_id", "health_address", "health_description", "health_image_path", "health_phone_number"}) {
            place.put(key, "1");
        }
        String good = place.toString();
        // put returns the same object, so the middle item is the place with an empty latitude,
        // while good was captured before that change.
        String places = "{\"data\":[" + good + "," + place.put("health_lat", "") + "," + good + "]}";
        // The empty latitude ends parsing after the first place.
        assertEquals(1, JsonParser.parseLocationMaps(places, 0, 0).size());

        // Text that isn't JSON gives a result with status 0 instead of throwing.
        assertEquals(0, JsonParser.parseResult("not json").status);
        // A status of 0 gives no detail even when data is present.
        assertNull(JsonParser.parseLocationDetail("{\"status\":0,\"data\":{\"health_name\":\"x\"}}"));
    }

    @Test
    public void categoryAdaptersShowNameCountAndIcon() {
        Category category = new Category();
        category.categoryName = "โรงพยาบาล";
        category.total = "12";
        category.categoryIconPath = "";
        FrameLayout parent = new FrameLayout(context);

        AdapterCategoryPopup popup = new AdapterCategoryPopup(context);
        popup.add(category);
        View row = popup.getView(0, null, parent);
        assertEquals("โรงพยาบาล", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("12 แห่ง", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        // The title view is left in the selected state.
        assertTrue(row.findViewById(R.id.tv_title).isSelected());

        AdapterCategory list = new AdapterCategory(context);
        list.add(category);
        row = list.getView(0, null, parent);
        // The list adapter shows the same name.
        assertEquals("โรงพยาบาล", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
