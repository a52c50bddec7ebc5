/*
 * Holds one emergency contact as filled by JsonParser.parseCallContact. Every field keeps the
 * server's string value with no trimming.
 */
package obvovia.com.bkkmap.model;

import java.io.Serializable;

public class CallContact implements Serializable {

    public String createDate;
    public String createUserId;
    public String emergencyCall;
    public String emergencyCallId;
    public String emergencyIconPath;
    public String emergencyName;
    public String updateDate;
    public String updateUserId;
}
