/*
 * Feeds a grid of brand images, one string map per cell, to a list-based view, with an optional
 * remove button on each cell. Cells are inflated once and then reused through a ViewHolder stored
 * as the view's tag. Each bind loads the map's "brandImage" value with Glide and shows a
 * placeholder until the load finishes. When isCloud is true, tapping the remove button hands the
 * row's map and the tapped view to the ListenerAdapter; otherwise the button is hidden.
 * notifyDataChanged swaps the list and the mode together and then redraws.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class BrandOnStuffAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListenerAdapter mListener;
    private final LayoutInflater mInflater;
    private List<HashMap<String, String>> brands;
    /**
     * Starts true, so the remove button shows until notifyDataChanged passes false.
     */
    private boolean isCloud = true;

    public BrandOnStuffAdapter(List<HashMap<String, String>> brands, Context context, ListenerAdapter listenerAdapter) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = brands;
        mListener = listenerAdapter;
    }

    public void notifyDataChanged(List<HashMap<String, String>> brands, boolean isCloud) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up on the next redraw.
        this.brands = brands;
        this.isCloud = isCloud;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid simply shows no cells.
        if (brands != null) {
            return brands.size();
        }
        return 0;
    }


    @Override
    public HashMap<String, String> getItem(int index) {
        // A null list or an out-of-range index returns null instead of throwing.
        if (brands != null && index >= 0 && index < getCount()) {
            return brands.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int index) {

        if (brands != null && index >= 0 && index < getCount()) {
            // The id comes from the map's "brandsId" value; an out-of-range index gives 0.
            return QuarivexAPI.parseLong(brands.get(index).get("brandsId"));
        }
        return 0;
    }

    private static class ViewHolder {

        public ShapeableImageView imgView;
        public ShapeableImageView removeFavor;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_mystuff_phone, parent, false);
            holder = new ViewHolder();
            holder.imgView = convertView.findViewById(R.id.brandImage);
            holder.removeFavor = convertView.findViewById(R.id.removeFavor);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The remove button is only offered for cloud items
        if (isCloud) {
            holder.removeFavor.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so that a reused cell reports the position it
            // now shows, not the one it was first made for.
            holder.removeFavor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // brands is read when the click happens, so the map passed on is whatever sits
                    // at this position in the list held at that moment.
                    mListener.eventAdapter(brands.get(position), v);
                }
            });
        } else {
            holder.removeFavor.setVisibility(View.GONE);
        }
        // This indexes brands directly, relying on getCount having already returned the list's
        // size.
        Glide.with(mContext)
                .load(brands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.imgView);
        return convertView;
    }
}
