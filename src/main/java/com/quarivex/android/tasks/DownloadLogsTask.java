/*
 * Uploads the stored download logs to videostats.php, tagged "downloadstats", then deletes them
 * locally. There is no listener and the result is always true, so failures are silent.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

public class DownloadLogsTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	@Override
	protected void onPreExecute() {
		System.gc();
	}

	@Override
	protected void onPostExecute(final Boolean result) {

		System.gc();
	}

	@Override
	protected Boolean doInBackground(String arg0) {
		try {

			final HashMap<String, String> datasent = new HashMap<>();
			datasent.put("data", CommonProvider.getInstance().DownloadLogs());
			datasent.put("stats", "downloadstats");
			HttpClientFactory.getStringJsonAPI("videostats.php", datasent);
			// Deletion comes after the upload call, so if the upload throws, the logs stay for a
			// later run.
			CommonProvider.getInstance().DeleteDownloadLogs();
		} catch (Exception e) {

		}

		return true;
	}

	@Override
	protected void onBackgroundError(Exception e) {

	}

}
