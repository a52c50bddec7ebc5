/*
 * Wraps one SharedPreferences file, named after the app's package and opened in private mode, with
 * typed setters, getters and removal. Each write opens its own editor and calls commit, which
 * writes synchronously. The value is therefore stored when the call returns, but the calling
 * thread is blocked until then. Getters return fixed defaults for missing keys: "", 0 and false.
 */
package obvovia.com.bkkmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    /**
     * Removes every key in the file, including the token and profile that UtilApps stores here.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Removing a key that does not exist changes nothing, but commit still runs.
     */
    public static void delete(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /* String */
    public static void set(Context context, String key, String value) {
        // SharedPreferences treats a null value as a removal, so set(context, key, null) acts like
        // delete.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A stored empty string and a missing key both read back as "".
        return prefs.getString(key, "");
    }

    /* Integer */
    public static void set(Context context, String key, int value) {
        // A key must be read with the getter of the type it was written with. Calling getString on
        // a key that holds an int throws ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key gives 0, which looks the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    /* Boolean */
    public static void set(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    /* Long */
    public static void set(Context context, String key, long value) {
        // The overload Java picks sets the stored type: set(c, k, 5) stores an int and set(c, k,
        // 5L) stores a long.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}
