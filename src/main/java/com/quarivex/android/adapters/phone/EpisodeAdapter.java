/*
 * Shows a RecyclerView of the episodes that CommonProvider returns for one volume id and brand id.
 * Each row shows the episode name and thumbnail, plus download and watch buttons. A click writes
 * an "event" key into that episode's map and hands the map to the ListenerAdapter.
 * setNotifyDataSetChanged reloads the list with new ids and refreshes all rows.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.provider.CommonProvider;

import java.util.HashMap;
import java.util.List;

public class EpisodeAdapter extends
        RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

    private final LayoutInflater inflater;
    /**
     * This is not final because setNotifyDataSetChanged replaces it with a fresh query result.
     */
    private List<HashMap<String, String>> episodes;
    private final ListenerAdapter mListener;
    private final Context context;

    public EpisodeAdapter(Context mContext, ListenerAdapter listener,
                          String volume_id, String brand_id) {
        context = mContext;
        HashMap<String, String> mTemp = new HashMap<>();
        mTemp.put("volume_id", volume_id);
        mTemp.put("brand_id", brand_id);
        // The provider is queried with a map that holds only the two id keys.
        episodes = CommonProvider.getInstance().getEpisodes(mTemp);
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void setNotifyDataSetChanged(String volume_id, String brand_id) {
        // The current list is cleared, then replaced by the new query, and the whole list is
        // redrawn because no per-item change is known.
        episodes.clear();
        HashMap<String, String> mTemp = new HashMap<>();
        mTemp.put("volume_id", volume_id);
        mTemp.put("brand_id", brand_id);
        episodes = CommonProvider.getInstance().getEpisodes(mTemp);
        notifyDataSetChanged();
    }

    /**
     * The four views are looked up once per inflated row and reused each time the holder is
     * rebound.
     */
    static class EpisodeViewHolder extends
            RecyclerView.ViewHolder {
        private final TextView tvEpisodeName;
        private final ImageView episodeImage;
        private final Button btDownload;
        private final Button btWatch;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            tvEpisodeName = itemView
                    .findViewById(R.id.tvEpisodeName);
            episodeImage = itemView
                    .findViewById(R.id.imageEpisoe);
            btDownload = itemView
                    .findViewById(R.id.btDownload);
            btWatch = itemView
                    .findViewById(R.id.btwatch);

        }

    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                int position) {
        View v = inflater.inflate(R.layout.episode_item,
                viewGroup, false);
        return new EpisodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(
            EpisodeAdapter.EpisodeViewHolder viewHolder, int position) {
        // The "{}" in stored names is shown as an apostrophe.
        viewHolder.tvEpisodeName.setText(episodes.get(position).get("name").replace("{}","'"));
        Glide.with(context).load(episodes.get(position).get("smallImage")).placeholder(R.drawable.offline_episodethumb).into(viewHolder.episodeImage);
        viewHolder.episodeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler uses the position captured at bind time and writes "event" into the
                // stored map itself, so each click overwrites the value the previous click left.
                HashMap<String, String> data = episodes.get(position);
                data.put("event", "watch");
                mListener.eventAdapter(data, v);
            }
        });

        viewHolder.btDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> data = episodes.get(position);
                // Only the download button sends "download"; the image and the watch button both
                // send "watch".
                data.put("event", "download");
                mListener.eventAdapter(data, v);
            }
        });

        viewHolder.btWatch.setOnClickListener(new View.OnClickListener() {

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

}
