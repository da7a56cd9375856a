/*
 * Fetches download links for a set of SKUs, and for each returned item records a local download
 * entry and a download-tracking record, then tells the listener whether anything came back. The
 * constructor captures the starting download status, the request URL with the session id, and one
 * timestamp string reused for every record. doInBackground posts the key and skus, parses a JSON
 * array and writes all rows inside one database transaction. onPostExecute reports hasData to the
 * listener under the event name GetLinkFileSync.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLinkFilesTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

    private final onAsyncListener listener;
    private final AccountPreferences accountPref;
    private final HashMap<String, String> downloadInfo;
    protected String mUrl;
    /**
     * Set true as soon as the response array has at least one element, before that element is
     * parsed, so it can stay true even when a later element fails and the task returns false.
     */
    private boolean hasData;
    String formattedDate;
    /**
     * Shared across every loop iteration, so the status written for a row depends on the rows
     * written before it in the same run.
     */
    private int status;

    public GetLinkFilesTask(String url, HashMap<String, String> data, onAsyncListener mListener) {
        super();
        downloadInfo = data;
        status = CommonProvider.getInstance().checkDownloading();
        accountPref = new AccountPreferences();
        // The SID is read once at construction, so a session id saved after the task is created is
        // not used by this request.
        mUrl = url + "/?SID=" + SettingsPreferences.getSID(QuarivexApp.getInstance());
        listener = mListener;
        hasData = false;
        // Formatted once, so date_start and date_end of every tracking record in one run carry the
        // same timestamp.
        formattedDate = QuarivexAPI.getDateFormat().format(new Date());
    }

    @Override
    protected void onPreExecute() {
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only whether any item was returned reaches the listener; the Boolean result itself is
        // not passed on, and with no listener nothing is reported.
        if (listener != null) {
            HashMap<String, String> productInfo = new HashMap<>();
            productInfo.put("event", "GetLinkFileSync");
            if (hasData) {
                productInfo.put("hasData", "TRUE");
            } else {
                productInfo.put("hasData", "FALSE");
            }
            listener.onComplete(productInfo);
        }
        Runtime.getRuntime().gc();
    }


    @Override
    protected void onBackgroundError(Exception e) {

    }

    @Override
    protected Boolean doInBackground(String param) {
        try {
            HashMap<String, String> data = new HashMap<>();
            // Only key and skus go to the server; lang from the same map is used later to tag each
            // record.
            data.put("key", downloadInfo.get("key"));
            data.put("skus", downloadInfo.get("skus"));

            String response = HttpClientFactory.getStringJsonAPI(this.mUrl, data);
            // A response that is not a JSON array throws here, and the task returns false before
            // any transaction is opened.
            JSONArray jsonArray = new JSONArray(response);
            try {
                // setTransactionSuccessful is reached only when every element has been processed,
                // and endTransaction runs in the finally block on both paths; a missing sku or
                // download_url in any element skips the success mark.
                CommonProvider.getInstance().getDatabaseHelper().beginTransaction();
                for (int i = 0; i < jsonArray.length(); i++) {
                    hasData = true;
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Fields of the locally stored product for this sku fill the thumbnail, name,
                    // brand and product id of the download row.
                    HashMap<String, String> product = CommonProvider.getInstance().getProduct(obj.getString("sku"));
                    HashMap<String, String> download = new HashMap<>();
                    download.put("file", obj.getString("download_url").trim());
                    download.put("sku", obj.getString("sku"));
                    download.put("language", downloadInfo.get("lang"));
                    download.put("status", String.valueOf(status));
                    // customerID holds the stored email, or an empty string when none is saved.
                    download.put("customerID", accountPref.getString("email", ""));
                    download.put("thumbnail", product.get("smallImage"));
                    download.put("name", product.get("name"));
                    download.put("brand_id", product.get("brandsId"));
                    download.put("productID", product.get("entityId"));
                    download.put("description", "");
                    CommonProvider.getInstance().createDownload(download);
                    // Only the first created download keeps the initial status 1; the rest are queued as 2
                    if (status == 1) {
                        status = 2;
                    }

                    HashMap<String, String> userPlan = new HashMap<>();

                    // The plan type is chosen in order: purchased when hasBought is TRUE and the
                    // price parses above 0, then subscription when subscribed is TRUE and
                    // subscription_expired is FALSE, otherwise freeEpisode. For example, hasBought
                    // TRUE with price 0 falls through to the subscription check, and missing
                    // subscription preferences default to FALSE and TRUE, giving freeEpisode.
                    if (product.get("hasBought").equalsIgnoreCase("TRUE") && QuarivexAPI.parseDouble(product.get("price")) > 0) {
                        userPlan.put("download_type", "purchased");
                    } else if (accountPref.getString("subscribed", "FALSE").equalsIgnoreCase("TRUE") && accountPref.getString("subscription_expired", "TRUE").equalsIgnoreCase("FALSE")) {
                        userPlan.put("download_type", "subscription");
                    } else {
                        userPlan.put("download_type", "freeEpisode");
                    }
                    userPlan.put("sku", obj.getString("sku"));
                    userPlan.put("brand_id", product.get("brandsId"));
                    userPlan.put("email", accountPref.getString("email", ""));
                    userPlan.put("percent", "0");
                    userPlan.put("status", "start");
                    // entity_id is filled with the sku, not with the product's entityId.
                    userPlan.put("entity_id", obj.getString("sku"));
                    userPlan.put("date_start", formattedDate);
                    userPlan.put("date_end", formattedDate);
                    userPlan.put("language", downloadInfo.get("lang"));
                    userPlan.put("command", "downloads");
                    userPlan.put("device", "android");
                    CommonProvider.getInstance().saveDownload(userPlan);

                }
                CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
            } finally {
                CommonProvider.getInstance().getDatabaseHelper().endTransaction();
            }
            return true;
        } catch (Exception e) {
            // Any network, parse or database failure becomes false, and no error detail is kept.
            return false;
        }
    }
}
