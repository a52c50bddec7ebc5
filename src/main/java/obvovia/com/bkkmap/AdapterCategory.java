/*
 * Binds Category objects to list rows, each showing the category's name and an icon downloaded
 * from its categoryIconPath. ArrayAdapter inflates and recycles the rows from row_category.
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

public class AdapterCategory extends ArrayAdapter<Category> {

    String[] title = new String[]{
            "ศูนย์บริการสาธารณสุข และศูนย์บริการสาธารณสุขสาขาในสังกัดสำนักอนามัย กรุงเทพมหานคร",
            "โรงพยาบาลในสังกัดสำนักการแพทย์ กรุงเทพมหานคร",
            "โรงพยาบาลภาครัฐ ในพื้นที่กรุงเทพมหานคร",
            "โรงพยาบาลภาคเอกชน ในพื้นที่กรุงเทพมหานคร",
            "สหพันธ์ชมรมผู้สูงอายุกรุงเทพมหานคร",
            "ชมรมผู้สูงอายุของสำนักอนามัย",
            "ชมรมผู้สูงอายุของสำนักการแพทย์",
            "พิพิธภัณฑ์ในกรุงเทพมหานคร",
            "ศูนย์เยาวชนของกรุงเทพมหานคร",
            "ศูนย์กีฬาของกรุงเทพมหานคร",
            "ลานกีฬากรุงเทพมหานคร",
            "ห้องสมุดเพื่อการเรียนรู้ กรุงเทพมหานคร",
            "ห้องน้ำสาธารณะตามมาตรฐาน HAS",
            "ตลาดมาตรฐานระดับถ้วยทองและตลาดสดที่ได้มาตรฐาน",
            "ร้านอาหารที่ได้รับรองมาตรฐานอาหารปลอดภัย",
            "คลินิกสัตวแพทย์ของสำนักอนามัย กรุงเทพมหานคร",
            "สถานพักพิงสุนัข เขตประเวศ",
    };
    int[] image = new int[]{
            R.drawable.category_01_icon,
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
            R.drawable.category_18_icon
    };

    public AdapterCategory(Context context) {
        // Passing tv_title lets ArrayAdapter find the text view in each inflated row. ArrayAdapter
        // fills it with the item's toString(), which getView then overwrites.
        super(context, R.layout.row_category, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class either inflates a new row or reuses convertView, so the lookups below
        // work in both cases.
        View view = super.getView(position, convertView, parent);

        final Category item = getItem(position);

        final TextView textView = view.findViewById(R.id.tv_title);
        final ImageView imageView = view.findViewById(R.id.image);
        // Replaces the toString() text with the category name, so rows read correctly whatever
        // Category.toString returns.
        textView.setText(item.categoryName);
        // Glide ties the load to the adapter's context. On a recycled row, it replaces any earlier
        // request on the same ImageView, so a previous row's icon cannot land here.
        Glide.with(getContext())
                .load(item.categoryIconPath)
                .into(imageView);
        return view;
    }
}
