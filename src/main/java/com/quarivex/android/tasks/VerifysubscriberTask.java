/*
 * Checks a subscription with the server in the background, stores the normalised state in
 * AccountPreferences and reports the server's raw values to the listener. The caller's parameters
 * are posted as they are. The response map, seeded with the task name in the constructor, gains
 * status and the three subscription fields on both the success and the failure path.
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

public class VerifysubscriberTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {

	private final Context mContext;
	private final onAsyncListener mListener;
	private final HashMap<String, String> mParams;
	private final HashMap<String, String> response;

	public VerifysubscriberTask(HashMap<String, String> mParams,
			Context mContext, onAsyncListener mListener) {

		this.mListener = mListener;
		this.mParams = mParams;
		this.mContext = mContext;
		this.response = new HashMap<String, String>();
		response.put("task", "Verifysubscriber");
	}

	@Override
	protected Boolean doInBackground(String params) {

		try {

			AccountPreferences accountPreferences = new AccountPreferences(
					this.mContext);

			String url;
			if (SettingsPreferences.getSID(this.mContext).length() > 15)
				url = "index.php/api/androidaccount/verifysubscriber/?SID="
						+ SettingsPreferences.getSID(this.mContext);
			else
				url = "index.php/api/androidaccount/verifysubscriber/";
			String input = HttpClientFactory.getStringJsonAPI(url, this.mParams);
			JSONObject result = new JSONObject(input);

			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Preferences get the normalised form: premium keeps the server's flags, and any other
			// plan becomes standard with subscribed TRUE and expired FALSE.
			if (result.getString("subscription_plan").equals("premium")) {
				hashMap.put("subscribed", result.getString("subscribed"));
				hashMap.put("subscription_expired",
						result.getString("subscription_expired"));
				hashMap.put("subscription_plan", "premium");
			} else {
				hashMap.put("subscription_expired", "FALSE");
				hashMap.put("subscribed", "TRUE");
				hashMap.put("subscription_plan", "standard");
			}
			accountPreferences.save(hashMap);

			// The response echoes the server's unnormalised values, so a standard reply with
			// subscribed FALSE is saved as TRUE but reported as FALSE; a missing flag here throws
			// after the save has already happened.
			response.put("status", "OK");
			response.put("subscribed", result.getString("subscribed"));
			response.put("subscription_plan",
					result.getString("subscription_plan"));
			response.put("subscription_expired",
					result.getString("subscription_expired"));

			return true;

		} catch (Exception e) {

			// On any failure the listener receives fixed defaults: status ERROR, plan standard,
			// subscribed TRUE and expired TRUE.
			response.put("status", "ERROR");
			response.put("subscribed", "TRUE");
			response.put("subscription_plan", "standard");
			response.put("subscription_expired", "TRUE");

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
			mListener.onComplete(response);
		}
		System.gc();
	}
}
