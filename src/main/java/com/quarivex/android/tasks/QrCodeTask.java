/*
 * Submits scanned QR-code sign-in parameters to the server and reports the outcome to the listener
 * as a map tagged task=SignIn. The constructor builds that shared map, doInBackground or
 * onBackgroundError fills in status and message, and onPostExecute hands the whole map to the
 * listener. A reply whose status field equals OK, ignoring case, counts as success. Any other
 * status is reported as invalid credentials, and an exception is reported as a connection problem.
 */
package com.quarivex.android.tasks;

import android.content.Context;
import android.util.Log;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class QrCodeTask extends AsyncTask<String, HashMap<String, String>, Boolean> {
    private final onAsyncListener mListener;
    private final Context mContext;
    private final HashMap<String, String> mParams;
    /**
     * Shared between the background work and onPostExecute; a local String named response inside
     * doInBackground shadows it, so the field is written through this.response.
     */
    private final HashMap<String, String> response;

    public QrCodeTask(HashMap<String, String> params, Context context, onAsyncListener mListener) {
        this.mListener = mListener;
        this.mParams = params;
        this.mContext = context;
        response = new HashMap<>();
        response.put("task", "SignIn");
    }

    @Override
    protected void onPreExecute() {
        java.lang.Runtime.getRuntime().gc();
    }

    @Override
    protected Boolean doInBackground(String param) throws Exception {

        try {
            String sid = SettingsPreferences.getSID(mContext);
            // The SID query is added only when the stored value is longer than 15 characters;
            // otherwise the endpoint is called without it.
            sid = sid.length() > 15 ? "?SID=" + SettingsPreferences.getSID(mContext) : "";
            String response = HttpClientFactory.getStringJsonAPI("api/androidaccount/scanqrcode/" + sid, mParams);

            JSONObject jsonStatus = new JSONObject(response);
            // A reply with no status key throws here and is reported as a connection problem, not
            // as bad credentials.
            String status = jsonStatus.get("status").toString();
            if (status.equalsIgnoreCase("OK")) {
                this.response.put("status", "OK");
            } else {
                this.response.put("status", "ERROR");
                this.response.put("message", "Invalid email or password.");
            }

        } catch (Exception e) {
            this.response.put("status", "ERROR");
            this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
            Log.v("QrCodeTask", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onComplete(this.response);
        }
        java.lang.Runtime.getRuntime().gc();
    }

    @Override
    protected void onBackgroundError(Exception e) {
        this.response.put("status", "ERROR");
        this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
    }
}
