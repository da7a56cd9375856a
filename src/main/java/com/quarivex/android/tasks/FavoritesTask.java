/*
 * Pulls the favorite state of brands changed since a given udate and writes it into the brands
 * table. The caller's map supplies udate, SID and key: udate goes into the URL path and only key
 * is posted. All rows are saved in one transaction. The listener gets a "Favorites" event whether
 * or not the sync succeeded.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	private final onAsyncListener mlistener;
	protected HashMap<String, String> mDataSend;

	public FavoritesTask(final HashMap<String, String> data,
                         final onAsyncListener listener) {
		mlistener = listener;
		mDataSend = data;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		if (mlistener != null) {
			final HashMap<String, String> reponse = new HashMap<>();

			reponse.put("event", "Favorites");

			mlistener.onComplete(reponse);
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(final String arg0) {
		try {
			String mUrl = "api/androidproduct/favoritesappstart/udate/"
					+ mDataSend.get("udate");
			// The SID is added only when longer than 10 characters, as "/?SID=" after the udate
			// segment.
			if (mDataSend.get("SID").length() > 10) {
				mUrl += "/?SID=" + mDataSend.get("SID");
			}
			// This local hides the field, which is still reached as this.mDataSend; the request
			// body carries only key.
			HashMap<String, String> mDataSend = new HashMap<>();
			mDataSend.put("key", this.mDataSend.get("key"));
			String response = HttpClientFactory.getStringJsonAPI(
					mUrl, mDataSend);
			// A response without a "brands" array throws before any transaction opens, and the
			// method returns false.
			final JSONArray jsonArray = new JSONObject(response)
					.getJSONArray("brands");
			try {
				CommonProvider.getInstance().getDatabaseHelper()
						.beginTransaction();
				for (int i = 0; i < jsonArray.length(); i++) {
					final JSONObject jObject = jsonArray.getJSONObject(i);
					final HashMap<String, String> array = new HashMap<String, String>();
					array.put("brandsId", jObject.getString("brand_id"));
					array.put("property_id", "0");
					// is_favorite takes the server's status string as given.
					array.put("is_favorite", jObject.getString("status"));
					CommonProvider.getInstance().saveBrands(array);
				}
				CommonProvider.getInstance().getDatabaseHelper()
						.setTransactionSuccessful();
			} finally {

				// If any row failed, the transaction was never marked successful and all brand
				// updates are discarded.
				CommonProvider.getInstance().getDatabaseHelper()
						.endTransaction();
			}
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
