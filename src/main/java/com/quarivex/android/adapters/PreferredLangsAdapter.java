/*
 * Binds a list of language maps to checkboxes and keeps the user's selection as a list of language
 * display names, where "All" stands for every language. setPreferredLangs loads a comma-separated
 * selection, the shared checkbox listener edits it as rows are toggled, and getPreferredLangs
 * turns it back into a comma-separated string. Rows are matched to the selection by their "name"
 * text, so the stored names must match the displayed ones exactly.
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

public class PreferredLangsAdapter extends BaseAdapter {
    private final List<HashMap<String, String>> listLangs;
    private final LayoutInflater mInflater;
    /**
     * Identifies the language by the checkbox text, so selection entries are display names.
     * Checking "All" clears the others, and checking any other name drops "All". Unchecking the
     * last name restores "All", so a toggle never leaves the list empty.
     */
    CompoundButton.OnCheckedChangeListener prefItemChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (buttonView.getText().toString().equals("All")) {
                    listPreferredLangs.clear();
                    listPreferredLangs.add("All");
                } else {
                    listPreferredLangs.remove("All");
                    if (!listPreferredLangs.contains(buttonView.getText().toString()))
                        listPreferredLangs.add(buttonView.getText().toString());
                }
            } else {
                listPreferredLangs.remove(buttonView.getText().toString());
                if (listPreferredLangs.size() == 0)
                    listPreferredLangs.add("All");
            }
            notifyDataSetChanged();
        }
    };
    private List<String> listPreferredLangs;

    public PreferredLangsAdapter(List<HashMap<String, String>> list, Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listLangs = list;
        listPreferredLangs = new ArrayList<String>();
    }


    public void setPreferredLangs(String preferredLangs, boolean loadAgain) {
        if (preferredLangs == null || preferredLangs.isEmpty()) {
            preferredLangs = "All";
        }
        // Example: "English,French" becomes ["English","French"], and null or empty becomes
        // ["All"]. Spaces after commas are kept as part of a name.
        listPreferredLangs = new ArrayList<String>(Arrays.asList(preferredLangs.split(",")));
        if (loadAgain) {
            notifyDataSetChanged();
        }
    }

    public String getPreferredLangs() {
        // Deduplicates through a HashSet, so the joined order follows the set, not the order of
        // selection. It also strips "All" from the live selection list itself.
        String result = "All";
        if (listPreferredLangs.size() > 0) {
            HashSet<String> hashSet = new HashSet<String>(listPreferredLangs);
            listPreferredLangs.clear();
            listPreferredLangs.addAll(hashSet);
            listPreferredLangs.remove("All");

            // Returns "All" when nothing or too many are chosen. With 6 language rows, up to 4
            // selected names are joined, while 5 or more give "All".
            if (listPreferredLangs.size() > 0 && listPreferredLangs.size() < listLangs.size() - 1) {
                result = TextUtils.join(",", listPreferredLangs);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        if (listLangs != null) {
            return listLangs.size();
        } else return 0;
    }

    /**
     * Replaces the contents in place; listLangs is the same list object given to the constructor,
     * so the caller's list changes as well.
     */
    public void notifyDataChanged(List<HashMap<String, String>> list) {
        listLangs.clear();
        listLangs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public HashMap<String, String> getItem(int i) {
        if (listLangs != null && i >= 0 && i < getCount()) {
            return listLangs.get(i);
        } else return null;
    }

    @Override
    public long getItemId(int i) {
        if (listLangs != null && i >= 0 && i < getCount()) {
            // The row id comes from the "id" entry of the map.
            return QuarivexAPI.parseLong(listLangs.get(i).get("id"));
        } else return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LangViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.preferred_item, parent, false);
            holder = new LangViewHolder();
            holder.gvItem = (MaterialCheckBox) view.findViewById(R.id.gvitem);
            view.setTag(holder);
        } else {
            holder = (LangViewHolder) view.getTag();
        }
        // Concatenating with "" turns a missing name into the text "null" rather than passing null
        // to the checkbox.
        String lang_name = "" + listLangs.get(position).get("name");
        holder.gvItem.setText(lang_name);
        // Checked state is matched by name, the same key the listener stores.
        holder.gvItem.setChecked(listPreferredLangs.contains(lang_name));
        holder.gvItem.setOnCheckedChangeListener(prefItemChange);
        return view;
    }

    /**
     * Caches the checkbox so recycled rows skip the lookup.
     */
    private static class LangViewHolder {
        private MaterialCheckBox gvItem;
    }
}
