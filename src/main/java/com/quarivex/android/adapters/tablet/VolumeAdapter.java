/*
 * Shows a vertical list of volumes, each row holding a heading and its own horizontal RecyclerView
 * of episodes. Each nested list is driven by an EpisodeAdapter built from that row's "volume_id"
 * and "brand_id" values, and every nested adapter receives the same Context and ListenerAdapter.
 * When a recycled row already has an EpisodeAdapter, it is pointed at the new ids instead of being
 * recreated. setNotifyDataChanged swaps in a whole new volume list and redraws.
 */
package com.quarivex.android.adapters.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;

import java.util.HashMap;
import java.util.List;

public class VolumeAdapter extends RecyclerView.Adapter<VolumeAdapter.VolumeViewHolder> {

    private final LayoutInflater layoutInflater;
    /**
     * Public and replaced as a whole by setNotifyDataChanged; getItemCount and binding always read
     * the current object.
     */
    public List<HashMap<String, String>> volumes;
    private final Context context;
    private final ListenerAdapter mListener;

    public VolumeAdapter(final List<HashMap<String, String>> list, final Context context,
                         final ListenerAdapter listener) {

        this.volumes = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        this.mListener = listener;
    }

    /**
     * When a different list is passed, clearing before replacing also empties the list object
     * passed in earlier, since that same object is the one cleared.
     */
    public void setNotifyDataChanged(List<HashMap<String, String>> newVolumes) {
        // A reference comparison: passing the same list object skips the clear, which would
        // otherwise empty the very data just handed in.
        if (volumes != newVolumes) {
            volumes.clear();
        }
        volumes = newVolumes;
        notifyDataSetChanged();
    }

    @Override
    public VolumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolumeViewHolder(layoutInflater.inflate(R.layout.volume_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(VolumeViewHolder holder, int position) {
        // A new holder has no adapter yet, so the nested adapter and its horizontal layout manager
        // are created only once per holder and then reused across rebinds.
        if (holder.recyclerView.getAdapter() == null) {
            final EpisodeAdapter episodeAdapter =
                    new EpisodeAdapter(context, mListener, volumes.get(position).get("volume_id"),
                            volumes.get(position).get("brand_id"));
            holder.recyclerView.setAdapter(episodeAdapter);
            holder.recyclerView
                    .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            ((EpisodeAdapter) holder.recyclerView.getAdapter()).setNotifyDataSetChanged(
                    volumes.get(position).get("volume_id"),
                    volumes.get(position).get("brand_id"));
        }
        // The heading is set on every bind because a recycled holder still shows the previous
        // volume's name.
        holder.tvHeading.setText(volumes.get(position).get("volume_name"));
    }

    @Override
    public int getItemCount() {
        return volumes.size();
    }

    public static class VolumeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvHeading;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rvEpisodes);
            tvHeading = (TextView) itemView.findViewById(R.id.tvVolumnename);
        }
    }
}
