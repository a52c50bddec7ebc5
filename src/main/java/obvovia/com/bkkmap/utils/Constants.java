package obvovia.com.bkkmap.utils;

public class Constants {

    /**
     * Base for every endpoint. The URLs below are built from it once at class load, so reassigning
     * HEADER later does not change them. The system property bkkmap.header, read at class load,
     * points the app at another server; the fixed address is the default.
     */
    public static String HEADER = System.getProperty("bkkmap.header", "http://203.0.113.10/");
    public static String URL_CATEGORY = HEADER + "get_category";
    public static String URL_LOCATION = HEADER + "get_location";
    public static String URL_LOCATION_DETAIL = HEADER + "get_location_info";
    public static String URL_EMERGENCY = HEADER + "get_emergencycall";

}
