/*
 * Renders a row of language names that each carry their name as a view tag and share one click
 * listener. A name is drawn with the selected background when it equals the current selection or
 * appears in the preferred-languages string. setPreferredLangs and refresh both change that state,
 * but only refresh redraws the rows.
 */
package com.quarivex.android.adapters.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.ViewHolder> {

	private final List<String> mList;
	private final View.OnClickListener mClickListener;
	private String langSelected;
	private String preferredLangs;
	/**
	 * Fixed at construction, so the item count does not follow later changes to the list.
	 */
	private final int total;

	public LanguagesAdapter(List<String> items, View.OnClickListener listener, String lang) {
		mList = items;
		total = items.size();
		mClickListener = listener;
		langSelected = lang;
		preferredLangs = "";
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
		return new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.lang.setTag(mList.get(position));
		holder.lang.setOnClickListener(mClickListener);
		holder.nameLang.setText(mList.get(position));

		// contains is a substring test, so a name that appears anywhere inside preferredLangs is
		// highlighted.
		if (langSelected.equals(mList.get(position)) || preferredLangs.contains(mList.get(position)))
			holder.lang.setBackgroundResource(QuarivexAPI.getResId("lang_background_selected", R.drawable.class));
		else
			holder.lang.setBackgroundResource(QuarivexAPI.getResId("lang_background", R.drawable.class));
	}


	@Override
	public int getItemCount() {
		return total;
	}


	public void setPreferredLangs(String preferredLangs) {
		this.preferredLangs = preferredLangs;
		// Throws on null. For example "en" (length 2) selects "All", while "en, fr" (length 6)
		// clears the selection so that only preferred names are highlighted.
		if (preferredLangs.isEmpty() || this.preferredLangs.length() <= 3)
			langSelected="All";
		else
			langSelected = "";
	}

	public void refresh(String lang) {
		langSelected = lang;
		this.preferredLangs = "";
		notifyDataSetChanged();
	}

	public int position() {
		// Returns -1 when the selection is not in the list, for example after setPreferredLangs
		// has set it to "".
		return mList.indexOf(langSelected);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView nameLang;
		private final RelativeLayout lang;

		public ViewHolder(View itemView) {
			super(itemView);
			lang = itemView.findViewById(R.id.buttonLayout);
			nameLang = itemView.findViewById(R.id.name_lang);
		}

	}
}
