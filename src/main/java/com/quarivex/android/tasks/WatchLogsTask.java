/*
 * Uploads the stored watch logs to the stats endpoint in the background and deletes the ones whose
 * ids the server sends back.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class WatchLogsTask extends AsyncTask<String, HashMap<String, String>, String> {

	protected void onPreExecute() {

		System.gc();

	}

	protected void onPostExecute(String result) {
		System.gc();

	}

	protected void onBackgroundError(Exception e) {

	}

	@Override
	protected String doInBackground(String params) {

		try {

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("data", CommonProvider.getInstance().WatchLogs());
			mParams.put("stats", "watchstats");

			String url = "videostats.php";

			String input = HttpClientFactory.getStringJsonAPI(url, mParams);
			JSONObject result = new JSONObject(input);
			// Only an action of done removes anything; the ids are comma-separated, so ids 3,7,x
			// deletes logs 3 and 7 and skips x. Failures are swallowed, and the result is always
			// an empty string.
			if (result.getString("action").equalsIgnoreCase("done")) {
				// Remove the logs the server acknowledged
				String[] ids = result.getString("ids").split(",");
				for (String id : ids) {
					if(QuarivexAPI.isInteger(id))
					CommonProvider.getInstance().DeleteWatchLogs(id);
				}
			}
		} catch (Exception e) {

		}

		return "";

	}

}
