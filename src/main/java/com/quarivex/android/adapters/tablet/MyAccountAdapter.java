package com.quarivex.android.adapters.tablet;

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

/**
 * Each row is a map read through the keys "text", "action" and "id".
 */
public class MyAccountAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<HashMap<String, String>> listItem;

    public MyAccountAdapter(final List<HashMap<String, String>> list, final Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItem = list;
    }

    /**
     * The number of items is the size of the item list.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return listItem.size();
    }

    /**
     * Returns the item map at the given position, or null if out of range.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        if ((listItem != null) && (position >= 0) && (position < getCount())) {
            return listItem.get(position);
        }
        return null;
    }

    /**
     * Uses the item's "id" value as its id, or 0 if it has none.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Out-of-range positions, a missing list or a row without "id" all give 0.
        if ((listItem != null) && (position >= 0) && (position < getCount())) {
            if (listItem.get(position).get("id") != null) {
                return QuarivexAPI.parseLong(listItem.get(position).get("id"));
            }
        }
        return 0;
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only inflate a new View when there is none to reuse.
        if (view == null) {
            view = mInflater.inflate(R.layout.myaccount_item, parent, false);
        }

        // For a position past the list end, the view is returned without setting its text or tag.
        if (!listItem.isEmpty() && position < listItem.size()) {
            ((TextView) view.findViewById(R.id.itemText)).setText(listItem.get(position).get("text"));
            // The row's "action" value is kept on the view's tag so it can be read back from the
            // view itself.
            view.setTag(listItem.get(position).get("action"));
        }

        return view;
    }
}
