/*
 * Refreshes the stored subscription state from the server in the background, using the account key
 * kept in AccountPreferences. The reply is reduced to three preference values and saved. The
 * listener is then told only that the sync ran, through a response holding taskSynced with no
 * status or data.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class SubscriberTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {

	protected QuarivexApp instance = null;
	private final onAsyncListener mListener;

	public SubscriberTask(QuarivexApp instance, onAsyncListener mListener) {
		this.instance = instance;
		this.mListener = mListener;
	}

	@Override
	protected Boolean doInBackground(String params) {

		try {

			AccountPreferences accountPreferences = new AccountPreferences(
					instance);

			String url;
			if (SettingsPreferences.getSID(instance).length() > 15)
				url = "index.php/api/androidaccount/getsubscriber/?SID="
						+ SettingsPreferences.getSID(instance);
			else
				url = "index.php/api/androidaccount/getsubscriber/";
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("key",
					accountPreferences
							.getOneKeyValue("key"));
			String input = HttpClientFactory.getStringJsonAPI(url, params1);
			JSONObject result = new JSONObject(input);

			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Only a premium plan keeps the server's subscribed and expired flags; any other plan
			// string is stored as standard with subscribed TRUE and expired FALSE.
			if(result.getString("subscription_plan").equals("premium")){
				hashMap.put("subscribed", result.getString("subscribed"));
				hashMap.put("subscription_expired", result.getString("subscription_expired"));
				hashMap.put("subscription_plan", "premium");
			}else{
				hashMap.put("subscription_expired", "FALSE");
				hashMap.put("subscribed", "TRUE");
				hashMap.put("subscription_plan", "standard");
			}
			accountPreferences.save(hashMap);

			return true;

		} catch (Exception e) {
			return false;
		}

	}

	protected void onBackgroundError(Exception e) {

	}

	protected void onPreExecute() {

		System.gc();

	}

	protected void onPostExecute(Boolean result) {

		if (this.mListener != null) {
			HashMap<String, String> response = new HashMap<String, String>();

			response.put("taskSynced", "SubscriberTask");

			mListener.onComplete(response);

		}

	}
}
