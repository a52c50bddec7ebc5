/*
 * Lists CallContact entries in row_category rows. Items are supplied through the inherited add or
 * addAll calls, since the constructor passes no list. For each row, getView lets the superclass
 * create or reuse the view and then shows the contact's name and number on one line. It also loads
 * the contact's icon from its path into the image view.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import obvovia.com.bkkmap.model.CallContact;

public class AdapterPhoneBook extends ArrayAdapter<CallContact> {
    String[] title = {"สายด่วน ศูนย์เอราวัณ 02 622 9246",
            "เบอร์ทดสอบ 000-000-0000"
    ,"สายด่วน สำนักอนามัย 0 2245 4664"
    ,"สายด่วน ศูนย์บริการการแพทย์ฉุกเฉินกรุงเทพมหานคร (ศูนย์เอราวัณ) 1646"
    ,"สถานบันการแพทย์ฉุกเฉินแห่งชาติ (สพฉ.) สายด่วน 1669"
    ,"สายด่วน ศุนย์รับเรื่องราวร้องทุกข์ กทม. 1555"
    ,"สายด่วน หน่วยแพทย์กู้ชีวิตวชิรพยาบาล 1554"
    ,"สายด่วน สำนักงานหลักประกันสุขภาพแห่งชาติ (สปสช.) 1330"
    ,"สายด่วน สำนักงานประกันสังคม 1506"
    ,"สายด่วน ศูนย์วิทยุพระราม 199"
    ,"สายด่วน ศูนย์ประชาบดี 1300"
    ,"สายด่วน กรมสุขภาพจิต 1667"
    };

    int image[] = {R.drawable.arawan,R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,
    R.drawable.hot_line_call_icon,};

    public AdapterPhoneBook(Context context) {
        // R.id.tv_title is the TextView that ArrayAdapter fills with toString(). getView then
        // overwrites it, so the layout must contain both that id and R.id.image.
        super(context, R.layout.row_category, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        CallContact data = getItem(position);

        TextView tvName = view.findViewById(R.id.tv_title);
        ImageView imageView = view.findViewById(R.id.image);

        // The name and number are joined with a single space, for example "Clinic" and "1234"
        // become "Clinic 1234". A null field would appear as the text "null".
        tvName.setText(data.emergencyName + " " + data.emergencyCall);
        // Glide loads the icon asynchronously and cancels any earlier load into the same
        // ImageView, so a reused row does not keep a previous contact's icon.
        Glide.with(getContext()).load(data.emergencyIconPath).into(imageView);
        return view;
    }

}
