/*
 * Reads single values from a JSONObject, returning defaults instead of throwing. Missing or null
 * keys get a fallback value, and any JSONException is printed and swallowed, so callers always get
 * a value back.
 */
package obvovia.com.bkkmap.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
    private static final String TAG = JsonData.class.getSimpleName();
    /**
     *
     * getStringData
     *
     * Desc: Method ใช้สำหรับอ่านค่าจาก JsonObject ทั้งในส่วนของ Key และ Value
     */
    public static String getStringData(JSONObject jsonMember, String stName) {
        String stValue = "";
        try {
            // has() is checked first, so a missing key yields "" without raising an exception.
            if(jsonMember.has(stName))
            {
                if(jsonMember.isNull(stName))
                {
                    stValue = "";
                }
                else
                {
                    stValue = jsonMember.getString(stName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stValue;
    }

    /**
     *
     * getIntData
     *
     * Desc: Method ใช้สำหรับอ่านค่าจาก Json Object
     */
    public static int getIntData(JSONObject jsonMember, String stName) {
        int nValue = 0;
        try {
            // There is no has() check here. isNull is true for a missing key, so both a missing
            // and a null key give -1, while a non-numeric value makes getInt throw and leaves 0.
            if(jsonMember.isNull(stName))
            {
                nValue = -1;
            }
            else
            {
                nValue = jsonMember.getInt(stName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nValue;
    }

    /**
     *
     * getBooleanData
     *
     * Desc: Method ใช้สำหรับอ่านค่าจาก Json Object
     */
    public static boolean getBooleanData(JSONObject jsonMember, String stName) {
        // Missing or null keys keep this true default.
        boolean bValue = true;
        try
        {
            if(jsonMember.isNull(stName))
            {
            }
            else
            {
                int nValue = jsonMember.getInt(stName);
                // Any non-zero number counts as true: 2 gives true and 0 gives false.
                bValue = (nValue == 0) ? false : true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            try {
                // A second try for values that are not numbers, such as JSON true or false or the
                // strings "true" and "false". If this fails too, bValue stays true.
                bValue = jsonMember.getBoolean(stName);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return bValue;
    }
}
