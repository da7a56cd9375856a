/*
 * A ListView adapter for episode search results, built the same way as the stuff-list adapter but
 * with the list_item layout. The language text is prefixed with a localized "Languages" label, and
 * there is no cloud switch. Clicks write "watch" or "download" into the row's map as "event" and
 * pass it to the listener. The download button is hidden only when CommonProvider's download count
 * for the sku equals the number of listed languages.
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

public class EpisodeSearchAdapter extends BaseAdapter {

    /**
     * Held by reference, so notifyDataChanged refills the caller's own list object.
     */
    private final List<HashMap<String, String>> listEpisode;
    private final LayoutInflater mInflater;

    private final ListenerAdapter mListener;

    protected AccountPreferences accountPref;



    public EpisodeSearchAdapter(List<HashMap<String, String>> episodes, Context c ,  ListenerAdapter listener){
        this.mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listEpisode = episodes ;
        this.mListener = listener;

        accountPref = new AccountPreferences(c);

    }



    public void notifyDataChanged( List<HashMap<String, String>> data){
        // Null data keeps the current rows but still redraws.
        if(data!= null) {
            listEpisode.clear();
            listEpisode.addAll(data);
        }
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
        EpisodeSearchAdapter.ViewHolder holder;
        if (v == null ) {
            v = mInflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.imageItem = v.findViewById(R.id.imageItem);
            holder.txtName = v.findViewById(R.id.nameEpisode);
            holder.txtLanguages = v.findViewById(R.id.languages);

            holder.btdownload = v.findViewById(R.id.btdownload);
            holder.btwatch = v.findViewById(R.id.btwatch);

            // Tints are cleared once per inflated row, so the buttons draw their backgrounds
            // without a tint list.
            holder.btdownload.setBackgroundTintList(null);
            holder.btwatch.setBackgroundTintList(null);

            v.setTag(holder);
        }
        else {
            holder = (EpisodeSearchAdapter.ViewHolder)v.getTag();
        }



        // Positions outside the list leave the recycled view showing its previous row.
        if(!listEpisode.isEmpty() && position < listEpisode.size()) {

            Glide.with(v.getContext())
                    .load(listEpisode.get(position).get("smallImage"))
                    .placeholder(R.drawable.offline_episodethumb)
                    .into(holder.imageItem);

            holder.txtName.setText(listEpisode.get(position).get("name").replace("{}","\'"));
            // Example: the label, then ": ", then displayLangs of the raw "languages" value, such
            // as "Languages: " followed by the formatted list.
            String languages = JsonLocalization.getInstance().textForKey("Languages", "Languages") + ": " + JsonLocalization.getInstance().displayLangs(listEpisode.get(position).get("languages"));
            holder.txtLanguages.setText(languages);

            holder.btwatch.setText(JsonLocalization.getInstance().textForKey("Watch","Watch"));
            holder.btdownload.setText(JsonLocalization.getInstance().textForKey("Download", "Download"));

            // Listeners are replaced on every bind and send the list's own map, so the "event" key
            // stays in that entry.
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


            // Hide the download button once every language of the episode is downloaded
            String _languages = listEpisode.get(position).get("languages");
            Objects.requireNonNull(_languages);
            // Splitting on ", " exactly means "en, fr, de" counts 3 languages, while "en,fr"
            // counts 1.
            String[] arr_lang = _languages.split(", ");
            if(arr_lang.length >0) {
                if(CommonProvider.getInstance().countDownload(listEpisode.get(position).get("sku")) == arr_lang.length){
                    holder.btdownload.setVisibility(View.GONE);
                }else{
                    // Set explicitly because a recycled row keeps the previous row's visibility.
                    holder.btdownload.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }

    /**
     * Cached child views for one row, stored as the row view's tag.
     */
    private static class ViewHolder{
        private ShapeableImageView imageItem;
        private TextView txtName;
        private TextView txtLanguages;
        private Button btdownload;
        private Button btwatch;
    }
}
