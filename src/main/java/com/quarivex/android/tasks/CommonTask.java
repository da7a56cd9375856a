/*
 * Fetches shared filter data from appsFilters.php and stores it on the device. Language and age
 * rows go to the CommonProvider database, popup settings go to SessionPopup, and the session id,
 * country code and free-episode SKU go to preferences. The SID is read once in the constructor, so
 * a new SID returned by the server only reaches tasks created afterwards. doInBackground does all
 * network and storage work, and any exception stops the remaining sections and yields false.
 * onPostExecute then hands the listener a fixed map whose "taskSynced" entry is "CommonTask",
 * whatever the result.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.SessionPopup;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	protected QuarivexApp mContext;
	private final onAsyncListener mlistener;
	private final SettingsPreferences settingsPref;
	private final AccountPreferences accountPreferences;
	/**
	 * Session id copied at construction; the background step uses this copy rather than rereading
	 * the preference.
	 */
	private final String SID;

	public CommonTask(QuarivexApp context, final onAsyncListener listener) {
		mContext = context;
		mlistener = listener;
		settingsPref = new SettingsPreferences(mContext);
		accountPreferences = new AccountPreferences(mContext);
		SID = settingsPref.getOneKeyValue("SID");
	}

	@Override
	protected final void onPostExecute(final Boolean result) {

		// The listener gets the same map on success and failure, so this event alone cannot tell
		// it whether the sync worked.
		if (this.mlistener != null) {
			final HashMap<String, String> reponse = new HashMap<>();
			reponse.put("taskSynced", "CommonTask");
			mlistener.onComplete(reponse);
		}
		System.gc();
	}

	@Override
	protected final Boolean doInBackground(final String arg0) {
		try {
			String mUrl = "appsFilters.php";
			// A SID of 15 characters or fewer counts as absent and the request goes without a
			// query string; a 20-character SID gives "appsFilters.php?SID=" followed by it.
			if (SID.length() > 15) {
				mUrl += "?SID=" + SID;
			}

			final HashMap<String, String> datasent = new HashMap<>();
			datasent.put("key", accountPreferences.getOneKeyValue("key"));

			String response = HttpClientFactory.getStringJsonAPI(mUrl,
					datasent);

			JSONObject all = new JSONObject(response);
			// Each top-level key is optional and handled on its own. A missing key skips its
			// section, but a malformed one throws and skips every later section, including SID and
			// countryCode.
			if (all.has("langauges")) {
				final JSONArray langauges = new JSONArray(
						all.getString("langauges"));
				if (langauges.length() > 0) {
					// All language rows are written in one transaction. endTransaction in finally
					// discards them unless setTransactionSuccessful was reached, so a bad field in
					// any entry drops the whole batch.
					try {
						CommonProvider.getInstance().getDatabaseHelper()
								.beginTransaction();
						for (int i = 0; i < langauges.length(); i++) {
							HashMap<String, String> langauges_values = new HashMap<>();
							langauges_values.put("langId", langauges
									.getJSONObject(i).getString("langId"));
							langauges_values.put("name",
									langauges.getJSONObject(i)
											.getString("name"));
							langauges_values.put("status", langauges
									.getJSONObject(i).getString("status"));

							// out_site is optional per entry and stored as an empty string when
							// missing, so saveLanguages always receives the key.
							if (langauges.getJSONObject(i).has("out_site")) {
								langauges_values.put("out_site",
										langauges.getJSONObject(i).getString(
												"out_site"));
							} else {
								langauges_values.put("out_site", "");
							}
							// A status that parses above zero keeps the language; zero or below
							// removes it by name rather than by langId.
							if (QuarivexAPI.parseInt(langauges.getJSONObject(i)
									.getString("status")) > 0) {
								CommonProvider.getInstance().saveLanguages(
										langauges_values);
							} else {
								CommonProvider
										.getInstance()
										.deletLanguages(
												langauges.getJSONObject(i)
														.getString("name"));
							}

						}
						CommonProvider.getInstance().getDatabaseHelper()
								.setTransactionSuccessful();
					} finally {
						CommonProvider.getInstance().getDatabaseHelper()
								.endTransaction();
					}

				}

			}
			if (all.has("ages")) {
				final JSONArray ages = new JSONArray(all.getString("ages"));
				// Unlike the language block, this transaction is opened even when the ages array
				// is empty.
				try {
					CommonProvider.getInstance().getDatabaseHelper()
							.beginTransaction();
					for (int i = 0; i < ages.length(); i++) {
						HashMap<String, String> age_values = new HashMap<>();
						age_values.put("AgeId", ages.getJSONObject(i)
								.getString("AgeId"));
						age_values.put("name",
								ages.getJSONObject(i).getString("name"));
						age_values.put("status",
								ages.getJSONObject(i).getString("status"));
						age_values.put("position",
								ages.getJSONObject(i).getString("position"));
						if (ages.getJSONObject(i).has("out_site")) {
							age_values.put("out_site", ages.getJSONObject(i)
									.getString("out_site"));
						} else {
							age_values.put("out_site", "");
						}
						// A positive status saves the age row; otherwise the row is deleted by
						// AgeId.
						if (QuarivexAPI.parseInt(ages.getJSONObject(i).getString(
								"status")) > 0) {
							CommonProvider.getInstance().saveAge(age_values);
						} else {
							CommonProvider.getInstance().deletAges(
									ages.getJSONObject(i).getString("AgeId"));
						}
					}
					CommonProvider.getInstance().getDatabaseHelper()
							.setTransactionSuccessful();
				} finally {
					CommonProvider.getInstance().getDatabaseHelper()
							.endTransaction();
				}

			}

			if (all.has("popupdata")) {
				JSONObject popdata = new JSONObject(
						all.getString("popupdata"));
				final SessionPopup popObject = new SessionPopup(mContext);
				HashMap<String, String> poupObjectItem = new HashMap<>();
				poupObjectItem.put("image", popdata.getString("image"));
				poupObjectItem.put("url", popdata.getString("url"));
				poupObjectItem.put("times", popdata.getString("times"));
				poupObjectItem.put("status", popdata.getString("status"));
				poupObjectItem.put("hide", popdata.getString("hide"));
				popObject.saveData(poupObjectItem);
				popObject.setDateForTest();
			}

			if (all.has("SID")) {
				// Storing the returned SID makes tasks built afterwards send it.
				settingsPref.saveOneKey("SID", all.getString("SID"));
			}

			if (all.has("countryCode")) {
				settingsPref.saveCountryCode(all.getString("countryCode"));
			}

			// Only the sku field of freeEpisode is kept, under the account key "freeEpisode" that
			// FreeEpisodeTask later sends.
			if (all.has("freeEpisode")) {
				JSONObject popdata = new JSONObject(
						all.getString("freeEpisode"));
				accountPreferences.saveOneKey("freeEpisode",
						popdata.getString("sku"));
			}
			return (true);

		} catch (Exception e) {
			// Failures are printed and turned into false; nothing escapes to onBackgroundError,
			// which is empty.
			e.printStackTrace();
		}
		return (false);
	}

	@Override
	protected void onBackgroundError(final Exception e) {
	}

}
