package obvovia.com.bkkmap.utils;

public class Constants {

    /**
     * Base for every endpoint. The URLs below are built from it once at class load, so reassigning
     * HEADER later does not change them.
     */
    public static String HEADER = "http://203.0.113.10/";
    public static String URL_CATEGORY = HEADER + "get_category";
    public static String URL_LOCATION = HEADER + "get_location";
    public static String URL_LOCATION_DETAIL = HEADER + "get_location_info";
    public static String URL_EMERGENCY = HEADER + "get_emergencycall";

}
