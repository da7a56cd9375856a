/*
 * Shows a plain ListView of episodes with their name, thumbnail, localized language list, and
 * Watch and Download buttons. Views are cached in a ViewHolder kept in each row's tag. A click
 * puts an "event" key into the episode's own map and passes the map to the ListenerAdapter. The
 * Download button is hidden when isCloud is false, or when the download count for the episode's
 * sku equals the number of listed languages.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.adapters.ListenerAdapter;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;

public class EpisodeOnStuffAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * This is the caller's list, kept without a copy; notifyDataChanged clears and refills it in
     * place, so the caller sees the same contents.
     */
    private final List<HashMap<String, String>> listEpisode;
    private final ListenerAdapter mListener;
    protected AccountPreferences accountPref;
    /**
     * This starts true; setting it false hides Download on every row at the next bind.
     */
    protected boolean isCloud;

    public EpisodeOnStuffAdapter(List<HashMap<String, String>> list, Context context, ListenerAdapter aListener) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listEpisode = list;
        mListener = aListener;
        accountPref = new AccountPreferences(context);
        isCloud = true;
    }

    public void setIsCloud(boolean value) {
        isCloud = value;
    }

    public void notifyDataChanged(List<HashMap<String, String>> list) {
        listEpisode.clear();
        listEpisode.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so nothing is drawn.
        return listEpisode != null ? listEpisode.size() : 0;
    }

    public Object getItem(int position) {
        if (listEpisode != null && position >= 0 && position < getCount()) {
            return listEpisode.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        // The id is the parsed "entityid" value; a position outside the list or a missing entityid
        // gives 0.
        if (listEpisode != null && position >= 0 && position < getCount() && listEpisode.get(position).get("entityid") != null) {
            return QuarivexAPI.parseLong(listEpisode.get(position).get("entityid"));
        }
        return 0;
    }

    private static class ViewHolder {
        protected TextView txtEpName;
        protected TextView txtEpLanguages;
        protected Button btdownload;
        protected Button btwatch;
        protected ShapeableImageView imageItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;

        // A new row is inflated and its views are cached only once; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.stufflist_item_device, parent, false);
            holder = new ViewHolder();
            holder.txtEpName = view.findViewById(R.id.nameEpisode);
            holder.txtEpLanguages = view
                    .findViewById(R.id.languages);
            holder.btdownload = view
                    .findViewById(R.id.btdownload);
            holder.btwatch = view.findViewById(R.id.btwatch);
            holder.imageItem = view
                    .findViewById(R.id.imageItem);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // If the list is empty or the position is past its end, the row is returned without
        // rebinding and keeps whatever it showed before.
        if (!listEpisode.isEmpty()) {
            if (position < listEpisode.size()) {
                Glide.with(view.getContext()).load(listEpisode.get(position).get("smallImage")).placeholder(R.drawable.offline_episodethumb).into(holder.imageItem);
                holder.txtEpName.setText(listEpisode.get(position).get("name").replace("{}","'"));
                // The button labels go through the localization lookup, with the English word used
                // both as the key and as the second argument.
                holder.btwatch.setText(JsonLocalization.getInstance()
                        .textForKey("Watch", "Watch"));
                holder.btdownload.setText(JsonLocalization.getInstance()
                        .textForKey("Download", "Download"));
                // The raw "languages" value is turned into display text by displayLangs.
                holder.txtEpLanguages.setText(JsonLocalization.getInstance()
                        .displayLangs(listEpisode.get(position).get("languages")));
                holder.btdownload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The handler uses the position from bind time and writes the event into
                        // the stored map itself.
                        HashMap<String, String> data = listEpisode.get(position);
                        data.put("event", "download");
                        mListener.eventAdapter(data, v);
                    }
                });
                holder.imageItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> data = listEpisode.get(position);
                        data.put("event", "watch");
                        mListener.eventAdapter(data, v);
                    }
                });
                holder.btwatch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> data = listEpisode.get(position);
                        data.put("event", "watch");
                        mListener.eventAdapter(data, v);
                    }
                });
                if (!isCloud) {
                    holder.btdownload.setVisibility(View.GONE);
                }else {
                    // Hide the download button once every language is downloaded
                    String[] listLanguage = listEpisode.get(position).get("languages").split(", ");
                    // For example, "English, French" splits on ", " into 2 entries, so the button
                    // hides when countDownload for the sku returns 2 and shows when it returns 1.
                    if (listLanguage.length > 0 && CommonProvider.getInstance().countDownload(listEpisode.get(position).get("sku")) == listLanguage.length){
                        holder.btdownload.setVisibility(View.GONE);
                   }else{
                        // Visibility is set back explicitly because a recycled row may still be
                        // GONE from the episode it showed before.
                        holder.btdownload.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return view;
    }
}
