/*
 * RecyclerView adapter that shows brand images, each built from a string map whose "brandImage"
 * value Glide loads behind a placeholder. Tapping an image adds "event" = "EpisodeFragment" to
 * that row's map and passes the map and the tapped view to the ListenerAdapter. notifyDataChanged
 * replaces the whole list and redraws every row.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;

import java.util.HashMap;
import java.util.List;

public class BrandSearchAdapter extends RecyclerView.Adapter<BrandSearchAdapter.BrandViewHolder> {
    private List<HashMap<String,String>> mBrands;
    private final Context mContext;
    private final ListenerAdapter mListener;


    public BrandSearchAdapter(List<HashMap<String,String>> mBrands,Context context,ListenerAdapter listener){
        this.mContext = context;
        this.mBrands = mBrands;
        this.mListener = listener;
    }
    public void notifyDataChanged(List<HashMap<String,String>> brands){
        // The list must be non-null, since getItemCount calls size on it with no check.
        mBrands= brands;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_search_item,parent,false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        Glide.with(mContext)
                .load(mBrands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.brandImage);
        holder.brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is changed in place, so the "event" key stays in the adapter's own row
                // data after the click.
                HashMap<String,String >map = mBrands.get(position);
                    map.put("event","EpisodeFragment");
                    mListener.eventAdapter(map,v);

            }
        });
    }

    @Override
    public int getItemCount() {
        // With an empty list no rows are bound, so no click listener is ever set.
        return mBrands.size();
    }
    protected static class BrandViewHolder extends RecyclerView.ViewHolder{
        private final ShapeableImageView brandImage;
        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            brandImage = itemView.findViewById(R.id.brandImage);

        }
    }
}
