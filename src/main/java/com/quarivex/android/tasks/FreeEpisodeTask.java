/*
 * Reports the stored free-episode SKU to the account sync endpoint. The constructor reads the SID
 * and sets up account preferences. doInBackground posts key and the "freeEpisode" value that
 * CommonTask stores. There is no listener, and the response is ignored.
 */
package com.quarivex.android.tasks;

import android.content.Context;

import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

public class FreeEpisodeTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {
	protected Context mContext;
	private final String SID;
	private final AccountPreferences accountPreferences;

	public FreeEpisodeTask(final Context context) {
		this.mContext = context;
		SettingsPreferences settingsPref = new SettingsPreferences(this.mContext);
		accountPreferences = new AccountPreferences(this.mContext);
		SID = settingsPref.getOneKeyValue("SID");
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		System.gc();
	}

	@Override
	protected final Boolean doInBackground(final String arg0) {
		try {
			String mUrl = "api/androidaccount/syncefreeepisode/";
			// The SID is appended only when longer than 15 characters.
			if (SID.length() > 15) {
				mUrl += "?SID=" + SID;
			}
			HashMap<String, String> datasent = new HashMap<>();
			// key is read with getString and an empty default, while sku uses getOneKeyValue.
			datasent.put("key", accountPreferences.getString("key", ""));
			datasent.put("sku", accountPreferences.getOneKeyValue("freeEpisode"));
			HttpClientFactory.getStringJsonAPI(mUrl,
					datasent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onBackgroundError(final Exception e) {
	}

}
