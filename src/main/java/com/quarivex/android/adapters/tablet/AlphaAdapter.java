/*
 * Shows a fixed row of alphabet-range filter buttons ("All", "1-9", then letter pairs) and
 * highlights the one that matches the current selection. Each button's tag and text are both its
 * label, and every button sends clicks to the listener given by the owner, which can read the
 * label from the tag. The owner then calls refresh with the new label so the highlight moves.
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

import java.util.Arrays;
import java.util.List;

public class AlphaAdapter extends RecyclerView.Adapter<AlphaAdapter.AlphaViewHolder> {

    /**
     * Equals the 15 labels in mList; getItemCount returns this value, so the two must change
     * together.
     */
    private final int total = 15;
    private final View.OnClickListener mClickListener;
    /**
     * onBindViewHolder calls equals on this, so it must be non-null; a label that is not in mList
     * leaves every button unhighlighted.
     */
    private String alphaSelected;
    private final List<String> mList = Arrays.asList("All", "1-9", "A-B", "C-D", "E-F", "G-H",
            "I-J", "K-L", "M-N", "O-P", "Q-R", "S-T", "U-V", "W-X", "Y-Z");

    public AlphaAdapter(View.OnClickListener mClickListener, String alphaSelected){
        this.mClickListener = mClickListener;
        this.alphaSelected = alphaSelected;
    }

    @Override
    public AlphaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alpha_item, parent, false);
        return new AlphaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlphaViewHolder holder, int position) {
        holder.nameAlpha.setTag(mList.get(position));
        holder.nameAlpha.setText(mList.get(position));
        holder.nameAlpha.setOnClickListener(mClickListener);
        if (alphaSelected.equals(mList.get(position))){
            holder.parentContent.setBackgroundResource(QuarivexAPI.getResId("alpha_background_selected", R.drawable.class));
        }
        else{
            holder.parentContent.setBackgroundResource(QuarivexAPI.getResId("alpha_background", R.drawable.class));
        }
    }

    @Override
    public int getItemCount() {
        return total;
    }

    public void refresh(String alphaSelected){
        this.alphaSelected = alphaSelected;
        // Rebinds every row, because both the old and the new selection need a new background.
        notifyDataSetChanged();
    }

    public int position(){
        // Returns -1 when the selection is not one of the labels, for example "A-C".
        return mList.indexOf(alphaSelected);
    }

    static class AlphaViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout    parentContent;
        private final TextView        nameAlpha;

        public AlphaViewHolder(View view) {
            super(view);
            parentContent = view.findViewById(R.id.buttonLayout);
            nameAlpha = view.findViewById(R.id.name_alpha);
        }
    }
}
