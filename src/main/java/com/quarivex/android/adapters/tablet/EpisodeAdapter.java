/*
 * A RecyclerView adapter for the episodes of one volume, loaded from CommonProvider.getEpisodes
 * with "volume_id" and "brand_id" keys both at construction and on reload. Each cell shows the
 * episode name and thumbnail. A click writes an "event" value into the row's own map ("watch" from
 * the image or watch button, "download" from the download button) and passes that map with the
 * clicked view to the listener.
 */
package com.quarivex.android.adapters.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.provider.CommonProvider;

import java.util.HashMap;
import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter< EpisodeAdapter.EpisodeViewHolder > {

    private final Context context;
    /**
     * Not final because setNotifyDataSetChanged swaps in a freshly queried list.
     */
    private List<HashMap<String, String>> episodes;
    private final LayoutInflater inflater;
    private final ListenerAdapter mListener;


    public EpisodeAdapter(Context context , ListenerAdapter listener, String volumeId, String brandMasterId){

        this.context = context;
        HashMap<String, String > data = new HashMap<String , String>();
        data.put("volume_id", volumeId);
        data.put("brand_id", brandMasterId);

        episodes =  CommonProvider.getInstance().getEpisodes(data);

        inflater =  LayoutInflater.from(context);

        mListener = listener;
    }

    ///notifyDataSetChanged
    public void setNotifyDataSetChanged(String volumeId, String brandMasterId){
        // Reloads with the same two-key query as the constructor, then redraws every cell.
        episodes.clear();
        HashMap<String, String > data = new HashMap<String , String>();
        data.put("volume_id", volumeId);
        data.put("brand_id", brandMasterId);

        episodes =  CommonProvider.getInstance().getEpisodes(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View cell = inflater.inflate(R.layout.episode_item,parent,false);

        return new EpisodeViewHolder(cell);
    }


    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, final int position) {
        // Every "{}" in the name becomes an apostrophe; a row without "name" throws here.
        holder.tvEpisodeName.setText(episodes.get(position).get("name").replace("{}","'"));
        // Glide shows the offline thumbnail until the image loads.
        Glide.with(context)
                .load(episodes.get(position).get("smallImage"))
                .placeholder(R.drawable.offline_episodethumb)
                .into(holder.episodeImage);




        // Each listener captures the bound position and sends the list's own map, so the "event"
        // key stays in that entry after the click.
        holder.episodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> data = episodes.get(position);
                data.put("event", "watch");
                mListener.eventAdapter(data, v);
            }
        });

        holder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = episodes.get(position);
                data.put("event", "download");
                mListener.eventAdapter(data, v);
            }
        });

        holder.btWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = episodes.get(position);
                data.put("event", "watch");
                mListener.eventAdapter(data, v);
            }
        });


    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }


    /**
     * Looks up the four child views once per inflated cell, so binding does not search the layout
     * again.
     */
    static class EpisodeViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvEpisodeName;
        private final ImageView episodeImage;
        private final Button btDownload;
        private final Button btWatch;


        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEpisodeName = itemView.findViewById(R.id.tvEpisodeName);
            episodeImage = itemView.findViewById(R.id.imageEpisoe);
            btDownload = itemView.findViewById(R.id.btDownload);
            btWatch = itemView.findViewById(R.id.btwatch);
        }
    }
}
