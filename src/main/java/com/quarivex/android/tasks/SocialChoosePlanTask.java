/*
 * Sends a plan choice for a logged-in customer to the server in the background and reports the
 * outcome to the listener. The constructor seeds the response map with the task name.
 * doInBackground adds status and message on each path, and onPostExecute passes that map to the
 * listener regardless of the result.
 */
package com.quarivex.android.tasks;

import android.content.Context;
import android.util.Log;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class SocialChoosePlanTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {

	private final Context mContext;
	private final onAsyncListener mListener;
	private final HashMap<String, String> mParams;
	private final HashMap<String, String> response;

	public SocialChoosePlanTask(HashMap<String, String> mParams,
			Context mContext, onAsyncListener mListener) {

		this.mListener = mListener;
		this.mParams = mParams;
		this.mContext = mContext;
		this.response = new HashMap<String, String>();
		response.put("task", "SocialChoosePlan");
	}

	@Override
	protected Boolean doInBackground(String params) {

		AccountPreferences accountPreferences = new AccountPreferences(
				this.mContext);

		// Only a logged-in customer can choose a plan
		if (accountPreferences
				.getOneKeyValue("key", "").length() < 15
				|| QuarivexAPI.parseInt(accountPreferences.getOneKeyValue(
						"customer_id", "0")) <= 0) {

			response.put("status", "ERROR");
			response.put("message",
					"Please login to choose plan.");
			return true;
		}

		String url;
		try {
			if (SettingsPreferences.getSID(this.mContext).length() > 15)
				url = "api/androidaccount/socialchooseplan/?SID="
						+ SettingsPreferences.getSID(this.mContext);
			else
				url = "api/androidaccount/socialchooseplan/";
			String input = HttpClientFactory.getStringJsonAPI(url,
					this.mParams);
			JSONObject returnObject = new JSONObject(input);
			// The server's status is copied as is, so any value other than OK reaches the listener
			// unchanged, along with the server's message.
			if (returnObject.getString("status").equals("OK"))
				response.put("status", "OK");
			else
				response.put("status", returnObject.getString("status"));

			response.put("message", returnObject.getString("message"));
			return true;

		} catch (Exception e) {
			response.put("task", "SocialChoosePlan");
			response.put("status", "ERROR");
			response.put("message",
					"Invalid choose plan error / Network error.");
			Log.v("Signup", String.valueOf(e.getMessage()));
		}

		return false;
	}

	protected void onBackgroundError(Exception e) {
		response.put("task", "SocialChoosePlan");
		response.put("status", "ERROR");
		response.put("message",
				"Invalid choose plan error / Network error.");
		Log.v("Signup", String.valueOf(e.getMessage()));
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
