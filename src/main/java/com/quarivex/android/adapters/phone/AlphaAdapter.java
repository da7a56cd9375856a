/*
 * Supplies a fixed strip of fifteen letter-range labels to a RecyclerView and highlights the one
 * equal to the current selection. Every label's text view carries its own label as a tag and
 * shares the single click listener passed in, so that listener can read which range was tapped.
 * The caller then passes the new selection to refresh, which redraws every row.
 */
package com.quarivex.android.adapters.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.Arrays;
import java.util.List;

public class AlphaAdapter extends RecyclerView.Adapter<AlphaAdapter.AlphaViewHolder>{
    private final List<String> mList = Arrays.asList("All","1-9","A-B","C-D","E-F","G-H","I-J","K-L","M-N","O-P","Q-R","S-T","U-V","W-X","Y-Z");
    /**
     * Fixed at the number of entries in mList; getItemCount returns this rather than mList.size(),
     * so adding or removing a label needs this changed too.
     */
    private final int total = 15;
    private final View.OnClickListener mClickListener;
    private String alphaSelected;
    public AlphaAdapter(View.OnClickListener clickListener,String alphaSelected){
        this.mClickListener = clickListener;
        this.alphaSelected= alphaSelected;
    }

    @NonNull
    @Override
    public AlphaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alpha_item,parent,false);
        return new AlphaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlphaViewHolder holder, int position) {
        // The tag lets the shared listener tell rows apart by calling getTag on the clicked view.
        holder.nameAlpha.setTag(mList.get(position));
        holder.nameAlpha.setText(mList.get(position));
        holder.nameAlpha.setOnClickListener(mClickListener);
        // alphaSelected must be non-null because equals is called on it; the match is exact and
        // case-sensitive, so "a-b" would highlight nothing.
        if(alphaSelected.equals(mList.get(position))){
            holder.parentContent.setBackgroundResource(QuarivexAPI.getResId("alpha_background_selected",R.drawable.class));
        }else{
            // Setting the plain background on every other row also clears a highlight left on a
            // recycled holder.
            holder.parentContent.setBackgroundResource(QuarivexAPI.getResId("alpha_background",R.drawable.class));
        }
    }

    @Override
    public int getItemCount() {
        return total;
    }

    public void refresh(String alphaSelected){
        this.alphaSelected = alphaSelected;
        // Rebinds every row, so the old highlight is cleared and the new one drawn in one pass.
        notifyDataSetChanged();
    }
    public int position(){
        // Returns -1 when the selection matches no label.
        return mList.indexOf(alphaSelected);
    }
   static class AlphaViewHolder extends RecyclerView.ViewHolder{
        private final TextView nameAlpha;
        private final RelativeLayout parentContent;
        public AlphaViewHolder(@NonNull View itemView) {
            super(itemView);
            parentContent = itemView.findViewById(R.id.buttonLayout);
            nameAlpha = itemView.findViewById(R.id.name_alpha);
        }
    }
}
