package com.quarivex.android.castcompanionlibrary.cast.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The episode handed to the cast device: its watch stats and what the phone player needs to take
 * it back (sku, language, action, urlstream). Kept until finalSession.
 */
public class SessionMediaData {
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "com.quarivex.android.sessionmedia";

    final Context mContext;
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionMediaData(Context mContext) {
        this.mContext = mContext;
        this.pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void createSession(HashMap<String, String> values) {
        this.editor = this.pref.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            this.editor.putString(entry.getKey(), entry.getValue());
        }
        this.editor.apply();
    }

    public void saveOneKeySession(String key, String value) {
        this.editor = this.pref.edit();
        this.editor.putString(key, value);
        this.editor.apply();
    }

    /**
     * A missing value reads as null, so no session means no episode to hand back.
     */
    public String getOneKeyValue(String keyName) {
        return this.pref.getString(keyName, null);
    }

    public void finalSession() {
        this.editor = this.pref.edit();
        this.editor.clear().apply();
    }
}
