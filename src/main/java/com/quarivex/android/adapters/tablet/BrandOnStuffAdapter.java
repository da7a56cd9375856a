/*
 * Feeds a grid of saved brands, loading each "brandImage" with Glide. When the list comes from the
 * cloud, each cell also shows a remove button that reports the brand map and the tapped view to
 * the ListenerAdapter. notifyDataChanged replaces both the list and the cloud flag and then
 * redraws, and a null list counts as empty.
 */
package com.quarivex.android.adapters.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class BrandOnStuffAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ListenerAdapter mListener;
    private List<HashMap<String, String>> lBrand;
    /**
     * Starts as true, so remove buttons show until notifyDataChanged passes false.
     */
    private boolean isCloud = true;


    public BrandOnStuffAdapter(List<HashMap<String, String>> lBrand, Context context, ListenerAdapter listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lBrand = lBrand;
        this.mListener = listener;
    }

    public void notifyDataChanged(List<HashMap<String, String>> lBrand, boolean isCloud){
        this.lBrand = lBrand;
        this.isCloud = isCloud;
        notifyDataSetChanged();
    }

    public int getCount() {
        if(lBrand!=null)
            return lBrand.size();
        else
            return 0;
    }

    public HashMap<String, String> getItem(int position) {
        if(lBrand!=null && position >= 0 && position < getCount())
            return lBrand.get(position);
        else
            return null;
    }

    /**
     * The item id is "brandsId" parsed by QuarivexAPI.parseLong, or 0 for a position out of range.
     */
    public long getItemId(int position) {
        if(lBrand!=null && position >= 0 && position < getCount())
            return QuarivexAPI.parseLong(lBrand.get(position).get("brandsId"));
        else
            return 0L;
    }

    public View getView(final int position, View convertView2, ViewGroup parent) {
        BrandStuffViewHolder holder;
        if (convertView2 == null) {
            convertView2 = mInflater.inflate(R.layout.grid_item_mystuff , parent , false);
            holder = new BrandStuffViewHolder();
            holder.imgView = convertView2.findViewById(R.id.brandImage);
            holder.removeFavor = convertView2.findViewById(R.id.removeFavor);
            holder.imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView2.setTag(holder);
        }else{
            // Recycled views are expected to carry the holder that was stored when they were
            // inflated above.
            holder = (BrandStuffViewHolder)convertView2.getTag();
        }
        Glide.with(convertView2.getContext())
                .load(lBrand.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.imgView);
        if(isCloud){
            holder.removeFavor.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled view reports the brand at its
            // current position rather than the one it first showed.
            holder.removeFavor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener receives the adapter's own map for that row, not a copy.
                    mListener.eventAdapter(lBrand.get(position), v);
                }
            });
        }else{
            // The button is hidden but keeps its last listener; a GONE view cannot be tapped.
            holder.removeFavor.setVisibility(View.GONE);

        }

        return convertView2;
    }

    private static class BrandStuffViewHolder {
        public ImageView imgView;
        public ImageView removeFavor;
    }
}
