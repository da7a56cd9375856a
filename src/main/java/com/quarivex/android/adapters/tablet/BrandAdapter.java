/*
 * Feeds a grid of brand cover images from a list of string maps, loading each "brandImage" URL
 * with Glide and adding an optional indicator badge. notifyDataChanged swaps in a new list, and
 * getCount, getItem and getItemId treat a null list as empty and out-of-range positions as absent.
 * getView reuses row views through a holder kept in the view tag. showIndicator then uses the
 * map's "indicator_type", "indicator_begin" and "indicator_end" to decide whether the badge shows,
 * which drawable it uses and whether it sits at the top or the bottom.
 */
package com.quarivex.android.adapters.tablet;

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

public class BrandAdapter extends BaseAdapter {
    private final LayoutInflater        mInflater;
    /**
     * The caller's list is kept by reference, so changes to it should be followed by
     * notifyDataChanged or notifyDataSetChanged.
     */
    private List<HashMap<String, String>> brands;

    public BrandAdapter(List<HashMap<String, String>> brands , Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = brands;
    }

    public void notifyDataChanged(List<HashMap<String, String>> brands ){
        this.brands = brands;
        notifyDataSetChanged();
    }

    public int getCount() {
        if(brands!=null)
            return brands.size();
        else
            return 0;
    }

    public HashMap<String,String> getItem(int position) {
        if(brands!=null && position >= 0 && position < getCount())
            return brands.get(position);
        else
            return null;
    }

    public long getItemId(int position) {
        if(brands!=null && position >= 0 && position < getCount())
            return QuarivexAPI.parseLong(brands.get(position).get("brandsId"));
        else
            return 0L;
    }

    protected static class BrandViewHolder {
        public ShapeableImageView imgView;
        public ImageView iconIndicator;
    }

    public View getView(final int position, View convertView2, ViewGroup parent) {
        BrandViewHolder holder;
        // A new view gets a fresh holder, and a recycled view reuses the holder stored in its tag.
        if (convertView2 == null){
            convertView2 = mInflater.inflate(R.layout.grid_item , parent , false);
            holder = new BrandViewHolder();
            holder.imgView = convertView2.findViewById(R.id.brandImage);
            holder.iconIndicator = convertView2.findViewById(R.id.icon_indicator);
            holder.imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView2.setTag(holder);
        }else{
            holder = (BrandViewHolder)convertView2.getTag();
            // A recycled view with no holder tag is replaced by a newly inflated one, so both
            // image views below are always found.
            if(holder == null){
                convertView2 = mInflater.inflate(R.layout.grid_item , parent , false);
                holder = new BrandViewHolder();
                holder.imgView = convertView2.findViewById(R.id.brandImage);
                holder.iconIndicator = convertView2.findViewById(R.id.icon_indicator);
                holder.imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView2.setTag(holder);
            }
        }
        // The placeholder shows until the brand image has loaded.
        Glide.with(parent.getContext())
                .load(brands.get(position).get("brandImage"))
                .placeholder(R.drawable.offline_mode_295x366)
                .into(holder.imgView);
        this.showIndicator(holder.iconIndicator, brands.get(position));

        return convertView2;
    }

    // Shows the indicator icon only while the current date lies within the indicator's date range.
    private void showIndicator(ImageView img, HashMap<String, String> brand) {
        // Once a brand is present, its keys are required: requireNonNull throws if
        // "indicator_type" is missing, if "indicator_begin" is missing for a known type, or if
        // "indicator_end" is missing when the begin year is positive.
        if (img != null && brand != null){
            String indicatorType = brand.get("indicator_type");
            Objects.requireNonNull(indicatorType);
            // The type is normalised before the lookup and before the drawable name is built, so "
            // Languages " becomes "languages" and selects "icd_languages".
            indicatorType = indicatorType.trim().toLowerCase();
            if (!Brand.indicatorType.contains(indicatorType)){
                img.setVisibility(View.GONE);
            }
            else{
                String bgin = brand.get("indicator_begin");
                Objects.requireNonNull(bgin);
                // The first four characters are read as a year. A year of 0 or less means there is
                // no begin date, and the badge stays hidden.
                if (QuarivexAPI.parseInt(bgin.substring(0, 4)) > 0){
                    String endt = brand.get("indicator_end");
                    Objects.requireNonNull(endt);
                    // With a positive end year, the badge needs the current time to fall within
                    // both bounds. Otherwise the range is treated as open-ended, and only the
                    // begin date is checked.
                    if (QuarivexAPI.parseInt(endt.substring(0, 4)) > 0){

                        Date date = new Date();
                        // Each parsed value is midnight of that day in the default time zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        try{
                            String bgin1 = brand.get("indicator_begin");
                            Objects.requireNonNull(bgin1);
                            Date inicio = dateFormat.parse(bgin1);
                            String end = brand.get("indicator_end");
                            Objects.requireNonNull(end);
                            Date fim = dateFormat.parse(end);

                            // Both comparisons are strict and are made against midnight. The badge
                            // shows from just after midnight on the begin day and hides from
                            // midnight at the start of the end day, so the end day itself is
                            // excluded.
                            if (date.compareTo(fim) < 0 && date.compareTo(inicio) > 0){
                                img.setVisibility(View.VISIBLE);
                                // The cast requires the badge's parent in grid_item to be a
                                // RelativeLayout.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                                if (indicatorType.equalsIgnoreCase("languages")){
                                    // Passing 0 removes the opposite alignment rule. A recycled
                                    // view keeps its old params, so without this step the badge
                                    // could carry both top and bottom rules.
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                }else{
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                }
                                // The drawable is looked up by name: "icd_" plus the normalised
                                // type.
                                img.setImageResource(QuarivexAPI.getResId("icd_" + indicatorType, R.drawable.class));
                                img.setLayoutParams(params);

                            }
                            else{
                                img.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception err){
                            img.setVisibility(View.GONE);
                        }


                    }
                    else{

                        Date date = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        try{
                            String bg = brand.get("indicator_begin");
                            Objects.requireNonNull(bg);
                            Date inicio = dateFormat.parse(bg);

                            // In the open-ended case, the badge is visible from just after
                            // midnight on the begin day onward.
                            if (date.compareTo(inicio) > 0){
                                img.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                                if (indicatorType.equalsIgnoreCase("languages")){
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                }else{
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                }
                                img.setImageResource(QuarivexAPI.getResId("icd_" + indicatorType, R.drawable.class));
                                img.setLayoutParams(params);
                            }
                            else{
                                img.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception err){
                            img.setVisibility(View.GONE);
                        }
                    }
                }else{
                    img.setVisibility(View.GONE);
                }
            }
        }
    }

}
