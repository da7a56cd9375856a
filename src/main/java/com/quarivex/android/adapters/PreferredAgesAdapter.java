/*
 * Binds a list of age-group maps to checkboxes and keeps the user's selection as a list of AgeId
 * strings, where "0" stands for every group. setPreferredAges loads a comma-separated selection,
 * the shared checkbox listener edits it as rows are toggled, and getPreferredAges turns it back
 * into a comma-separated string. Each row's checkbox carries its AgeId as its tag, which is how
 * the listener knows which entry changed.
 */
package com.quarivex.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PreferredAgesAdapter extends BaseAdapter {
    private final List<HashMap<String, String>> listAges;
    private final LayoutInflater mInflater;
    /**
     * Checking "0" replaces the whole selection with it, and checking any other id drops "0".
     * Unchecking the last id falls back to "0", so a toggle never leaves the list empty. The
     * redraw then syncs every visible box.
     */
    CompoundButton.OnCheckedChangeListener prefItemChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (buttonView.getTag().toString().equals("0")) {
                    listPreferredAges.clear();
                    listPreferredAges.add("0");
                } else {
                    listPreferredAges.remove("0");
                    if (!listPreferredAges.contains(buttonView.getTag().toString()))
                        listPreferredAges.add(buttonView.getTag().toString());
                }
            } else {
                listPreferredAges.remove(buttonView.getTag().toString());
                if (listPreferredAges.size() == 0)
                    listPreferredAges.add("0");
            }
            notifyDataSetChanged();
        }
    };
    private List<String> listPreferredAges;

    public PreferredAgesAdapter(List<HashMap<String, String>> list, Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listAges = list;
        listPreferredAges = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        if (listAges != null) {
            return listAges.size();
        } else return 0;
    }

    /**
     * Replaces the contents in place; listAges is the same list object given to the constructor,
     * so the caller's list changes as well.
     */
    public void notifyDataChanged(List<HashMap<String, String>> list) {
        listAges.clear();
        listAges.addAll(list);
        notifyDataSetChanged();
    }

    public void setPreferredAges(String preferredAges, boolean loadAgain) {
        if (preferredAges == null || preferredAges.isEmpty()) {
            preferredAges = "0";
        }
        // Example: "3,5" becomes ["3","5"], and null or empty becomes ["0"]. The string is split
        // as is, so any spaces stay part of the ids.
        listPreferredAges = new ArrayList<String>(Arrays.asList(preferredAges.split(",")));
        if (loadAgain) {
            notifyDataSetChanged();
        }
    }

    public String getPreferredAges() {
        // Deduplicates through a HashSet, so the joined order follows the set, not the order of
        // selection. It also strips "0" from the live selection list itself.
        String result = "0";
        if (listPreferredAges.size() > 0) {
            HashSet<String> hashSet = new HashSet<String>(listPreferredAges);
            listPreferredAges.clear();
            listPreferredAges.addAll(hashSet);
            listPreferredAges.remove("0");

            // Returns "0" when nothing or too many are chosen. With 6 age rows, up to 4 selected
            // ids are joined, while 5 or more give "0".
            if (listPreferredAges.size() > 0 && listPreferredAges.size() < listAges.size() - 1) {
                result = TextUtils.join(",", listPreferredAges);
            }
        }
        return result;
    }

    @Override
    public HashMap<String, String> getItem(int i) {
        if (listAges != null && i >= 0 && i < getCount()) {
            return listAges.get(i);
        } else return null;
    }

    @Override
    public long getItemId(int i) {
        if (listAges != null && i >= 0 && i < getCount()) {
            // The row id comes from the "id" entry, not from AgeId.
            return QuarivexAPI.parseLong(listAges.get(i).get("id"));
        } else return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AgeViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.preferred_item, parent, false);
            holder = new AgeViewHolder();
            holder.gvItem = (MaterialCheckBox) view.findViewById(R.id.gvitem);
            view.setTag(holder);
        } else {
            holder = (AgeViewHolder) view.getTag();
        }
        // One listener serves every row and reads the id from the checkbox tag, so a recycled
        // checkbox reports whichever row it now shows.
        holder.gvItem.setOnCheckedChangeListener(prefItemChange);
        holder.gvItem.setText(listAges.get(position).get("name"));
        holder.gvItem.setTag(listAges.get(position).get("AgeId"));
        holder.gvItem.setChecked(listPreferredAges.contains(listAges.get(position).get("AgeId")));
        return view;
    }

    /**
     * Caches the checkbox so recycled rows skip the lookup.
     */
    private static class AgeViewHolder {
        private MaterialCheckBox gvItem;
    }
}
