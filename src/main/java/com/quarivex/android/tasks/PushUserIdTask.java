/*
 * Registers a push-notification user id with the server by posting the account key, the customer
 * id, a fixed Android device mode and the given id to the common push endpoint. The account values
 * are read when the task runs, not at construction, and the response is discarded, so the result
 * is always true.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

public class PushUserIdTask extends AsyncTask<String, HashMap<String, String>, Boolean> {
    private final SettingsPreferences settingsPref;
    private final AccountPreferences accountPref;
    protected QuarivexApp mContext;
    private final String snUserId;
    private final String SID;

    public PushUserIdTask(QuarivexApp context, String userId) {
        super();
        mContext = context;
        this.snUserId = userId;
        settingsPref = new SettingsPreferences(mContext);
        accountPref = new AccountPreferences(mContext);
        SID = settingsPref.getOneKeyValue("SID");
    }

    @Override
    protected void onBackgroundError(Exception e) {
    }

    @Override
    protected final Boolean doInBackground(String param) {

        HashMap<String, String> data = new HashMap<>();
        data.put("key", accountPref.getString("key", ""));
        // customer_id defaults to "0" and key to an empty string when the account has none, so the
        // request is still sent for a device with no saved account.
        data.put("customerId", accountPref.getString("customer_id", "0"));
        data.put("deviceMode", "Android");
        data.put("dsnid", this.snUserId);
        HttpClientFactory.getStringJsonAPI("api/common/onesignal/", data);
        return true;
    }


}
