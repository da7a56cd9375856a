/*
 * Binds one phone download-list row: it looks up the row's views once, then fills the title,
 * localized language, thumbnail, progress bar and pause/resume button from a string map that
 * describes the download. Progress comes from the map when it is usable, otherwise from a ".txt"
 * side file read through StorageUtils.readFileAsString. The single-argument setData sets the
 * button tag and the four-argument one reads it, so the former must run first for a row.
 */
package com.quarivex.android.downloadvideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarivex.android.R;
import com.quarivex.android.utils.JsonLocalization;

import java.util.HashMap;
import java.util.Objects;

public class ViewHolderPhone {
    /**
     * These short keys "0" to "3" share the map with the "file", "name", "language" and
     * "thumbnail" entries.
     */
    public static final String KEY_URL = "0";
    public static final String KEY_SPEED = "1";
    public static final String KEY_PROGRESS = "2";
    public static final String KEY_IS_PAUSED = "3";
    public  ShapeableImageView imageItem;
    public  TextView queuedname;
    public TextView language;
    public  ProgressBar progressbarqued;
    public  ImageButton btPause_Resume;
    public  ImageButton btCancel;
    private boolean hasInited = false;
    private Context mContext;
    public ViewHolderPhone(View rootView, Context cont) {
        if (rootView != null) {
            imageItem = rootView.findViewById(R.id.imageItem);
            queuedname = rootView.findViewById(R.id.queuedname);
            language= rootView.findViewById(R.id.language);
            progressbarqued = rootView.findViewById(R.id.progressbarqued);
            btPause_Resume =  rootView.findViewById(R.id.btPause_Resume);
            btCancel = rootView.findViewById(R.id.btCancel);
            // Every setData does nothing unless a root view was given here.
            hasInited =true;
            mContext =  cont;
        }
    }

    public static HashMap<String, String> getItemDataMap(HashMap<String, String> item, String speed, String progress, String isPaused){

        if(item!=null) {
            // Mutates and returns the caller's own map; KEY_URL mirrors the "file" entry.
            item.put(KEY_URL, item.get("file"));
            item.put(KEY_SPEED, speed);
            item.put(KEY_PROGRESS, progress);
            item.put(KEY_IS_PAUSED, isPaused);
        }

        return item;
    }

    public void setData(HashMap<String, String> item){

        if(hasInited){

            // The "{}" marker in names becomes an apostrophe, so "Tom{}s" shows as "Tom's".
            queuedname.setText(item.get("name").replace("{}", "'"));
            language.setText(JsonLocalization.getInstance().textForKey(item.get("language"), item.get("language")));
            Glide.with(mContext).load(item.get("thumbnail")).placeholder(R.drawable.offline_episodethumb).into(imageItem);

            String progress = item.get(KEY_PROGRESS);
            // Progress must be all digits; otherwise a file name of "ep1.mp4" from
            // getFileNameFromUrl leads to reading "ep1.txt", which yields "0" when that file
            // cannot be read.
            if(android.text.TextUtils.isEmpty(progress) || progress.isEmpty() || !progress.matches("^\\d+$") ){
                String file = item.get("file");
                Objects.requireNonNull(file);
                progress = StorageUtils.readFileAsString(NetworkUtils.getFileNameFromUrl((String)file).replace(".mp4","")+ ".txt",mContext);
                if( progress.trim().isEmpty() ){
                    progress = "0";
                }
            }
            progressbarqued.setProgress(Integer.parseInt(progress));

            // Only the exact value "is_paused" shows the resume icon; anything else, null
            // included, shows pause.
            if (Objects.equals(item.get(KEY_IS_PAUSED), "is_paused")){
                btPause_Resume.setTag("resume");
                btPause_Resume.setImageResource(R.drawable.ic_download_resume);
            }else {
                btPause_Resume.setTag("pause");
                btPause_Resume.setImageResource(R.drawable.ic_download_pause);
            }
        }
    }

    public void setData(HashMap<String, String> item, String speed, String progress){
        // This overload always passes "false", so it never switches the button to resume.
        setData(item,speed,progress,"false");
    }

    public void setData(HashMap<String, String> item, String speed, String progress , String isPaused){
        if(hasInited){

            if(item != null) {
                // The map is updated in place before the labels change, and the thumbnail is not
                // reloaded here.
                HashMap<String, String> mapItem = getItemDataMap(item, speed, progress, isPaused);

                queuedname.setText(mapItem.get("name").replace("{}", "'"));
                language.setText(JsonLocalization.getInstance().textForKey(item.get("language"), item.get("language")));
            }

            // Only a button tagged "pause" is updated, so a row already showing resume keeps it
            // until the single-argument setData runs.
            if(btPause_Resume.getTag().equals("pause")) {
                if (isPaused.equalsIgnoreCase("is_paused")) {
                    btPause_Resume.setTag("resume");
                    btPause_Resume.setImageResource(R.drawable.ic_download_resume);
                } else {
                    btPause_Resume.setTag("pause");
                    btPause_Resume.setImageResource(R.drawable.ic_download_pause);
                }
            }

            // Only null or empty progress falls back to the side file here, with no digit check as
            // in the single-argument setData.
            if(android.text.TextUtils.isEmpty(progress)){
                if (item != null) {
                    String file = item.get("file");
                    Objects.requireNonNull(file);
                    progress = StorageUtils.readFileAsString(NetworkUtils.getFileNameFromUrl((String) file).replace(".mp4","")+ ".txt",mContext);
                }
                if( progress.trim().isEmpty() ){
                    progress = "0";
                }
            }

            progressbarqued.setProgress(Integer.parseInt(progress));
        }
    }
}
