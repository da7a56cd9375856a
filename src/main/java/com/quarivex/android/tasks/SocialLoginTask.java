/*
 * Signs a customer in through a social account in the background and, on success, stores the
 * account and session data in preferences. doInBackground posts the caller's parameters to the
 * social sign-in endpoint, and an action of OK triggers the saves. Every reply that parses is
 * echoed to the listener through status, isNew and message. onPostExecute delivers the response
 * map whatever doInBackground returned.
 */
package com.quarivex.android.tasks;

import android.content.Context;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class SocialLoginTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	private final Context mContext;
	private final onAsyncListener mListener;
	private final HashMap<String, String> mParams;
	private final HashMap<String, String> response;

	public SocialLoginTask(HashMap<String, String> mParams, Context mContext, onAsyncListener mListener) {

		this.mListener = mListener;
		this.mParams = mParams;
		this.mContext = mContext;
		this.response = new HashMap<String, String>();
	}

	@Override
	protected Boolean doInBackground(String params) {
		response.put("task", "SocialLogin");
		String url;
		try {
			if (SettingsPreferences.getSID(this.mContext).length() > 15)
				url = "api/androidaccount/socialsignin/?SID=" + SettingsPreferences.getSID(this.mContext);
			else
				url = "api/androidaccount/socialsignin/";
			String input = HttpClientFactory.getStringJsonAPI(url, this.mParams);
			JSONObject returnObject = new JSONObject(input);
			if (returnObject.getString("action").equals("OK")) {
				AccountPreferences accountPreferences = new AccountPreferences(this.mContext);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("udate", "first");
				hashMap.put("customer_id", returnObject.get("customerID") + "");
				hashMap.put("fname", returnObject.get("firstname") + "");
				hashMap.put("lname", returnObject.get("lastname") + "");
				hashMap.put("key", "acuuid__" + returnObject.get("customerUuid"));
				hashMap.put("theFirstLogin", "TRUE");

				// A standard plan always stores subscribed TRUE and expired FALSE, even when the
				// server sends both flags; the flags are copied only for other plans. If either
				// flag is missing, a premium plan, for example, stores FALSE and TRUE.
				if (returnObject.has("subscribed") && returnObject.has("subscription_expired")) {
					if (returnObject.get("subscription_plan").toString().equals("standard")) {
						hashMap.put("subscribed", "TRUE");
						hashMap.put("subscription_expired", "FALSE");
					} else {
						hashMap.put("subscribed", returnObject.get("subscribed").toString());
						hashMap.put("subscription_expired", returnObject.get("subscription_expired").toString());
					}
				} else {
					if (returnObject.get("subscription_plan").toString().equals("standard")) {
						hashMap.put("subscribed", "TRUE");
						hashMap.put("subscription_expired", "FALSE");
					} else {
						hashMap.put("subscribed", "FALSE");
						hashMap.put("subscription_expired", "TRUE");
					}
				}

				hashMap.put("subscription_plan", returnObject.get("subscription_plan").toString());
				hashMap.put("email", returnObject.get("email").toString());
				// is_social is TRUE here, while SignupTask stores FALSE.
				hashMap.put("is_social", "TRUE");
				hashMap.put("is_guest", "FALSE");

				accountPreferences.save(hashMap);

				SettingsPreferences settingsPreferences = new SettingsPreferences(this.mContext);

				if (returnObject.has("countryCode")) {
					settingsPreferences.saveCountryCode(returnObject.getString("countryCode"));
				}

				settingsPreferences.saveOneKey("SID", returnObject.getString("sid"));

			}
			// Status is the raw action, so a non-OK action reaches the listener with nothing
			// saved; isNew and message both carry the server's message text.
			response.put("status", returnObject.getString("action"));
			response.put("isNew", returnObject.getString("message"));
			response.put("message", returnObject.getString("message"));
			return true;

		} catch (Exception e) {
			response.put("status", "ERROR");
			response.put("message", "Invalid login error / Network error");
		}

		return false;
	}

	protected void onPreExecute() {
		System.gc();
	}

	protected void onPostExecute(Boolean result) {
		if (this.mListener != null) {
			mListener.onComplete(response);
		}
		System.gc();
	}
	protected void onBackgroundError(Exception e) {
		response.put("task", "SocialLogin");
		response.put("status", "ERROR");
		response.put("message", "Invalid login error / Network error");
	}
}
