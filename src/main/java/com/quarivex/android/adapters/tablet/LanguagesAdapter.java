/*
 * Displays a list of language names as tappable RecyclerView rows, tagging each row with its name
 * and giving every row the same click listener. A row gets the selected background when it equals
 * the current selection or appears as a substring of the preferred-languages string, and the plain
 * background otherwise. refresh sets one selection, clears the preferred string and redraws.
 * setPreferredLangs changes the selection rule without redrawing, so callers must notify the
 * adapter before rows change.
 */
package com.quarivex.android.adapters.tablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LangViewHolder> {
    private final int total;
    private String langSelected;
    private final List<String> mList;
    private final View.OnClickListener mClickListener;
    private String preferredLangs;

    public LanguagesAdapter(final List<String> list, final View.OnClickListener clickListener,
                            final String langSelected) {
        this.mList = list;
        // The count is taken once from the constructor's list, so getItemCount reports this size
        // even if that list's length changes later.
        total = list.size();
        this.mClickListener = clickListener;
        this.langSelected = langSelected;
        preferredLangs = "";
    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.language_item, parent, false);
        LangViewHolder langViewHolder = new LangViewHolder(view);
        return langViewHolder;
    }

    @Override
    public void onBindViewHolder(LangViewHolder holder, int position) {
        // The tag carries the language name so the shared click listener can tell which row was
        // tapped.
        holder.lang.setTag(mList.get(position));
        holder.lang.setOnClickListener(mClickListener);
        holder.nameLang.setText(mList.get(position));
        // contains is a substring test on the whole preferred string, so with preferredLangs
        // "en,fr" the row "fr" is highlighted as well as the selected row.
        if (langSelected.equals(mList.get(position)) || preferredLangs.contains(mList.get(position))) {
            holder.lang.setBackgroundResource(QuarivexAPI.getResId("lang_background_selected", R.drawable.class));
        } else {
            holder.lang.setBackgroundResource(QuarivexAPI.getResId("lang_background", R.drawable.class));
        }
    }

    @Override
    public int getItemCount() {
        return total;
    }

    protected static class LangViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout lang;
        private final TextView nameLang;

        public LangViewHolder(View itemView) {
            super(itemView);
            lang = (LinearLayout) itemView.findViewById(R.id.buttonLayout);
            nameLang = (TextView) itemView.findViewById(R.id.name_lang);
        }
    }

    public void setPreferredLangs(String preferredLangs) {
        this.preferredLangs = preferredLangs;
        // Example: "" or "en" (length 2) resets the selection to "All", while "en,fr" clears it
        // and leaves highlighting to the substring match alone.
        if (preferredLangs.isEmpty() || this.preferredLangs.length() <= 3) {
            langSelected = "All";
        } else {
            langSelected = "";
        }
    }

    public void refresh(String currentLang) {
        this.langSelected = currentLang;
        this.preferredLangs = "";
        this.notifyDataSetChanged();
    }

    public int position() {
        // Returns -1 when langSelected is not in the list, for instance after setPreferredLangs
        // has set it to the empty string.
        return mList.indexOf(langSelected);
    }
}
