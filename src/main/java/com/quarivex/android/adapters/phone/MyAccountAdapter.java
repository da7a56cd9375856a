/*
 * Lists account menu entries, each a map whose "text" is shown and whose "action" is stored as the
 * row view's tag so a click handler can read it from the clicked view. getItem and getItemId read
 * the same list, and getItemId parses the "id" entry.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

	private final List<HashMap<String, String>> listItem;
	private final LayoutInflater mInflater;

	public MyAccountAdapter(List<HashMap<String, String>> list, Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listItem = list;
	}
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		if (listItem != null && position >= 0 && position < getCount()) {
			return listItem.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Gives 0 for an out-of-range position or a missing "id".
		if (listItem != null && position >= 0 && position < getCount() && listItem.get(position).get("id") != null) {
			return QuarivexAPI.parseLong(listItem.get(position).get("id"));
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so the text view is looked up on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myaccount_item, parent, false);
		}
		if (!listItem.isEmpty() && position < listItem.size()) {

			((TextView) convertView.findViewById(R.id.itemText)).setText(listItem.get(position).get("text"));
			// The tag is replaced on each bind, so a recycled row always carries the action of the
			// row it currently shows.
			convertView.setTag(listItem.get(position).get("action"));
		}
		return convertView;
	}
}
