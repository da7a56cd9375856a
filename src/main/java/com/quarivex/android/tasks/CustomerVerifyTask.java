/*
 * Posts the caller's parameters to the account create-step-one endpoint and reports the outcome in
 * a map tagged with "task" set to "cverify". On success the map holds the server's status and
 * message, plus a token when status is "OK". On any exception, status becomes "ERROR" and message
 * holds the exception text. onPostExecute hands this same map to the listener.
 */
package com.quarivex.android.tasks;

import android.content.Context;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerVerifyTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {
	private final HashMap<String, String> mParams;
	private final onAsyncListener mListener;
	private final HashMap<String, String> response;
	private final Context mContext;

	public CustomerVerifyTask(final HashMap<String, String> params,
			final Context context, final onAsyncListener callBack) {
		mListener = callBack;
		mParams = params;
		mContext = context;
		response = new HashMap<>();
	}

	@Override
	protected void onPreExecute() {

		System.gc();
	}

	@Override
	protected Boolean doInBackground(String args) {

		response.put("task", "cverify");
		try {
			String mUrl = "api/androidaccount/createstepone/";
			// The SID is appended only when it is longer than 15 characters.
			if (SettingsPreferences.getSID(mContext).length() > 15) {
				mUrl += "?SID=" + SettingsPreferences.getSID(mContext);
			}
			String responseStr = HttpClientFactory.getStringJsonAPI(mUrl,
					mParams);
			JSONObject jsonObject = new JSONObject(responseStr);
			// A status other than "OK" still returns true, so callers must check the "status"
			// entry, not the Boolean.
			if (jsonObject.getString("status").equals("OK")) {
				response.put("token", jsonObject.getString("token"));
			}
			response.put("status", jsonObject.getString("status"));
			response.put("message", jsonObject.getString("message"));
			return true;
		} catch (Exception e) {
			response.put("status", "ERROR");
			response.put("message", e.getMessage());
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			mListener.onComplete(response);
		}
		System.gc();
	}

	/**
	 * Fills the map like the catch block, so the listener sees an ERROR status from either path.
	 */
	@Override
	protected void onBackgroundError(final Exception e) {
		response.put("task", "cverify");
		response.put("status", "ERROR");
		response.put("message", e.getMessage());
	}
}
