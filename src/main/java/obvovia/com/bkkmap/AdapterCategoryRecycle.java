/*
 * Feeds a RecyclerView with Category rows built from the same layout as the popup list. The
 * adapter owns its list, and add, addAll and clear each change it and then call
 * notifyDataSetChanged. Binding fills the name, the total and the icon, and attaches a click
 * handler. That handler passes only the row position to the listener set through
 * setOnEventListener, so a caller uses getItem to turn the position back into a Category.
 */
package obvovia.com.bkkmap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import obvovia.com.bkkmap.model.Category;

public class AdapterCategoryRecycle extends RecyclerView.Adapter<AdapterCategoryRecycle.MyViewHolder> {

    private OnEventListener mOnEventListener;
    /**
     * Starts empty rather than null, so getItemCount is 0 before any add. addAll copies the
     * element references from the caller's list into this one.
     */
    private ArrayList<Category> datas = new ArrayList<>();
    Context context;

    public AdapterCategoryRecycle(Context context) {

        this.context = context;
    }

    public void setOnEventListener(OnEventListener mOnEventListener) {
        this.mOnEventListener = mOnEventListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_category_popup, parent, false);
        return new MyViewHolder(view);
    }

    public void add(Category data) {
        datas.add(data);
        // Rebinds every visible row instead of signalling a single insertion, so no item animation
        // plays.
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Category> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public Category getItem(int pos) {
        // Positions outside 0 to size-1 throw IndexOutOfBoundsException.
        return datas.get(pos);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Category data = datas.get(position);
        // A new listener is created on every bind and captures the position at that moment.
        // Because every change to the list triggers a full rebind, the captured position matches
        // the list. If no listener has been set, clicks do nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onEvent(position);
                }
            }
        });

        holder.tv_total.setText(data.total + " แห่ง");
        holder.tv_name.setText(data.categoryName);
        Glide.with(context).load(data.categoryIconPath).into(holder.image);
        holder.tv_name.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnEventListener {
        void onEvent(int pos);
    }

    /**
     * Looks up the row's views once per inflated row, so that binding avoids repeated findViewById
     * calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_total;
        ImageView image;
        View view;

        private MyViewHolder(View view) {
            super(view);
            this.tv_name = view.findViewById(R.id.tv_title);
            this.tv_total = view.findViewById(R.id.tv_total);
            this.image = view.findViewById(R.id.image);

            this.view = view;
        }
    }


}
