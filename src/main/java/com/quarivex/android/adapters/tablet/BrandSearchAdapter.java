/*
 * Lists brand search results as images in a RecyclerView, loading each one with Glide from the
 * map's "brandImage". Tapping an image adds "event" = "EpisodeFragment" to that brand's map and
 * passes the map, with the tapped view, to the ListenerAdapter. notifyDataChanged replaces the
 * list and redraws every row.
 */
package com.quarivex.android.adapters.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;

import java.util.HashMap;
import java.util.List;

public class BrandSearchAdapter extends RecyclerView.Adapter<BrandSearchAdapter.BrandViewHolder> {

    private final Context mContext;
    /**
     * Must be non-null, because getItemCount reads its size with no null check.
     */
    private List<HashMap<String, String>> mBrands;
    private final ListenerAdapter mListener;

    public BrandSearchAdapter(List<HashMap<String, String>> brands, Context context, ListenerAdapter mListener){
        this.mContext = context;
        this.mBrands = brands;
        this.mListener = mListener;
    }

    public void notifyDataChanged(List<HashMap<String, String>> brands){
        this.mBrands = brands;
        notifyDataSetChanged();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_search_item, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // Glide is tied to the context given at construction, not to the row's view.
        Glide.with(mContext)
                .load(mBrands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.brandImage);
        holder.brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> itemData = mBrands.get(position);
                // This writes into the stored map itself, so the key stays on that brand after the
                // click.
                itemData.put("event", "EpisodeFragment");
                mListener.eventAdapter(itemData, view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    protected static class BrandViewHolder extends RecyclerView.ViewHolder{

        private final ShapeableImageView brandImage;

        public BrandViewHolder(View view) {
            super(view);
            brandImage = view.findViewById(R.id.brandImage);
        }
    }

}
