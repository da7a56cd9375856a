/*
 * Sends the user's preferred languages and ages to the account default-setting endpoint, then
 * notifies the listener with the event PreferredPost. The server response is ignored and
 * doInBackground always returns true, so the listener receives the same map whatever the request
 * did.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

public class PreferredPostTask extends AsyncTask<String, HashMap<String, String>, Boolean> {
    private final onAsyncListener mListener;

    protected HashMap<String, String> mDatasent;

    public PreferredPostTask(HashMap<String, String> data,
                             onAsyncListener mListener) {
        this.mListener = mListener;
        this.mDatasent = data;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        HashMap<String, String> dataSuccess = new HashMap<>();
        dataSuccess.put("event", "PreferredPost");
        if (mListener != null) {
            mListener.onComplete(dataSuccess);
        }
    }

    @Override
    protected final Boolean doInBackground(String param) {
        HashMap<String, String> data = new HashMap<>();
        String sid = mDatasent.get("SID");
        // A SID is appended as a query string only when it is longer than 10 characters; a
        // 6-character value, for example, yields the bare endpoint path. A missing SID entry makes
        // length() throw.
        sid = sid.length() > 10 ? "?SID=" + mDatasent.get("SID") : "";
        data.put("key", mDatasent.get("key"));
        data.put("langs", mDatasent.get("langs"));
        data.put("ages", mDatasent.get("ages"));
        HttpClientFactory.getStringJsonAPI("api/androidaccount/defaultsetting/" + sid, data);
        return true;
    }

    @Override
    protected void onBackgroundError(Exception e) {

    }

}
