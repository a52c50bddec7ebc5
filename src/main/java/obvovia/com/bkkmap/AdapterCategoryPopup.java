/*
 * Shows a list of Category items, one row each, for a popup list. The constructor hands
 * ArrayAdapter only a row layout and the id of its title view. Items therefore arrive through the
 * inherited add or addAll calls. For each row, getView first lets the superclass create or reuse
 * the row view. It then replaces the name text and fills the total and the icon from the item's
 * fields.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import obvovia.com.bkkmap.model.Category;

public class AdapterCategoryPopup extends ArrayAdapter<Category> {
    String[] title = {"ศูนย์บริการสาธารณสุข และศูนย์บริการสาธารณสุขสาขาในสังกัดสำนักอนามัย กรุงเทพมหานคร",
            "โรงพยาบาลในสังกัดสำนักการแพทย์ กรุงเทพมหานคร"
            ,"โรงพยาบาลภาครัฐ ในพื้นที่กรุงเทพมหานคร"
            ,"โรงพยาบาลภาคเอกชน ในพื้นที่กรุงเทพมหานคร"
            ,"สหพันธ์ชมรมผู้สูงอายุกรุงเทพมหานคร"
            ,"ชมรมผู้สูงอายุของสำนักอนามัย"
            ,"ชมรมผู้สูงอายุของสำนักการแพทย์"
            ,"พิพิธภัณฑ์ในกรุงเทพมหานคร"
            ,"ศูนย์เยาวชนของกรุงเทพมหานคร"
            ,"ศูนย์กีฬาของกรุงเทพมหานคร"
            ,"ลานกีฬากรุงเทพมหานคร"
            ,"ห้องสมุดเพื่อการเรียนรู้ กรุงเทพมหานคร"
            ,"ห้องน้ำสาธารณะตามมาตรฐาน HAS"
            ,"ตลาดมาตรฐานระดับถ้วยทองและตลาดสดที่ได้มาตรฐาน"
            ,"ร้านอาหารที่ได้รับรองมาตรฐานอาหารปลอดภัย"
            ,"คลินิกสัตวแพทย์ของสำนักอนามัย กรุงเทพมหานคร"
            ,"สถานพักพิงสุนัข เขตประเวศ"
    };

    int image[] = {R.drawable.category_01_icon,
            R.drawable.category_02_icon,
            R.drawable.category_03_icon,
            R.drawable.category_04_icon,
            R.drawable.category_05_icon,
            R.drawable.category_06_icon,
            R.drawable.category_07_icon,
            R.drawable.category_08_icon,
            R.drawable.category_09_icon,
            R.drawable.category_10_icon,
            R.drawable.category_11_icon,
            R.drawable.category_12_icon,
            R.drawable.category_13_icon,
            R.drawable.category_14_icon,
            R.drawable.category_15_icon,
            R.drawable.category_16_icon,
            R.drawable.category_17_icon,
            R.drawable.category_18_icon,};

    public AdapterCategoryPopup(Context context) {
        // No list is passed, so the adapter starts empty. R.id.tv_title tells ArrayAdapter which
        // TextView in row_category_popup to fill with the item's toString(), so the layout must
        // contain that id.
        super(context, R.layout.row_category_popup, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView when it is non-null and otherwise inflates the layout.
        // It has already set tv_title to data.toString(), which the next lines overwrite.
        View view = super.getView(position, convertView, parent);

        Category data = getItem(position);

        TextView tvName = view.findViewById(R.id.tv_title);
        TextView tvTotal = view.findViewById(R.id.tv_total);
        ImageView imageView = view.findViewById(R.id.image);
        // The total is joined to a fixed suffix by string concatenation, so a total of 12 shows as
        // "12" followed by a space and the suffix.
        tvTotal.setText(data.total + " แห่ง");
        tvName.setText(data.categoryName);
        // Glide loads the icon asynchronously from the stored path. Starting a new load into the
        // same ImageView replaces any earlier request, so a reused row does not keep a previous
        // item's icon.
        Glide.with(getContext()).load(data.categoryIconPath).into(imageView);
        // Puts the name in the selected state, which a TextView needs before marquee scrolling can
        // run if its layout uses that ellipsize mode.
        tvName.setSelected(true);
        return view;
    }
}
