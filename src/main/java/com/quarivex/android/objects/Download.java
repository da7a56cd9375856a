/*
 * jsonToHaskMap ignores its JSON argument and always returns null, so callers must handle null.
 */
package com.quarivex.android.objects;

import java.util.HashMap;

import org.json.JSONObject;

public class Download {
    public static HashMap<String, String> jsonToHaskMap(JSONObject json) throws Exception {
        HashMap<String, String> result = null;
        return result;
    }

}
