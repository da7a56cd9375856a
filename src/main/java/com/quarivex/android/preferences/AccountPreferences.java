/*
 * Stores account fields as strings split across two stores: keys named in the secure list go to a
 * SecurePreferences instance, and all other keys go to a plain SharedPreferences file. Every read
 * and write routes a key through the same membership check, so a value is looked up in the store
 * it was written to. save accepts only names from keys, while saveOneKey and the getters accept
 * any name. clearAccount wipes both stores.
 */
package com.quarivex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AccountPreferences {
    int PRIVATE_MODE = 0;
    // Sharedpref file name
    private static final String PREF_NAME = "quarivex_user_data";
    /**
     * Whitelist for save, where map entries whose key is not listed are silently dropped; listed
     * names that are also in the secure list land in securePref rather than pref.
     */
    private static final String keys[] = { "customer_id", "email", "fname", "lname", "key", "udate", "theFirstLogin", "subscribed", "subscription_expired", "subscription_plan", "group", "preferred_lang", "preferred_ages", "subscribed_label", "freeEpisode", "is_guest", "is_social", "numbercard", "ccode"};
    /**
     * Routing list shared by every read and write; moving a name between lists leaves its earlier
     * value in the old store, out of reach of these methods.
     */
    private static final List<String> sercurityKeys = Arrays.asList("email", "key", "subscribed", "subscription_expired", "subscription_plan","is_guest","is_social");


    final Context mContext;
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;
    protected SecurePreferences securePref;


    public AccountPreferences() {
        mContext = QuarivexApp.getInstance();
        this.pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Both constructors build securePref with identical arguments, so every instance reads and
        // writes the same secure store.
        this.securePref = new SecurePreferences(mContext, QuarivexAPI.keySalt, "salt", "pref_quarivex_customer_security");
    }
    public AccountPreferences(Context mContext) {
        this.mContext = mContext;
        this.pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        this.securePref = new SecurePreferences(mContext, QuarivexAPI.keySalt, "salt", "pref_quarivex_customer_security");
    }
    /**
     * Example: {"email":"a","fname":"b","x":"c"} writes email to securePref and fname to pref, and
     * ignores x; secure keys are applied one per iteration, while plain keys are batched into the
     * single editor.
     */
    public void save(HashMap<String, String> values){
        editor = pref.edit();
        for (String key : keys) {
            if (values.containsKey(key)) {
                if(sercurityKeys.contains(key)){
                    securePref.edit().putString(key,values.get(key)).apply();
                }else{
                    editor.putString(key, values.get(key));
                }
            }
        }
        // Runs even when no plain key was present, committing an empty change set.
        editor.apply();
    }
    public void saveOneKey(String key,String value){
        if(sercurityKeys.contains(key)){
            securePref.edit().putString(key,value).apply();
        }else{
            editor = pref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
    /**
     * A missing key yields "", so callers cannot tell an unset key from a saved empty value.
     */
    public String getOneKeyValue(String keyName)
    {
        if(sercurityKeys.contains(keyName)){
            return securePref.getString(keyName,"");
        }else{
            return this.pref.getString(keyName, "");
        }
    }
    public String getOneKeyValue(String keyName,String defaultValue){
        if(sercurityKeys.contains(keyName)){
            return securePref.getString(keyName,defaultValue);
        }else{
            return this.pref.getString(keyName, defaultValue);
        }
    }


    /**
     * Same routing and fallback as the two-argument getOneKeyValue.
     */
    public String getString(String keyName,String defaultValue){
        if (sercurityKeys.contains(keyName)) {
            return securePref.getString(keyName,defaultValue);
        } else return pref.getString(keyName, defaultValue);
    }


    public void clearAccount() {
        this.editor = this.pref.edit();
        editor.clear().apply();
        // Clearing only pref would leave the routed keys behind, so the secure store is emptied as
        // well.
        this.securePref.edit().clear().apply();
    }

}
