/*
 * Turns the server's JSON replies into model objects. The list parsers read the "data" array and
 * copy keys into fields one item at a time, while parseLocationDetail reads "data" as a single
 * object. A JSONException stops parsing and is only printed. The list methods then return the
 * items added before the failure, parseLocationDetail returns null, and parseResult returns a
 * Result that is partly filled or left at its defaults. parseLocationMaps also takes the caller's
 * coordinates so it can fill each item's distance.
 */
package obvovia.com.bkkmap.utils;

import android.location.Location;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.bkkmap.model.CallContact;
import obvovia.com.bkkmap.model.Category;
import obvovia.com.bkkmap.model.LocationDetail;
import obvovia.com.bkkmap.model.LocationMaps;
import obvovia.com.bkkmap.model.Result;

public class JsonParser {

    public static Result parseResult(String response) {
        Result item = new Result();

        try {

            JSONObject jsonRes = new JSONObject(response);
            // status is assigned before message is read, so a reply without "message" still keeps
            // its status. getInt also accepts numeric strings such as "1".
            item.status =jsonRes.getInt("status");
            item.message=jsonRes.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Every key is read with getString, which throws when the key is missing. On Android it turns
     * a JSON number into text, so a category_total of 12 is stored as "12".
     */
    public static ArrayList<Category> parseCategory(String response) {
        ArrayList<Category> results = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // One incomplete item ends the loop, and it and every later item are dropped. With
            // three items where the second lacks a key, the result holds only the first.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Category data = new Category();
                data.categoryIconPath = item.getString("category_icon_path");
                data.categoryName = item.getString("category_name");
                data.createDate = item.getString("create_date");
                data.createUserId = item.getString("create_user_id");
                data.healthCategoryId = item.getString("health_category_id");
                data.updateDate = item.getString("update_date");
                data.updateUserId= item.getString("update_user_id");
                data.total=item.getString("category_total");
                // If "data" is an empty array, the loop never runs and an empty list is returned,
                // not null.
                results.add(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }


    /**
     * latitude and longitude are the reference point in degrees, and each item's distance is
     * measured from it.
     */
    public static ArrayList<LocationMaps> parseLocationMaps(String response,double latitude,double longitude) {
        ArrayList<LocationMaps> results = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                LocationMaps data = new LocationMaps();
                data.categoryIconPath = item.getString("category_icon_path");
                // The category name, place name, address and phone are trimmed, while the
                // description and paths are kept as sent.
                data.categoryName = item.getString("category_name").trim();
                data.createDate = item.getString("create_date");
                data.createUserId = item.getString("create_user_id");
                data.healthCategoryId = item.getString("health_category_id");
                data.healthId = item.getString("health_id");
                data.healthLat = item.getString("health_lat");
                data.healthLng = item.getString("health_lng");
                data.healthName = item.getString("health_name").trim();
                data.updateDate = item.getString("update_date");
                data.updateUserId= item.getString("update_user_id");

                data.health_address= item.getString("health_address").trim();
                data.health_description= item.getString("health_description");
                data.health_image_path= item.getString("health_image_path");
                data.health_phone_number= item.getString("health_phone_number").trim();

                // Both Location objects get an empty provider name, because distanceTo only uses
                // their coordinates.
                Location location1=new Location("");
                location1.setLatitude(latitude);
                location1.setLongitude(longitude);

                Location location2=new Location("");
                // A non-numeric lat or lng makes parseDouble throw NumberFormatException. That ends
                // the loop like a missing key.
                location2.setLatitude(Double.parseDouble(data.healthLat));
                location2.setLongitude(Double.parseDouble(data.healthLng));

                // distanceTo returns metres as a float, so a place 1.5 km away gets a distance of
                // about 1500.0.
                data.distance=location1.distanceTo(location2);
                // The list keeps the server's order; distance is filled in but nothing here sorts
                // by it.
                results.add(data);
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return results;
    }


    /**
     * Unlike the list parsers, "data" must be a single object. An array there, or a missing key
     * among the nineteen read, makes this return null, so callers must check for null.
     */
    public static LocationDetail parseLocationDetail(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject item = jsonObject.getJSONObject("data");

            LocationDetail data = new LocationDetail();
            data.createDate = item.getString("create_date");
            data.createUserId = item.getString("create_user_id");
            data.healthAddress = item.getString("health_address").trim();
            data.healthCategoryId = item.getString("health_category_id");
            data.healthDescription = item.getString("health_description");
            data.healthDetailId = item.getString("health_detail_id");
            data.healthEmail = item.getString("health_email").trim();
            data.healthId = item.getString("health_id");
            data.healthImagePath = item.getString("health_image_path");
            data.healthLat = item.getString("health_lat");
            data.healthLng = item.getString("health_lng");
            data.healthName = item.getString("health_name").trim();
            // The phone number, Facebook and Line values are not trimmed here, unlike the phone
            // number in parseLocationMaps.
            data.healthPhoneNumber = item.getString("health_phone_number");
            data.updateDate = item.getString("update_date");
            data.updateUserId=item.getString("update_user_id");
            data.health_point=item.getString("health_point").trim();
            data.health_website=item.getString("health_website").trim();
            data.health_facebook=item.getString("health_facebook");
            data.health_line=item.getString("health_line");


            // The return sits inside try, so the trailing null is reached only after an exception.
            return data;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Follows the same pattern as parseCategory. A missing "data" key or an empty array gives an
     * empty list, never null.
     */
    public static ArrayList<CallContact> parseCallContact(String response) {
        ArrayList<CallContact> results = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                CallContact data = new CallContact();

                data.createDate = item.getString("create_date");
                data.createUserId = item.getString("create_user_id");
                // The call number is stored exactly as getString returns it, with no trimming or
                // formatting.
                data.emergencyCall = item.getString("emergency_call");
                data.emergencyCallId = item.getString("emergency_call_id");
                data.emergencyIconPath = item.getString("emergency_icon_path");
                data.emergencyName = item.getString("emergency_name");
                data.updateDate = item.getString("update_date");
                data.updateUserId= item.getString("update_user_id");
                results.add(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }

}
