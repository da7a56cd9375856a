/*
 * Fetches download links for one product and registers each link as a local download. The
 * constructor captures the downloading status, customer id, SID and current formatted date.
 * doInBackground requests the URL, and for every link it builds a download entry from loadJSON
 * plus stored product details. It also builds a tracking row whose download_type follows purchase
 * and subscription state. onPostExecute reports through hasData whether at least one link was
 * registered.
 */
package com.quarivex.android.tasks;

import android.util.Log;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLinkFileTask extends
		AsyncTask<String, HashMap<String, String>, Boolean> {
	protected String mUrl;

	private final HashMap<String, String> downloadInfo;
	private final onAsyncListener listener;
	private boolean hasData;
	String formattedDate;
	/**
	 * Taken once from checkDownloading and copied as text into every entry built by loadJSON.
	 */
	private final int status;
	private final AccountPreferences accountPref;

	public GetLinkFileTask(final String mUrl,
			final HashMap<String, String> downloadInfo,
			final onAsyncListener listener) {
		this.downloadInfo = downloadInfo;
		status = CommonProvider.getInstance().checkDownloading();
		this.accountPref = new AccountPreferences();
		// The customer id defaults to "0", and the SID is appended with no length check.
		this.mUrl = mUrl + "/cid/"
				+ accountPref.getString("customer_id", "0") + "/?SID="
				+ SettingsPreferences.getSID(QuarivexApp.getInstance());
		this.listener = listener;
		// One timestamp serves as date_start and date_end for every link in this run.
		formattedDate = QuarivexAPI.getDateFormat().format(new Date());
		hasData = false;
	}

	@Override
	protected void onPreExecute() {
		System.gc();
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		if (listener != null) {
			final HashMap<String, String> array = new HashMap<String, String>();
			array.put("event", "GetLinkFileSync");
			if (hasData) {
				array.put("hasData", "TRUE");
			} else {
				array.put("hasData", "FALSE");
			}
			listener.onComplete(array);
		}
		System.gc();
	}

	@Override
	protected Boolean doInBackground(final String params) {
		try {
			// the query string carries the session id, so it is left out of the log
			Log.v("download", mUrl.split("\\?")[0]);
			// No body is sent; everything the server needs is in the URL.
			final String response = HttpClientFactory
					.getStringJsonAPI(mUrl, null);
			// The reply must be a top-level JSON array whose elements each carry download_url.
			final JSONArray jsonarray = new JSONArray(response);
			for (int j = 0; j < jsonarray.length(); j++) {
				final HashMap<String, String> array = loadJSON(jsonarray
						.getJSONObject(j));
				// Details are looked up by the sku from downloadInfo, so every link in the reply
				// maps to the same stored product.
				final HashMap<String, String> info = CommonProvider
						.getInstance().getProduct(array.get("sku"));
				array.put("thumbnail", info.get("smallImage"));
				array.put("name", info.get("name"));
				array.put("brand_id", info.get("brandsId"));
				array.put("productID", info.get("entityId"));
				array.put("customerID", this.accountPref.getString("email", ""));
				array.put("description", "");
				final HashMap<String, String> modify = new HashMap<String, String>();
				// Order of checks: purchased when hasBought is "TRUE" and the price parses above
				// 0; else subscription when subscribed is "TRUE" and subscription_expired is
				// "FALSE"; else freeEpisode. A bought product priced 0 with an active subscription
				// is recorded as subscription.
				if (info.get("hasBought").equalsIgnoreCase("TRUE") && QuarivexAPI.parseDouble(info.get("price")) > 0) {
					modify.put("download_type", "purchased");
				} else if (this.accountPref
						.getString("subscribed", "FALSE")
						.equalsIgnoreCase("TRUE")
						&& this.accountPref.getString("subscription_expired",
								"TRUE").equalsIgnoreCase("FALSE")) {
					modify.put("download_type", "subscription");
				} else {
					modify.put("download_type", "freeEpisode");
				}
				modify.put("sku", array.get("sku"));
				modify.put("brand_id", info.get("brandsId"));
				modify.put("email", this.accountPref.getString("email", ""));
				modify.put("percent", "0");
				modify.put("status", "start");
				modify.put("entity_id", array.get("sku"));
				modify.put("date_start", formattedDate);
				modify.put("date_end", formattedDate);
				modify.put("language", array.get("language").trim());
				modify.put("command", "downloads");
				modify.put("device", "androidPhone");
				// createDownload receives the file entry and saveDownload the tracking row; both
				// use the sku as the identifier.
				CommonProvider.getInstance().createDownload(array);
				CommonProvider.getInstance().saveDownload(modify);
				// Set once a link has its download entry and tracking row.
				hasData = true;
			}
			return true;
		} catch (Exception e) {
			// Errors are logged by class name only and still return true, so the listener learns
			// of failure only through hasData; links handled before the error stay saved.
			Log.w("download", "Link file sync failed: " + e.getClass().getName());
			return true;
		}
	}

	/**
	 * Builds the base download entry from the trimmed download_url, the sku and lang from
	 * downloadInfo, the captured status and the account email.
	 */
	public HashMap<String, String> loadJSON(final JSONObject jsonobject)
			throws JSONException {
		final HashMap<String, String> array = new HashMap<>();
		array.put("file", jsonobject.getString("download_url").trim());
		array.put("sku", downloadInfo.get("sku"));
		array.put("language", downloadInfo.get("lang"));
		array.put("status", String.valueOf(status));
		array.put("customerID", this.accountPref.getString("email", ""));
		return array;
	}

	@Override
	protected void onBackgroundError(final Exception e) {
	}
}
