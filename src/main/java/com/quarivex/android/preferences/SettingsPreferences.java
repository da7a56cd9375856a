/*
 * Keeps device-level settings in a SharedPreferences file and mirrors SID and countryCode in
 * static fields shared by all instances. The static getters load those caches lazily by building a
 * temporary instance to read the file. saveCountryCode updates the file and the cache together,
 * while save and saveOneKey touch only the file, so a countryCode written through them is not seen
 * by the getters once the cache is non-null.
 */
package com.quarivex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SettingsPreferences {
    int PRIVATE_MODE = 0;
    /**
     * Process-wide cache that starts as "", so the first getSID call always reads the file.
     */
    private static String SID = "";
    private static String countryCode=null;
    // Sharedpref file name
    private static final String PREF_NAME = "com.quarivex.android.settings";
    private static final String keys[] = { "SID", "QUARIVEX_UNIQUE_id", "version_name", "countryCode" };
    final Context mContext;
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;


    public SettingsPreferences(Context mContext) {
        this.mContext = mContext;
        this.pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Each new instance fills the cache from the file while it is still null; a missing entry
        // leaves it null here.
        if (countryCode==null) {
            countryCode = pref.getString("countryCode",null);
        }
    }
    public static String getSID(Context mContext)
    {
        // Reloads whenever the cached value is shorter than 15 characters, so an unset SID (""
        // from getOneKeyValue) is re-read on every call; a 20-character SID is read once and then
        // served from memory.
        if(SID == null || SID.length()<15){
            SettingsPreferences tmpOb = new SettingsPreferences(mContext);
            SID = tmpOb.getOneKeyValue("SID");
        }

        return SID;
    }
    /**
     * True only for "LB" or "IQ". If the entry is missing, the constructor leaves the cache null,
     * getOneKeyValue then sets it to "", and from then on the null check never triggers.
     */
    public static boolean isOutSite(Context mContext) {
        if (countryCode==null) {
            SettingsPreferences tmpOb = new SettingsPreferences(mContext);
            countryCode = tmpOb.getOneKeyValue("countryCode");
        }
        return countryCode != null && (countryCode.equals("LB") || countryCode.equals("IQ"));
    }
    /**
     * Returns the cache without loading, so it stays null until a constructor or loading getter
     * has found a value.
     */
    public static String getCountryCode()
    {
        return countryCode;
    }
    public static String getCountryCode(Context mContext)
    {
        if(countryCode == null){
            SettingsPreferences tmpOb = new SettingsPreferences(mContext);
            countryCode = tmpOb.getOneKeyValue("countryCode");
        }
        return countryCode;
    }
    public void save(HashMap<String, String> values){
        this.editor = this.pref.edit();
        for (String key : keys) {
            if (values.containsKey(key)) {
                this.editor.putString(key, values.get(key));
            }
        }
        this.editor.apply();
    }
    /**
     * The only write path that keeps the static cache in step with the file.
     */
    public void saveCountryCode(String country){
        this.editor = this.pref.edit();
        this.editor.putString("countryCode",country);
        this.editor.apply();
        countryCode = country;
    }

    public void saveOneKey(String key,String value){
        this.editor = this.pref.edit();
        this.editor.putString(key, value);
        this.editor.apply();

    }
    public String getOneKeyValue(String keyName)
    {
        return this.pref.getString(keyName, "");
    }
    public String getVersionName()
    {
        return this.pref.getString("version_name", "1.0");
    }
    public String getUuid()
    {
        // Returns null when the entry is absent, unlike getOneKeyValue, which returns "".
        return this.pref.getString("QUARIVEX_UNIQUE_id", null);
    }
    /**
     * Always returns all four listed keys, with missing ones as "", so callers can read any of
     * them without null checks.
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> data;
        data  = new HashMap<String, String>();
        for (String key : keys) {
            if(pref.contains(key)){
                data.put(key, pref.getString(key, ""));
            }else{
                data.put(key, "");
            }
        }


        return data;
    }
}
