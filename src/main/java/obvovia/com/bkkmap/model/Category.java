/*
 * Holds one health category from JsonParser.parseCategory. The total field stores the
 * category_total key as text, not as a number.
 */
package obvovia.com.bkkmap.model;

import java.io.Serializable;

public class Category implements Serializable{

    public String categoryIconPath;
    public String categoryName;
    public String createDate;
    public String createUserId;
    public String healthCategoryId;
    public String updateDate;
    public String updateUserId;
    public String total;
}
