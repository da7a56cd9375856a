/*
 * Fetches the account's subscription details from the server, stores the plan in account
 * preferences and hands a small label map to a listener. doInBackground posts the stored key,
 * saves the plan fields and fills the shared response map, which onPostExecute then passes to the
 * listener. The map is delivered even when the request or parsing failed, so it may be empty or
 * hold only some of its keys.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountDetailTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	private final onAsyncListener mListener;
	/**
	 * Written by doInBackground and read by onPostExecute, so a listener should check for
	 * "subscriber_label" and "cardOnFile" rather than assume they are present.
	 */
	private final HashMap<String, String> response;
	private final AccountPreferences mAccountPref;
	

	public AccountDetailTask(AccountPreferences prefs,  onAsyncListener listener) {
		mListener = listener;
		mAccountPref = prefs;
		response = new HashMap<String, String>();
	}

	@Override
	protected void onPreExecute() {
		System.gc();
	}

	@Override
	protected Boolean doInBackground(String args) {
		String result = "";
		try {
			HashMap<String, String> dataMap = new HashMap<String, String>();
			// The server identifies the account only by the key stored in preferences; an empty
			// string is sent when none is stored.
			dataMap.put("key", mAccountPref.getOneKeyValue("key", ""));
			result = HttpClientFactory.getStringJsonAPI("api/androidaccount/accountdetail/", dataMap);
			JSONObject json = new JSONObject(result);
			// Any other action still returns true with nothing saved; only a thrown exception
			// yields false.
			if (json.getString("action").equals("done")) {
				// The subscription value is parsed again as its own JSON object before its plan is
				// checked.
				JSONObject subscriptionJson = new JSONObject(json.getString("subscription"));
				if (subscriptionJson.getString("subscription_plan").equals("premium")){
					mAccountPref.saveOneKey("subscription_expired", subscriptionJson.getString("subscription_expired"));
					mAccountPref.saveOneKey("subscribed", subscriptionJson.getString("subscribed"));
					mAccountPref.saveOneKey("subscription_plan", "premium");
					response.put("subscriber_label",
						subscriptionJson.getString("subscriber_type").replace("<br><br>","<br>"));
				} else {
					// Any plan other than premium is stored as an active, unexpired standard
					// subscription, and the server's expiry values are ignored.
					mAccountPref.saveOneKey("subscription_expired", "FALSE");
					mAccountPref.saveOneKey("subscribed", "TRUE");
					mAccountPref.saveOneKey("subscription_plan", "standard");
					response.put("subscriber_label",
						"You have a Standard subscription.  You can upgrade to a Premium subscription.");
				}

				response.put("cardOnFile",subscriptionJson.getString("cardOnFile"));
			}
			return true;
		} catch (Exception exception) {
			// Preferences written before the failure stay written, and response may already hold
			// the label.
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean success) {
		// The success flag is not passed on; the listener learns the outcome only from which keys
		// the map holds.
		if (mListener != null) {
			mListener.onComplete(response);
		}

		System.gc();
	}

	@Override
	protected void onBackgroundError(Exception e) {
		
	}
	

}
