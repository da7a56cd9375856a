/*
 * Persists catalogue filter choices in their own SharedPreferences file. save accepts only the
 * four listed keys, saveOneKeySession writes any key, and reads fall back to a default chosen by
 * key name.
 */
package com.quarivex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class FiltersPreferences {
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "com.quarivex.android.filters";
    private static final String keys[] = { "age", "language", "age_name", "alpha" };
    /**
     * Public key names; getOneKeyValue compares against AGE to pick its default.
     */
    public String LANG="language",AGE="age";

    final Context mContext;
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;


    public FiltersPreferences(Context mContext) {
        this.mContext = mContext;
        this.pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }
    public void save(HashMap<String, String> values) {
        this.editor = this.pref.edit();
        for (String key : keys) {
            if (values.containsKey(key)) {
                this.editor.putString(key, values.get(key));
            }
        }
        this.editor.apply();
    }

    public void saveOneKeySession(String key, String value) {
        this.editor = this.pref.edit();
        this.editor.putString(key, value);
        this.editor.apply();
    }

    public String getOneKeyValue(String keyName)
    {
        // An unset "age" reads as "0", and every other unset key, including "alpha" and unknown
        // names, reads as "All"; a null keyName throws NullPointerException from equals.
        if(keyName.equals(AGE)){
            return this.pref.getString(keyName, "0");
        }else{
            return this.pref.getString(keyName, "All");
        }
    }

    /**
     * Removes every entry in the file, including keys written by saveOneKeySession outside the
     * list.
     */
    public void clearData() {
        this.editor = this.pref.edit();
        this.editor.clear().apply();
    }

}
