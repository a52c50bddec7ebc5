/*
 * Holds one map entry from JsonParser.parseLocationMaps, with its category name and icon alongside
 * the place data.
 */
package obvovia.com.bkkmap.model;

import java.io.Serializable;

public class LocationMaps implements Serializable {
    public String categoryIconPath;
    public String categoryName;
    public String createDate;
    public String createUserId;
    public String healthCategoryId;
    public String healthId;
    public String healthLat;
    public String healthLng;
    public String healthName;
    public String health_address;
    public String health_description;
    public String health_image_path;
    public String health_phone_number;
    public String updateDate;
    public String updateUserId;
    /**
     * Metres from the caller's position, set by parseLocationMaps through Location.distanceTo. It
     * stays 0 if never computed.
     */
    public float distance=0;
}
