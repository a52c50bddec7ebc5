/*
 * Feeds a RecyclerView with LocationMaps rows, each showing a place's name, address, distance and
 * image. The adapter owns its list, and add, addAll and clear change it and then call
 * notifyDataSetChanged, so every row is rebound. Clicking a row passes its position to the
 * listener set with setOnEventListener. Callers then use getItem to fetch the matching
 * LocationMaps.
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
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import obvovia.com.bkkmap.model.LocationMaps;

public class AdapterPlace extends RecyclerView.Adapter<AdapterPlace.MyViewHolder> {

    private OnEventListener mOnEventListener;
    /**
     * Initialised empty so that getItemCount is 0 before any data arrives. addAll copies
     * references from the caller's list.
     */
    private ArrayList<LocationMaps> datas = new ArrayList<>();
    Context context;

    public AdapterPlace(Context context) {

        this.context = context;
    }

    public void setOnEventListener(OnEventListener mOnEventListener) {
        this.mOnEventListener = mOnEventListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_place, parent, false);
        return new MyViewHolder(view);
    }

    public void add(LocationMaps data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<LocationMaps> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public LocationMaps getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return datas.get(pos);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final LocationMaps data = datas.get(position);
        // A listener is created on each bind and captures the bind-time position. This stays valid
        // because every list change rebinds all rows. With no listener set, clicks are ignored.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onEvent(position);
                }
            }
        });

        holder.tvName.setText(data.healthName);
        holder.tv_des.setText(data.health_address);
        // distance is in metres; shown in kilometres
        // A distance of 1534 shows 1.53 and 999 rounds to 1.00. The decimal separator follows the
        // default locale.
        holder.tv_phone.setText(String.format("ระยะทาง %.2f กิโลเมตร",data.distance/1000.0f));

        // override(600, 600) makes Glide decode the image at 600 by 600 pixels instead of the
        // ImageView's measured size. The load runs asynchronously and replaces any pending load
        // into the reused ImageView.
        Glide.with(context).load(data.health_image_path).apply(new RequestOptions().override(600, 600)).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnEventListener {
        void onEvent(int pos);
    }

    /**
     * Caches the four view lookups once per inflated row. tv_phone is the view that shows the
     * distance text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tv_des, tv_phone;
        ImageView image;
        View view;

        private MyViewHolder(View view) {
            super(view);
            this.tvName = view.findViewById(R.id.tv_name);
            this.tv_des = view.findViewById(R.id.tv_des);
            this.tv_phone = view.findViewById(R.id.tv_phone);
            this.image = view.findViewById(R.id.image);

            this.view = view;
        }
    }


}
