/*
 * Sends one brand's favorite flag to the server and records it locally. doInBackground forwards
 * key, customerId, brand_id and status from the caller's map. onPostExecute then stores that
 * status as the brand's is_favorite, with property_id "0", and emits a "FavoritePost" event.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

public class FavoritePostTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	protected HashMap<String, String> mDatasent;
	private final onAsyncListener mListener;

	public FavoritePostTask(final HashMap<String, String> data, final onAsyncListener callBack) {
		mListener = callBack;
		mDatasent = data;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		final HashMap<String, String> array = new HashMap<String, String>();
		array.put("brandsId", mDatasent.get("brand_id"));
		array.put("property_id", "0");
		array.put("is_favorite", mDatasent.get("status"));
		// The local flag is saved whatever the result. Because doInBackground returns true without
		// reading the response, the server outcome never affects it.
		CommonProvider.getInstance().saveBrands(array);
		array.clear();
		array.put("event", "FavoritePost");
		if (mListener != null) {
			mListener.onComplete(array);
		}
	}

	@Override
	protected final Boolean doInBackground(final String params) {
		String mUrl = "api/common/favorite/";
		HashMap<String, String> data = new HashMap<>();
		// mDatasent must contain SID, key, customerId, brand_id and status. SID is appended only
		// when longer than 10 characters.
		if (mDatasent.get("SID").length() > 10) {
			mUrl += "?SID=" + mDatasent.get("SID");
		}
		data.put("key", mDatasent.get("key"));
		data.put("customerId", mDatasent.get("customerId"));
		data.put("brand_id", mDatasent.get("brand_id"));
		data.put("status", mDatasent.get("status"));
		// The server reply is discarded.
		HttpClientFactory.getStringJsonAPI(mUrl, data);
		return true;
	}

	@Override
	protected void onBackgroundError(final Exception e) {
	}

}
