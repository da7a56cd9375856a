/*
 * Runs a product search against the server, stores the returned products and their per-language
 * names and descriptions locally, then tells the listener that a search sync finished for the
 * searched words. The constructor builds the URL from optional lang and age segments, the encoded
 * words and the SID. It also decides whether the remote call happens at all: only when the network
 * is available and the search session's times value is "1". Otherwise it notifies the listener at
 * once and cancels itself. After a successful fetch, onPostExecute writes times as "2", the value
 * the constructor checks.
 */
package com.quarivex.android.tasks;

import android.net.Uri;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.Product;
import com.quarivex.android.objects.SessionSearch;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

    private final onAsyncListener mListener;
    protected final QuarivexApp instance;
    protected String mUrl;
    private final SessionSearch sessionSearch;
    private final HashMap<String, String> mParams;

    public SearchTask(HashMap<String, String> params, onAsyncListener mListener) {
        instance = QuarivexApp.getInstance();
        mUrl = "index.php/api/androidproduct/search";
        this.mListener = mListener;
        this.mParams = params;
        sessionSearch = new SessionSearch(instance);
        if (params.containsKey("lang")) {
            mUrl += "/l/" + params.get("lang");
        }
        if (params.containsKey("age")) {
            mUrl += "/a/" + params.get("age");
        }
        // Example: lang en, age 3 and words "red car" give
        // index.php/api/androidproduct/search/l/en/a/3/s/red%20car/?SID= followed by the stored
        // SID.
        mUrl += "/s/" + Uri.encode(params.get("words"));
        mUrl += "/?SID=" + SettingsPreferences.getSID(instance);
        // validate Sync
        if (QuarivexAPI.isNetworkAvailable(instance)) {
            String timeSearch = sessionSearch.getDetails().get("times");
            // Only a times value of exactly "1" returns with the task still runnable; any other
            // value, or no network, falls through to the immediate notification and cancel below.
            if (timeSearch.equals("1")) {
                return;
            }
        }
        HashMap<String, String> productInfo = new HashMap<>();
        productInfo.put("wordSearch", params.get("words"));
        productInfo.put("event", "SeachSync");
        if (mListener != null) {
            mListener.onComplete(productInfo);
        }
        // Cancelled from the constructor, so doInBackground sees isCancelled first and returns
        // false without sending a request.
        cancel(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Create Search Session
        if (Boolean.TRUE.equals(result)) {
            HashMap<String, String> newSearchSession = new HashMap<>();
            newSearchSession.put("times", "2");
            sessionSearch.createSearchSession(newSearchSession);
        }
        HashMap<String, String> productInfo = new HashMap<>();
        productInfo.put("wordSearch", mParams.get("words"));
        productInfo.put("event", "SeachSync");
        if (mListener != null) {
            mListener.onComplete(productInfo);
        }
        java.lang.Runtime.getRuntime().gc();
    }


    /**
     * Sends the same SeachSync map as onPostExecute, so the listener gets one event shape whether
     * the search ran or was cancelled.
     */
    @Override
    protected void onCancelled() {
        HashMap<String, String> productInfo = new HashMap<>();
        productInfo.put("wordSearch", mParams.get("words"));
        productInfo.put("event", "SeachSync");
        if (mListener != null) {
            mListener.onComplete(productInfo);
        }
    }

    @Override
    protected void onBackgroundError(Exception e) {
    }

    @Override
    protected Boolean doInBackground(String param) {
        if (isCancelled()) {
            return false;
        }
        try {

            HashMap<String, String> data = new HashMap<>();
            data.put("key", mParams.get("key"));
            String response = HttpClientFactory.getStringJsonAPI(this.mUrl, data);
            JSONArray jsonArray = new JSONArray(response);
            try {
                CommonProvider.getInstance().getDatabaseHelper().beginTransaction();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject obj = jsonArray.getJSONObject(i);
                    // hasWatch is removed so that it is not passed to saveProduct with the search
                    // result.
                    HashMap<String, String> episodeVals = Product.jsonToHaskMap(obj);
                    episodeVals.remove("hasWatch");
                    CommonProvider.getInstance().saveProduct(episodeVals);
                    if (obj.has("i18n")) {
                        JSONObject jsonObject = obj.optJSONObject("i18n");
                        if (jsonObject != null) {
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                final String langName = keys.next();
                                // Only language entries whose value is itself a JSON object are
                                // saved. Each saved entry needs both name and description, and a
                                // missing one throws, which ends the whole batch with false.
                                if (jsonObject.get(langName) instanceof JSONObject) {
                                    final JSONObject langObject = jsonObject.getJSONObject(langName);
                                    CommonProvider.getInstance().saveProductI18n(new HashMap<String, String>() {{
                                        put("sku_i18n", obj.getString("sku"));
                                        put("lang_name", langName);
                                        put("name_i18n", langObject.getString("name"));
                                        put("description_i18n", langObject.getString("description"));
                                    }});
                                }
                            }
                        }
                    }
                }
                CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
            } finally {
                CommonProvider.getInstance().getDatabaseHelper().endTransaction();
            }
            return true;
        } catch (Exception e) {
            // Any network, parse or database error yields false, so onPostExecute skips creating
            // the search session but still sends the SeachSync event.
            return false;
        }

    }


}
