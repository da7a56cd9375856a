/*
 * Shows downloaded episodes grouped by brand in an expandable list. Each DownloadBrands is a
 * group, and its product list supplies the child rows as string maps. Group rows show the brand
 * name, and child rows show a thumbnail, the episode name and a localized language label, plus
 * delete and watch controls. Each click builds a fresh map with "event", "sku", "language" and
 * "action" and hands it, with the tapped view, to the ListenerAdapter.
 */
package com.quarivex.android.adapters.tablet;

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
import java.util.Objects;

public class DownloadExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Held by reference; group and child positions index directly into this list and into each
     * group's product list.
     */
    private final ArrayList<DownloadBrands> brandList;
    private final ListenerAdapter mListener;

    public DownloadExpandableListAdapter(Context mContext, ListenerAdapter mListener, ArrayList<DownloadBrands> brandList) {
        this.brandList = brandList;
        this.mContext = mContext;
        this.mListener = mListener;
    }


    public Object getChild(int groupPosition, int childPosition) {
        return brandList.get(groupPosition).getProductList().get(childPosition);
    }

    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent2) {
        // The cast checks only that the child is a HashMap; its String key and value types are not
        // checked.
        HashMap<String, String> child = (HashMap<String, String>) getChild(groupPosition,
                childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.child_layout, parent2, false);
        }
        String language = child.get("language");
        // "language" and "name" are required keys, and requireNonNull throws if either one is
        // missing.
        Objects.requireNonNull(language);
        language = language.trim();
        ShapeableImageView imageItem = convertView.findViewById(R.id.imageItem);
        Glide.with(mContext)
                .load(child.get("thumbnail"))
                .placeholder(R.drawable.offline_episodethumb)
                .into(imageItem);

        TextView t2=convertView.findViewById(R.id.name_episode);
        String name = child.get("name");
        Objects.requireNonNull(name);
        name = name.trim();
        // In stored names "{}" marks an apostrophe, so "Bob{}s Day" shows as "Bob's Day".
        t2.setText(name.replace("{}", "'"));

        TextView Tnum=convertView.findViewById(R.id.language);
        // The lookup uses the trimmed code, so spaces around it in the data do not change the
        // result.
        Tnum.setText(JsonLocalization.getInstance().textForKey(language, language));

        ImageButton btDelete=convertView.findViewById(R.id.btDelete);
        // Tags are keyed by string resource ids so one view can hold both values. The click
        // handlers read them back with toString, so "sku" must be present or the click throws.
        btDelete.setTag(R.string.tag_sku,child.get("sku"));
        btDelete.setTag(R.string.tag_lang,language);
        // Each bind replaces the listener, and the values are read from tags at click time, so a
        // recycled row acts on the episode it currently shows.
        btDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> delete = new HashMap<>();
                delete.put("event", "downloadeddelete");
                delete.put("sku", v.getTag(R.string.tag_sku).toString());
                delete.put("language", v.getTag(R.string.tag_lang).toString());
                // For deletes, "event" and "action" carry the same value; for watching they differ
                // ("watch" and "watchurlandroid").
                delete.put("action","downloadeddelete");
                mListener.eventAdapter(delete, v);
            }
        });

        imageItem.setTag(R.string.tag_sku,child.get("sku"));
        imageItem.setTag(R.string.tag_lang,language);
        // Tapping the thumbnail sends the same watch request as the watch button below.
        imageItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> watch = new HashMap<>();
                watch.put("event", "watch");
                watch.put("sku", v.getTag(R.string.tag_sku).toString());
                watch.put("language", v.getTag(R.string.tag_lang).toString());
                watch.put("action","watchurlandroid");
                mListener.eventAdapter(watch, v);

            }
        });
        ImageButton btwatch=convertView.findViewById(R.id.btwatch);
        btwatch.setTag(R.string.tag_sku,child.get("sku"));
        btwatch.setTag(R.string.tag_lang,language);
        btwatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> watch = new HashMap<>();
                watch.put("event", "watch");
                watch.put("sku", v.getTag(R.string.tag_sku).toString());
                watch.put("language", v.getTag(R.string.tag_lang).toString());
                watch.put("action","watchurlandroid");
                mListener.eventAdapter(watch, v);
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return brandList.get(groupPosition).getProductList().size();
    }

    public Object getGroup(int groupPosition) {
        return brandList.get(groupPosition);
    }

    public int getGroupCount() {
        return brandList.size();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent2) {
        DownloadBrands group = (DownloadBrands) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_layout, parent2, false);
        }

        TextView tv = convertView.findViewById(R.id.group_title);
        String n = group.getName();
        // getName must return non-null, because the name is trimmed before the apostrophe
        // substitution.
        n = n.trim();

        tv.setText(n.replace("{}", "'"));
        return convertView;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, consistent with hasStableIds returning false, so an item's id
        // can change when the list changes.
        return childPosition;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
