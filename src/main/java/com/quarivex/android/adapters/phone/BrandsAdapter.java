/*
 * Supplies a grid of brand tiles to a list-based view, each tile built from a string map as an
 * image plus an optional indicator badge. getView reuses cells through a ViewHolder tag, loads
 * "brandImage" with Glide, then calls showIndicator. The badge shows only when the map's
 * "indicator_type" is in Brand.indicatorType and the current moment is after "indicator_begin"
 * and, if an end year is given, before "indicator_end"; both dates use the "yyyy-MM-dd" form. The
 * badge image is chosen by name as "icd_" plus the type, and it is pinned to the bottom of the
 * cell for "languages" and to the top for any other type.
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

public class BrandsAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * May be null; getCount, getItem and getItemId then treat the grid as empty.
     */
    private List<HashMap<String, String>> brands;

    public BrandsAdapter(List<HashMap<String, String>> brands, Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = brands;
    }

    @Override
    public int getCount() {
        if (brands != null) {
            return brands.size();
        }
        return 0;
    }

    public void notifyDataChanged(List<HashMap<String, String>> brands) {
        // Holds the caller's list object rather than copying its entries.
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public HashMap<String, String> getItem(int index) {
        if (brands != null && index >= 0 && index < getCount()) {
            return brands.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int index) {
        if (brands != null && index >= 0 && index < getCount()) {
            // The id comes from the map's "brandsId" value; a null list or an out-of-range index
            // gives 0.
            return QuarivexAPI.parseLong(brands.get(index).get("brandsId"));
        }
        return 0;
    }

    private static class ViewHolder {

        private ShapeableImageView imgView;
        private ImageView iconIndicator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_phone, parent, false);
            holder = new ViewHolder();
            holder.imgView = convertView.findViewById(R.id.brandImage);
            holder.iconIndicator = convertView.findViewById(R.id.icon_indicator);
            // Set once when the cell is inflated; FIT_XY stretches each image to the cell's bounds
            // and ignores its aspect ratio.
            holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        Glide.with(mContext)
                .load(brands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.imgView);
        showIndicator(holder.iconIndicator, brands.get(position));
        return convertView;
    }

    // Shows the indicator icon only while today lies between the indicator's begin and end dates
    private void showIndicator(ImageView iconIndicator, HashMap<String, String> map) {
        // These early returns leave the badge's visibility as it was, so a reused cell keeps its
        // previous badge state.
        if (iconIndicator == null || map == null) {
            return;
        }
        String type = map.get("indicator_type");
        // A missing "indicator_type" throws a NullPointerException out of getView, because this
        // check sits outside the try block.
        Objects.requireNonNull(type);
        // Trimmed and lowercased before the membership test, so " Languages " matches "languages".
        type = type.trim().toLowerCase();
        if (Brand.indicatorType.contains(type)) {

            String begin = map.get("indicator_begin");
            Objects.requireNonNull(begin);
            // The first four characters are read as the year; a year of 0 or less means no start
            // date, and the badge is hidden. A string shorter than four characters throws here,
            // outside the try block.
            if (QuarivexAPI.parseInt(begin.substring(0, 4)) > 0) {
                String end = map.get("indicator_end");
                Objects.requireNonNull(end);
                // A positive end year selects a bounded window; otherwise the window is
                // open-ended, starting at the begin date.
                if (QuarivexAPI.parseInt(end.substring(0, 4)) > 0) {

                    Date c = new Date();
                    // Parsed dates fall at local midnight, so the badge appears just after the
                    // begin day starts and is gone from the start of the end day.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {
                        Date dbegin = df.parse(map.get("indicator_begin"));
                        Date dend = df.parse(map.get("indicator_end"));
                        if (c.compareTo(dend) < 0 && c.compareTo(dbegin) > 0
                        ) {
                            iconIndicator.setVisibility(View.VISIBLE);
                            // The cast needs the badge's parent to be a RelativeLayout; a
                            // ClassCastException is caught below, and the badge is then hidden.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                    iconIndicator.getLayoutParams();
                            if (type.equalsIgnoreCase("languages")) {
                                // Passing 0 clears the opposite rule first; otherwise a reused
                                // cell could carry both the top and the bottom rule from an
                                // earlier bind.
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            } else {
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            }
                            iconIndicator.setImageResource(QuarivexAPI.getResId("icd_" + type, R.drawable.class));
                            // Setting the params again makes the changed rules take effect in the
                            // next layout pass.
                            iconIndicator.setLayoutParams(lp);
                        } else {
                            iconIndicator.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A date that cannot be parsed lands here and hides the badge.
                        iconIndicator.setVisibility(View.GONE);
                    }
                } else {
                    // Open-ended window: only the begin date is checked.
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
            // A type not in Brand.indicatorType hides the badge, so reused cells don't show a
            // stale one.
            iconIndicator.setVisibility(View.GONE);
        }
    }
}
