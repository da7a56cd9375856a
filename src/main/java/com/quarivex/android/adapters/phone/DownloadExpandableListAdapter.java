/*
 * Shows downloaded products in an expandable list, with one group per DownloadBrands entry and one
 * child row per map in that brand's product list. Each child row shows a thumbnail, a name and a
 * localized language label. Clicking the thumbnail or the watch button sends a "watch" event to
 * the shared ListenerAdapter, and the delete button sends "downloadeddelete". In every event, the
 * sku and language are read back from tags on the clicked view, so the click handlers share no
 * per-row fields.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.objects.DownloadBrands;
import com.quarivex.android.utils.JsonLocalization;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * This is the caller's list itself, assigned without a copy, so group and child positions
	 * always index its current contents; changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<DownloadBrands> brandList;
	private final Context mContext;
	private final ListenerAdapter mListener;
	public DownloadExpandableListAdapter(Context mContext,
			ListenerAdapter listener, ArrayList<DownloadBrands> aBrandList) {
		super();
		this.brandList = aBrandList;
		this.mContext = mContext;
		mListener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DownloadBrands group = brandList.get(groupPosition);
		return group.getProductList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the position inside the group, so two groups produce the same ids;
		// hasStableIds returning false keeps the list from relying on them.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String language;
		// The cast requires each product entry to be a HashMap<String, String> holding the keys
		// "language", "thumbnail", "name" and "sku".
		HashMap<String, String> child = (HashMap<String, String>) getChild(
				groupPosition, childPosition);
		// A row is inflated only when no recycled view is passed in; a recycled row keeps its old
		// tags and listeners until the steps below overwrite them.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.child_phone_layout,
					parent, false);
		}
        language = child.get("language");
        // The language is trimmed once, so the same value (for example " fr " becomes "fr") feeds
        // the label lookup and the tags that the click handlers send.
        language = language.trim();
		ShapeableImageView imageThumbnail = convertView
				.findViewById(R.id.imageItem);
		Glide.with(mContext).load(child.get("thumbnail")).placeholder(R.drawable.offline_episodethumb).into(imageThumbnail);

		TextView name = convertView.findViewById(R.id.name_episode);
		// Stored names encode an apostrophe as "{}", so "Tom{}s Trip" is shown as "Tom's Trip".
		name.setText(child.get("name").trim().replace("{}","'"));

		TextView languageView = convertView.findViewById(R.id.language);
		languageView.setText(JsonLocalization.getInstance().textForKey(
				language, language));// show Language
		// The sku and language live in view tags and are rebound on every call, so a recycled row
		// reports the child it currently shows, not the one it was first built for.
		imageThumbnail.setTag(R.string.tag_sku, child.get("sku"));
		imageThumbnail.setTag(R.string.tag_lang, language);
		imageThumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> data = new HashMap<>();
				data.put("event", "watch");
				data.put("sku", v.getTag(R.string.tag_sku).toString());
				data.put("language", v.getTag(R.string.tag_lang).toString());
				data.put("action", "watchurlandroid");
				mListener.eventAdapter(data, v);
			}
		});
		// The delete payload has the same shape as the watch payload; only its event and action
		// values differ.
		ImageButton btDelete = (ImageButton) convertView
				.findViewById(R.id.btDelete);
		btDelete.setTag(R.string.tag_sku, child.get("sku"));
		btDelete.setTag(R.string.tag_lang, language);
		btDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> data = new HashMap<>();
				data.put("event", "downloadeddelete");
				data.put("sku", v.getTag(R.string.tag_sku).toString());
				data.put("language", v.getTag(R.string.tag_lang).toString());
				data.put("action", "downloadeddelete");
				mListener.eventAdapter(data, v);
			}
		});

		// The watch button sends the same payload as the thumbnail click above.
		ImageButton butwatch = (ImageButton) convertView
				.findViewById(R.id.btwatch);
		butwatch.setTag(R.string.tag_sku, child.get("sku"));
		butwatch.setTag(R.string.tag_lang, language);
		butwatch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> data = new HashMap<>();
				data.put("event", "watch");
				data.put("sku", v.getTag(R.string.tag_sku).toString());
				data.put("language", v.getTag(R.string.tag_lang).toString());
				data.put("action", "watchurlandroid");
				mListener.eventAdapter(data, v);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DownloadBrands group = brandList.get(groupPosition);
		return group.getProductList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return brandList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return brandList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DownloadBrands group = (DownloadBrands) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.group_layout, parent,
					false);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.group_title);
		// Group titles get the same "{}" to apostrophe replacement as child names.
		textView.setText(group.getName().replace("{}","'").trim());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
