/*
 * Holds the full record of one place as filled by JsonParser.parseLocationDetail. Name, address,
 * email, point and website arrive trimmed.
 */
package obvovia.com.bkkmap.model;

import java.io.Serializable;

public class LocationDetail implements Serializable {

    public String createDate;
    public String createUserId;
    public String healthAddress;
    public String healthCategoryId;
    public String healthDescription;
    public String healthDetailId;
    public String healthEmail;
    public String healthId;
    public String healthImagePath;
    /**
     * Latitude and longitude stay strings here, and nothing in this class parses them.
     */
    public String healthLat;
    public String healthLng;
    public String healthName;
    public String healthPhoneNumber;
    public String updateDate;
    public String updateUserId;
    public String health_point;
    public String health_website;
    public String health_facebook;
    public String health_line;
}
