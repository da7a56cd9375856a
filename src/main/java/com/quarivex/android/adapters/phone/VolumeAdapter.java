package com.quarivex.android.adapters.phone;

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

/**
 * Adapter listing episode volumes, each with a horizontal list of its episodes
 */
public class VolumeAdapter extends RecyclerView.Adapter<VolumeAdapter.VolumeViewHolder> {
	private final Context context;
	protected List<HashMap<String, String>> volumes;
	private final LayoutInflater layoutInflater;
	private final ListenerAdapter mListener;


	public VolumeAdapter(List<HashMap<String, String>> volumes, Context context, ListenerAdapter mListener) {
		this.volumes = volumes;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.mListener = mListener;
	}

	/**
	 *
	 * @param volumes
	 * 				doing the actual Update on and inform the RecyclerView that the underlying data set has changed.
	 */
	public void setNotifyDataChanged(List<HashMap<String, String>> volumes) {
		// When a different list is passed, this empties the old list object, which may also be
		// the caller's list, before the adapter switches to the new one.
		if (this.volumes != volumes) {
			this.volumes.clear();
		}
		this.volumes = volumes;
		notifyDataSetChanged();
	}

	@Override
	public VolumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VolumeViewHolder(layoutInflater.inflate(R.layout.volume_episode, parent, false));
	}

	@Override
	public void onBindViewHolder(VolumeViewHolder holder, final int position) {
		// Each holder builds its episode adapter only once. Recycled holders keep it and only
		// receive the new volume and brand ids.
		if (holder.recyclerView.getAdapter() == null) {
			EpisodeAdapter adapter = new EpisodeAdapter(context, mListener, volumes.get(position).get("volume_id"), volumes.get(position).get("brand_id"));
			holder.recyclerView.setAdapter(adapter);
			// Episodes of a volume scroll sideways inside the vertical volume list.
			holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		} else {
			((EpisodeAdapter) holder.recyclerView.getAdapter()).setNotifyDataSetChanged(volumes.get(position).get("volume_id"), volumes.get(position).get("brand_id"));
		}
		holder.tvHeading.setText(volumes.get(position).get("volume_name"));
	}

	@Override
	public int getItemCount() {
		return volumes.size();
	}

	/**
	 * Holds the episode list and heading of one volume
	 */
	public static class VolumeViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Left package-private so the enclosing adapter can reach these views directly.
		 */
		RecyclerView recyclerView;
		TextView tvHeading;

		public VolumeViewHolder(View rootView) {
			super(rootView);
			recyclerView = rootView.findViewById(R.id.rvEpisodes);
			tvHeading = rootView.findViewById(R.id.tvVolumnename);

		}
	}

}
