/*
 * Downloads the episodes and volumes of one brand and mirrors them into the local database. The
 * caller's map supplies brand_id and key; the brand id and an optional SID become path segments of
 * mUrl. doInBackground writes products, their per-language texts and volume changes in one
 * transaction, and returns true only when the response was processed without an exception.
 * onPostExecute uses that result to decide whether to flag the brand as synced, and always sends
 * an "EpisodeSync" event to the listener.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.Product;
import com.quarivex.android.objects.Volume;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpisodeTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {

	private final onAsyncListener listener;
	protected HashMap<String, String> datasent;
	private final QuarivexApp instance;

	/**
	 * doInBackground extends this field in place with the brand and SID segments.
	 */
	protected String mUrl = "index.php/api/androidproduct/episodesvols";

	public EpisodeTask(final HashMap<String, String> datasent,
			final onAsyncListener listener) {
		instance = QuarivexApp.getInstance();
		this.listener = listener;
		this.datasent = datasent;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		// The brand is flagged as synced only when doInBackground returned true. The same map is
		// then cleared and reused as the listener event.
		final HashMap<String, String> array = new HashMap<String, String>();
		array.put("brandsId", datasent.get("brand_id"));
		array.put("property_id", "0");
		array.put("synce", "1");
		if (Boolean.TRUE.equals(result)) {
			CommonProvider.getInstance().saveBrands(array);
		}
		array.clear();
		array.put("event", "EpisodeSync");
		if (listener != null) {
			listener.onComplete(array);
		}
		System.gc();
	}

	@Override
	protected Boolean doInBackground(final String params) {
		try {
			HashMap<String, String> datasend = new HashMap<String, String>();
			datasend.put("key", datasent.get("key"));

			String sid = SettingsPreferences.getSID(instance);
			// Here the SID threshold is 10 characters, and the SID is added as "/?SID=" after the
			// brand segment; brand 7 with a long SID gives ".../episodesvols/b/7/?SID=" followed
			// by the SID.
			if (sid != null && sid.length() > 10) {
				sid = "/?SID=" + sid;
			} else {
				sid = "";
			}

			mUrl += "/b/" + datasent.get("brand_id") + sid;
			String jsonstring = HttpClientFactory.getStringJsonAPI(mUrl,
					datasend);
			final JSONObject episodeJsons = new JSONObject(jsonstring);
			try {
				// A total_episode of zero or less skips all writes and leaves local episodes and
				// volumes unchanged, yet the method still returns true.
				if (episodeJsons.getInt("total_episode") > 0) {
					final JSONArray episodeJsonArray = new JSONArray(
							episodeJsons.getString("episodes"));
					CommonProvider.getInstance().getDatabaseHelper()
							.beginTransaction();
					for (int i = 0; i < episodeJsonArray.length(); i++) {
						final JSONObject episodeJsonObject = episodeJsonArray
								.getJSONObject(i);
						// Each episode is stored through Product.jsonToHaskMap before its
						// translations.
						CommonProvider.getInstance().saveProduct(
								Product.jsonToHaskMap(episodeJsonObject));
						// i18n values that are not JSON objects are skipped. Each object value
						// becomes one row keyed by the episode sku and the language key, and it
						// needs name and description or the whole batch fails.
						if (episodeJsonObject.has("i18n")) {
							JSONObject i18n = episodeJsonObject.optJSONObject("i18n");
							if (i18n != null) {
								Iterator<String> iterator = i18n.keys();
								while (iterator.hasNext()) {
									final String langName = iterator.next();
									if (i18n.get(langName) instanceof JSONObject) {
										final JSONObject langObject = i18n.getJSONObject(langName);
										CommonProvider.getInstance().saveProductI18n(new HashMap<String, String>() {{
											put("sku_i18n", episodeJsonObject.getString("sku"));
											put("lang_name", langName);
											put("name_i18n", langObject.getString("name"));
											put("description_i18n", langObject.getString("description"));
										}});
									}
								}
							}
						}
					}
					final JSONArray volumeJsonArray = new JSONArray(
							episodeJsons.getString("volumes"));
					for (int j = 0; j < volumeJsonArray.length(); j++) {
						final HashMap<String, String> volumes = Volume
								.jsonToHaskMap(volumeJsonArray.getJSONObject(j));
						// A volume whose action is "done" is saved. Any other action removes the
						// volume row, and "delete" also calls deleteProduct with the same brand
						// and volume ids.
						if (volumes.get("action").equalsIgnoreCase("done")) {
							CommonProvider.getInstance().saveVolume(volumes);
						} else {
							CommonProvider.getInstance().deleteVolume(
									volumes.get("volume_id"),
									volumes.get("brand_id"));
							if (volumes.get("action").equalsIgnoreCase("delete")) {
								CommonProvider.getInstance().deleteProduct(
										volumes.get("brand_id"),
										volumes.get("volume_id"));
							}
						}

					}

					CommonProvider.getInstance().getDatabaseHelper()
							.setTransactionSuccessful();

				}
			} finally {
				// Runs even after an exception. Without setTransactionSuccessful, all episode and
				// volume writes of this run are discarded.
				CommonProvider.getInstance().getDatabaseHelper()
						.endTransaction();
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected void onBackgroundError(final Exception e) {
	}

}
