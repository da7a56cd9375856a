/*
 * Supplies featured brand tiles to a list-based view, each tile an image plus an optional
 * indicator badge taken from a string map. Unlike an adapter that swaps its list, it keeps the one
 * list object it was constructed with and refills that list in place on each update. getView
 * reuses cells through a ViewHolder tag, inflating again if the tag is missing, then loads
 * "brandImage" with Glide and calls showIndicator. showIndicator shows the badge only inside the
 * begin/end date window from the map, pins it to the bottom for "languages" and to the top
 * otherwise, and hides it in every other case.
 */
package com.quarivex.android.adapters.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.utils.QuarivexAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BrandsOnFeaturedAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * notifyDataChanged clears and refills this same object, so it must be a mutable list, and the
     * caller's list passed to the constructor changes along with it.
     */
    private final List<HashMap<String, String>> mBrands;

    public BrandsOnFeaturedAdapter(List<HashMap<String, String>> brands, Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBrands = brands;
        mContext = context;
    }

    public void notifyDataChanged(List<HashMap<String, String>> brands) {
        // A null argument keeps the current rows but still triggers a redraw.
        if (brands != null) {
            // Passing the adapter's own list empties it, because clear runs before addAll copies
            // from it.
            mBrands.clear();
            mBrands.addAll(brands);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mBrands != null) {
            return mBrands.size();
        }
        return 0;
    }

    @Override
    public HashMap<String, String> getItem(int index) {
        if (mBrands != null && index >= 0 && index < getCount()) {
            return mBrands.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int index) {
        if (mBrands != null && index >= 0 && index < getCount()) {
            // The id comes from the map's "brandsId" value; a null list or an out-of-range index
            // gives 0.
            return QuarivexAPI.parseLong(mBrands.get(index).get("brandsId"));
        }
        return 0;
    }

    protected static class ViewHolder {
        public ShapeableImageView imgView;
        public ImageView iconIndicator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_feature, parent, false);
            holder = new ViewHolder();
            holder.imgView = convertView.findViewById(R.id.brandImage);
            holder.iconIndicator = convertView.findViewById(R.id.icon_indicator);
            // FIT_XY is set once at inflation and stretches the image to fill the cell.
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view without a holder is replaced by a freshly inflated one
            if (holder == null) {
                convertView = mInflater.inflate(R.layout.grid_item_feature, parent, false);
                holder = new ViewHolder();
                holder.imgView = convertView.findViewById(R.id.brandImage);
                holder.iconIndicator = convertView.findViewById(R.id.icon_indicator);
                holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            }
        }

        Glide.with(mContext)
                .load(mBrands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.imgView);
        // Runs on every bind so the badge state is recomputed for a reused cell.
        showIndicator(holder.iconIndicator, mBrands.get(position));
        return convertView;
    }

    // Shows the indicator icon only while today lies between the indicator's begin and end dates
    private void showIndicator(ImageView iconIndicator, HashMap<String, String> map) {
        // Returning here leaves the badge's visibility unchanged from the cell's previous bind.
        if (iconIndicator == null || map == null) {
            return;
        }
        String type = map.get("indicator_type");
        // A null "indicator_type" throws out of getView; only the date parsing below is inside a
        // try.
        Objects.requireNonNull(type);
        // Normalised so that case and surrounding spaces don't stop the match against
        // Brand.indicatorType.
        type = type.trim().toLowerCase();
        if (Brand.indicatorType.contains(type)) {
            String begin = map.get("indicator_begin");
            Objects.requireNonNull(begin);
            // The first four characters are taken as the year; 0 or less means no start date and
            // hides the badge. Fewer than four characters throws a StringIndexOutOfBoundsException
            // that nothing here catches.
            if (QuarivexAPI.parseInt(begin.substring(0, 4)) > 0) {
                String end = map.get("indicator_end");
                Objects.requireNonNull(end);
                // A positive end year means the badge needs both bounds; otherwise only the begin
                // bound applies.
                if (QuarivexAPI.parseInt(end.substring(0, 4)) > 0) {
                    Date c = new Date();
                    // Both dates become local midnight, so the begin day counts as inside the
                    // window and the end day as outside it.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {
                        Date dbegin = df.parse(map.get("indicator_begin"));
                        Date dend = df.parse(map.get("indicator_end"));
                        // Both comparisons are strict, so the moment the window opens or closes
                        // counts as outside it.
                        if (c.compareTo(dend) < 0 && c.compareTo(dbegin) > 0
                        ) {
                            iconIndicator.setVisibility(View.VISIBLE);
                            // A parent that is not a RelativeLayout makes this cast throw; the
                            // catch below then hides the badge.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                    iconIndicator.getLayoutParams();
                            if (type.equalsIgnoreCase("languages")) {
                                // Clearing the opposite rule before adding the new one stops a
                                // reused cell from ending up with both top and bottom alignment.
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            } else {
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            }
                            // The drawable is looked up by the name "icd_" plus the normalised
                            // type.
                            iconIndicator.setImageResource(QuarivexAPI.getResId("icd_" + type, R.drawable.class));
                            // Reapplying the params makes the edited rules take effect on the next
                            // layout pass.
                            iconIndicator.setLayoutParams(lp);
                        } else {
                            iconIndicator.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any parse failure or cast failure hides the badge instead of letting the
                        // exception reach getView.
                        iconIndicator.setVisibility(View.GONE);
                    }
                } else {
                    // No end date: the badge shows from the begin date onward with no cutoff.
                    Date c = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {
                        Date dbegin = df.parse(map.get("indicator_begin"));
                        if (c.compareTo(dbegin) > 0) {
                            iconIndicator.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconIndicator.getLayoutParams();
                            if (type.equalsIgnoreCase("languages")) {
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            } else {
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            }
                            iconIndicator.setImageResource(QuarivexAPI.getResId("icd_" + type, R.drawable.class));
                            iconIndicator.setLayoutParams(lp);
                        } else {
                            iconIndicator.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        iconIndicator.setVisibility(View.GONE);
                    }
                }

            } else {
                // A begin year of 0 or less hides the badge.
                iconIndicator.setVisibility(View.GONE);
            }
        } else {
            // A type not in Brand.indicatorType hides the badge.
            iconIndicator.setVisibility(View.GONE);
        }
    }
}
