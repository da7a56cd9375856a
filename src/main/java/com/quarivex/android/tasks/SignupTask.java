/*
 * Creates a customer account on the server in the background and stores the returned account,
 * settings and subscription data in preferences. doInBackground first checks stored preferences
 * and skips the request when an account already exists. Otherwise it posts the caller's parameters
 * to the create endpoint and maps the JSON reply into AccountPreferences, SettingsPreferences and
 * SubscribePreferences. Every path fills the shared response map with task, status and message,
 * and onPostExecute hands that map to the listener whatever the Boolean result is.
 */
package com.quarivex.android.tasks;

import android.content.Context;
import android.util.Log;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.preferences.SubscribePreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class SignupTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	private final Context mContext;
	private final onAsyncListener mListener;
	private final HashMap<String, String> mParams;
	/**
	 * Built up in doInBackground or onBackgroundError and delivered whole in onPostExecute; later
	 * puts overwrite earlier values for the same key.
	 */
	private final HashMap<String, String> response;

	public SignupTask(HashMap<String, String> mParams, Context mContext,
			onAsyncListener mListener) {

		this.mListener = mListener;
		this.mParams = mParams;
		this.mContext = mContext;
		response = new HashMap<String, String>();
	}

	@Override
	protected Boolean doInBackground(String params) {
		response.put("task", "Signup");

		AccountPreferences accountPreferences = new AccountPreferences(
				this.mContext);

		// Already signed up: nothing to send
		if (accountPreferences
				.getOneKeyValue("key", "").length() > 15
				&& QuarivexAPI.parseInt(accountPreferences.getOneKeyValue(
						"customer_id", "0")) > 0) {

			response.put("status", "OK");
			response.put("message", "Account created.");
			return true;
		}

		String url;
		try {
			// A stored SID longer than 15 characters is appended as a query parameter; a shorter
			// or empty one sends the request without it.
			if (SettingsPreferences.getSID(this.mContext).length() > 15)
				url = "api/androidaccount/createfinal/?SID="
						+ SettingsPreferences.getSID(this.mContext);
			else
				url = "api/androidaccount/createfinal/";
			String input = HttpClientFactory.getStringJsonAPI(url,
					this.mParams);
			JSONObject returnObject = new JSONObject(input);
			// Only an action of createdone stores anything; any other action string is passed back
			// as the status with the server's message, and the method still returns true.
			if (returnObject.getString("action").equals("createdone")) {

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("udate", "first");
				hashMap.put("customer_id",
						returnObject.get("customerID") + "");
				hashMap.put("fname", returnObject.get("firstname") + "");
				hashMap.put("lname", returnObject.get("lastname") + "");
				hashMap.put("key",
						"acuuid__"
								+ returnObject.get("customerUuid"));
				hashMap.put("theFirstLogin", "TRUE");
				// When the reply lacks either subscription flag, both are derived from the plan:
				// plan standard gives subscribed TRUE and expired FALSE, and any other plan, for
				// example premium, gives FALSE and TRUE.
				if (returnObject.has("subscribed")
						&& returnObject.has("subscription_expired")) {
					hashMap.put("subscribed", returnObject.get("subscribed")
							.toString());
					hashMap.put("subscription_expired",
							returnObject.get("subscription_expired")
									.toString());
				} else {
					if (returnObject.get("subscription_plan").toString()
							.equals("standard")) {
						hashMap.put("subscribed", "TRUE");
						hashMap.put("subscription_expired", "FALSE");
					} else {
						hashMap.put("subscribed", "FALSE");
						hashMap.put("subscription_expired", "TRUE");
					}
				}
				hashMap.put("subscription_plan",
						returnObject.get("subscription_plan").toString());
				hashMap.put("email", returnObject.get(
						"email").toString());
				hashMap.put("is_guest", "FALSE");
				hashMap.put("is_social", "FALSE");
				// Account data is saved before sid and message are read, so if either is missing
				// the JSONException reaches the catch and reports ERROR while the account stays
				// stored.
				accountPreferences.save(hashMap);
				SettingsPreferences settingsPreferences = new SettingsPreferences(
						this.mContext);

				if (returnObject.has("countryCode")) {
					settingsPreferences.saveCountryCode(returnObject
							.getString("countryCode"));
				}

				settingsPreferences.saveOneKey("SID",
						returnObject.getString("sid"));

				SubscribePreferences subscribePreferences = new SubscribePreferences(
						this.mContext);

				// Subscribe prices are stored only when the reply has a subscribe block and
				// isOutSite is false; otherwise the stored subscribe data is cleared. Only the
				// monthly, quarterly, yearly and trialText keys present in the block are copied.
				if (returnObject.has("subscribe")
						&& !SettingsPreferences.isOutSite(mContext)) {

					JSONObject subscribe = new JSONObject(
							returnObject.getString("subscribe"));

					HashMap<String, String> hashMap1 = new HashMap<String, String>();

					hashMap1.put("status", "true");
					if (subscribe.has("monthly")) {
						hashMap1.put("monthly", subscribe.getString("monthly"));
					}
					if (subscribe.has("quarterly")) {
						hashMap1.put("quarterly",
								subscribe.getString("quarterly"));
					}
					if (subscribe.has("yearly")) {
						hashMap1.put("yearly", subscribe.getString("yearly"));
					}
					if (subscribe.has("trialText")) {
						hashMap1.put("trialText",
								subscribe.getString("trialText"));
					}
					hashMap1.put("reload", "false");
					subscribePreferences.save(hashMap1);

				} else {
					subscribePreferences.clearAll();
				}

				response.put("status", "OK");

			} else {
				response.put("status", returnObject.getString("action"));
			}

			response.put("message", returnObject.getString("message"));
			return true;

		} catch (Exception e) {
			response.put("task", "Signup");
			response.put("status", "ERROR");
			response.put("message",
					"Invalid create account error / Network error.");
			Log.v("Signup", String.valueOf(e.getMessage()));
		}

		return false;
	}

	protected void onBackgroundError(Exception e) {
		response.put("task", "Signup");
		response.put("status", "ERROR");
		response.put("message",
				"Invalid create account error / Network error.");
		Log.v("Signup", String.valueOf(e.getMessage()));
	}

	protected void onPostExecute(Boolean result) {

		if (this.mListener != null) {
			mListener.onComplete(response);
		}

		System.gc();
	}

	protected void onPreExecute() {
		System.gc();
	}
}
