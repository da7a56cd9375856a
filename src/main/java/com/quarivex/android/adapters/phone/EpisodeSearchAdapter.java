/*
 * Shows episode search results in a list, one row per episode map, with a thumbnail, a name, a
 * languages line and watch and download buttons. getView inflates or reuses a row through a
 * ViewHolder and fills it from the map at that position, while getCount, getItem and getItemId
 * read the same list. Clicks on the thumbnail or a button put an "event" value into the episode's
 * own map and hand that map to the shared ListenerAdapter. notifyDataChanged copies new results
 * into the existing list object, so the adapter keeps reading one list for its lifetime.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class EpisodeSearchAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Rows are maps read by key: "entityid", "smallImage", "name", "languages" and "sku".
	 */
	private final List<HashMap<String, String>> listEpisode;
	protected AccountPreferences accountPref;
	private final ListenerAdapter mListener;

	public EpisodeSearchAdapter(List<HashMap<String, String>> listEpisode, Context context, ListenerAdapter mListener) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listEpisode = listEpisode;
		this.mListener = mListener;
		accountPref = new AccountPreferences(context);
	}

	/**
	 * @param listEp List<HashMap<String, String>>
	 *               replaces the adapter content and refreshes the list
	 */
	public void notifyDataChanged(List<HashMap<String, String>> listEp) {
		// A null argument leaves the current rows in place but still triggers a redraw.
		if (listEp != null) {
			listEpisode.clear();
			listEpisode.addAll(listEp);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listEpisode != null ? listEpisode.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (listEpisode != null && position >= 0 && position < getCount()) {
			return listEpisode.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Falls back to 0 for an out-of-range position or a row without an "entityid", so callers
		// cannot tell such rows apart by id.
		if (listEpisode != null && position >= 0 && position < getCount() && listEpisode.get(position).get("entityid") != null) {
			return QuarivexAPI.parseLong(listEpisode.get(position).get("entityid"));
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag saves the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_phone, parent, false);
			holder = new ViewHolder();

			holder.imageItem = convertView.findViewById(R.id.imageItem);
			holder.txtName = convertView.findViewById(R.id.nameEpisode);
			holder.txtLanguages = convertView.findViewById(R.id.languages);
			holder.btdownload = convertView.findViewById(R.id.btdownload);
			holder.btwatch = convertView.findViewById(R.id.btwatch);
			// Clearing the tint list lets each button's background drawable show without the
			// theme's tint.
			holder.btdownload.setBackgroundTintList(null);
			holder.btwatch.setBackgroundTintList(null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bounds check leaves a recycled row showing its previous contents if the position is
		// out of range.
		if (!listEpisode.isEmpty() && position < listEpisode.size()) {
			((RequestBuilder) Glide.with(convertView.getContext()).load(listEpisode.get(position).get("smallImage")).placeholder(R.drawable.offline_episodethumb)).into(holder.imageItem);

			// Throws NullPointerException if the row has no "name"; each "{}" in the name is shown
			// as an apostrophe.
			holder.txtName.setText(Objects.requireNonNull(listEpisode.get(position).get("name")).replace("{}", "'"));
			holder.txtLanguages.setText(JsonLocalization.getInstance().textForKey("Languages", "Languages") + ": " + JsonLocalization.getInstance().displayLangs(listEpisode.get(position).get("languages")));
			holder.btwatch.setText(JsonLocalization.getInstance().textForKey("Watch", "Watch"));
			holder.btdownload.setText(JsonLocalization.getInstance().textForKey("Download", "Download"));
			holder.btdownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener receives the list's own map rather than a copy, so the "event"
					// key stays set on that row until the next click overwrites it.
					HashMap<String, String> params = listEpisode.get(position);
					params.put("event", "download");
					mListener.eventAdapter(params, view);
				}
			});
			holder.imageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HashMap<String, String> params = listEpisode.get(position);
					params.put("event", "watch");
					mListener.eventAdapter(params, view);
				}
			});
			holder.btwatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HashMap<String, String> params = listEpisode.get(position);
					params.put("event", "watch");
					mListener.eventAdapter(params, view);
				}
			});
			/*Hide the download button when every language of this episode is already downloaded*/
			String languages = Objects.requireNonNull(listEpisode.get(position).get("languages"));
			// For example "English, French" splits into two entries, so the button is hidden only
			// when countDownload for the row's "sku" returns exactly 2.
			String[] langs = languages.split(", ");
			if (langs.length > 0 && CommonProvider.getInstance().countDownload(listEpisode.get(position).get("sku")) == langs.length) {
				holder.btdownload.setVisibility(View.GONE);
			} else {
				holder.btdownload.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private ShapeableImageView imageItem;
		private TextView txtName, txtLanguages;
		private Button btdownload, btwatch;
	}
}
