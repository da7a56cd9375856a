/*
 * Holds subscription-related strings in a dedicated SharedPreferences file. save filters its input
 * against the six listed keys, and saveOneKey writes any key. getData returns a fresh map covering
 * exactly those six keys, and clearAll empties the whole file.
 */
package com.quarivex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SubscribePreferences {
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "com.quarivex.android.subs";
    /**
     * Shared by save and getData: a name added here becomes both storable in bulk and present in
     * every getData result.
     */
    private static final String keys[] = { "status", "monthly", "yearly", "quarterly", "trialText", "reload"};
    final Context mContext;
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;


    public SubscribePreferences(Context mContext) {
        this.mContext = mContext;
        this.pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }
    public void save(HashMap<String, String> values){
        this.editor = this.pref.edit();
        for (String key : keys) {
            if(values.containsKey(key)){
                this.editor.putString(key,values.get(key));
            }
        }
        this.editor.apply();
    }
    public void clearAll(){
        this.editor = this.pref.edit();
        this.editor.clear().apply();
    }
    public void saveOneKey(String key, String value) {
        this.editor = this.pref.edit();
        this.editor.putString(key, value);
        this.editor.apply();
    }
    public String getOneKeyValue(String keyName)
    {
        // An unset key reads as "", never null.
        return this.pref.getString(keyName, "");
    }

    public HashMap<String, String> getData() {
        HashMap<String, String> data;
        data  = new HashMap<String, String>();
        for (String key : keys) {
            // The contains check with a "" fallback makes an absent key and a stored "" look the
            // same to callers.
            if(pref.contains(key)){
                data.put(key, pref.getString(key, ""));
            }else{
                data.put(key, "");
            }
        }
        return data;
    }
}
