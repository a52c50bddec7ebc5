/*
 * Shows plain strings in row_kilo rows, both for the closed view of a spinner-style widget and for
 * its drop-down list. Each row's tv_title gets the string at that position.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdapterKilo extends ArrayAdapter<String> {
    public AdapterKilo(Context context) {
        // tv_title is the TextView that ArrayAdapter fills, so row_kilo must contain that id.
        super(context, R.layout.row_kilo, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        String data = getItem(position);

        TextView tvName = view.findViewById(R.id.tv_title);

        tvName.setText(data);

        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows reuse getView, so the open list uses the same layout and text as the
        // selected item.
        return getView(position, convertView, parent);
    }
}
