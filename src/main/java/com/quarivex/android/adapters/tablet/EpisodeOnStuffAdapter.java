/*
 * A ListView adapter over a caller-supplied episode list, with row views reused through an
 * EpStuffViewHolder stored as the view's tag. Each row shows a thumbnail, the name, localized
 * button labels and the episode's languages. A click writes "watch" or "download" into the row's
 * map as "event" and hands that map to the listener. isCloud controls the download button: false
 * hides it, and true shows it unless CommonProvider's download count for the sku equals the number
 * of listed languages.
 */
package com.quarivex.android.adapters.tablet;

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
import java.util.Objects;

public class EpisodeOnStuffAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Held by reference, so notifyDataChanged refills the caller's own list object.
     */
    private final List<HashMap<String, String>> listEpisode;
    private final ListenerAdapter mListener;

    protected AccountPreferences accountPref;
    protected boolean isCloud;

    public EpisodeOnStuffAdapter(List<HashMap<String, String>> listEpisode, Context c,  ListenerAdapter listener){
        this.mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listEpisode = listEpisode;
        this.mListener = listener;


        accountPref = new AccountPreferences(c);
        // Starts true, so the download button follows the count rule until setIsCloud(false) is
        // called.
        isCloud = true;
    }
    public void setIsCloud(boolean _isCloud){
        isCloud = _isCloud;
    }

    /**
     * Copies into the existing list instead of replacing it. If data is that same list, clear
     * empties it before addAll copies anything, and null data throws from addAll.
     */
    public void notifyDataChanged( List<HashMap<String, String>> data){
        listEpisode.clear();
        listEpisode.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listEpisode != null ? listEpisode.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Negative or out-of-range positions return null instead of throwing.
        return listEpisode != null && position >= 0 && position < getCount() ? listEpisode.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is parsed from "entityid". A missing key or an out-of-range position gives 0.
        return listEpisode != null && position>=0 && position < getCount() && listEpisode.get(position).get("entityid")!=null ? QuarivexAPI.parseLong(listEpisode.get(position).get("entityid")) : 0;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        EpStuffViewHolder holder;
        // Inflates and caches child views on first use; a recycled view brings its holder back
        // through the tag.
        if (v == null ) {
            v = mInflater.inflate(R.layout.stufflist_item, parent, false);
            holder = new EpStuffViewHolder();
            holder.txtEpName = v.findViewById(R.id.nameEpisode);
            holder.txtEpLanguages = v.findViewById(R.id.languages);
            holder.btdownload = v.findViewById(R.id.btdownload);
            holder.btwatch = v.findViewById(R.id.btwatch);
            holder.imageItem = v.findViewById(R.id.imageItem);
            v.setTag(holder);
        }
        else {
            holder = (EpStuffViewHolder)v.getTag();
        }

        // Positions outside the list leave the recycled view showing its previous row.
        if(!listEpisode.isEmpty() && position < listEpisode.size()) {

            Glide.with(v.getContext())
                    .load(listEpisode.get(position).get("smallImage"))
                    .placeholder(R.drawable.offline_episodethumb)
                    .into(holder.imageItem);

            holder.txtEpName.setText(listEpisode.get(position).get("name").replace("{}","\'"));
            holder.btwatch.setText(JsonLocalization.getInstance().textForKey("Watch","Watch"));
            holder.btdownload.setText(JsonLocalization.getInstance().textForKey("Download", "Download"));
            holder.txtEpLanguages.setText(JsonLocalization.getInstance().displayLangs(listEpisode.get(position).get("languages")));

            // Listeners are replaced on every bind, so a recycled view always reports the position
            // it was last bound to.
            holder.btdownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Visibility is set in every branch because a recycled view keeps the previous row's
            // setting.
            if(!isCloud){
                holder.btdownload.setVisibility(View.GONE);
            }else{

                // Hide the download button once every language of the episode is downloaded
                String languages = listEpisode.get(position).get("languages");
                Objects.requireNonNull(languages);
                // Splitting on ", " always yields at least one element, so "en, fr" counts 2
                // languages and an empty string counts 1. The button hides only when countDownload
                // returns exactly that count.
                String[] arr_lang = languages.split(", ");
                if(arr_lang.length >0) {
                    if (CommonProvider.getInstance().countDownload(listEpisode.get(position).get("sku")) == arr_lang.length) {
                        holder.btdownload.setVisibility(View.GONE);
                    }else{
                        holder.btdownload.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        return v;
    }

    /**
     * Cached child views for one row, stored as the row view's tag.
     */
    protected static class EpStuffViewHolder{
        protected TextView txtEpName;
        protected TextView txtEpLanguages;
        protected Button btdownload;
        protected Button btwatch;
        protected ShapeableImageView imageItem;
    }

}
