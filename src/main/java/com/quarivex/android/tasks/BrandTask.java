/*
 * Downloads a brand list from the URL given at construction and writes it into the local database
 * in one transaction, then tells the listener that the brand sync has finished. Each brand becomes
 * a brand row. A brand with a positive property_id also gets a group volume row linking it to that
 * property. Each object-valued entry under its "i18n" key becomes a translation row.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandTask extends AsyncTask<String, HashMap<String,String>, Boolean> {

	protected String mUrl;
	private final onAsyncListener mlistener;

	public BrandTask(String v_url, onAsyncListener listener) {
		mUrl = v_url;
		mlistener = listener;
	}

	@Override
	protected void onPreExecute(){

	}

	@Override
	protected void onPostExecute(Boolean success) {
		// The listener gets the same one-entry map whether doInBackground succeeded or not; the
		// map names the task, not the outcome.
		if( mlistener != null){
			HashMap<String,String> lst = new HashMap<String,String>();
			lst.put("taskSynced", "BrandTask");
			mlistener.onComplete(lst);
		}
	}

	@Override
	protected Boolean doInBackground(String datas){

		String result = "";
		try {
			// No form data is sent, and the response must be a JSON array; anything else throws
			// here, before the transaction starts, and the task returns false.
			result = HttpClientFactory.getStringJsonAPI(mUrl, null);
			JSONArray array = new JSONArray(result);
			try {
				CommonProvider.getInstance().getDatabaseHelper().beginTransaction();
				for (int i= 0; i < array.length(); i++){
					JSONObject jsonObject = array.getJSONObject(i);
					final HashMap<String,String> brand = Brand.jsonToHashMap(jsonObject);
					CommonProvider.getInstance().saveBrands(brand);
					// Example: brandsId "5", property_id "12", order_by "3" gives a volume row
					// with volume_id 5, brand_id 12, sortorder 3, is_group "true" and zero prices.
					// A property_id of zero or less adds no volume.
					if (QuarivexAPI.parseInt(brand.get("property_id")) > 0){
						HashMap<String,String> volum = new HashMap<String,String>();
						volum.put("volume_id", brand.get("brandsId"));
						volum.put("volume_name", brand.get("name"));
						volum.put("type", "0");
						volum.put("brand_id", brand.get("property_id"));
						volum.put("is_group", "true");
						volum.put("volume_sku", "");
						volum.put("synce", "0");
						volum.put("sortorder", brand.get("order_by"));
						volum.put("regular_price", "0");
						volum.put("vol_realprice", "0");
						CommonProvider.getInstance().saveVolume(volum);
					}

					if (jsonObject.has("i18n")){
						JSONObject i18nJson = jsonObject.getJSONObject("i18n");
						Iterator<String> keys = i18nJson.keys();
						while (keys.hasNext()) {
							final String langName = keys.next();
							// Entries that are not objects are skipped; an object missing name or
							// description throws and abandons the whole batch.
							if (i18nJson.get(langName) instanceof JSONObject) {
								final JSONObject langObject = i18nJson.getJSONObject(langName);

								CommonProvider.getInstance().saveBrandI18n(
									new HashMap<String,String>(){
										{
											put("brand_id_i18n", brand.get("brandsId"));
											put("lang_name",langName);
											put("name_i18n",langObject.getString("name"));
											put("description_i18n",langObject.getString("description"));
										}
									});
							}
						}
					}
				}
				// Reached only when every brand and translation was saved; endTransaction in the
				// finally block closes the transaction on both paths.
				CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
			} finally {
				CommonProvider.getInstance().getDatabaseHelper().endTransaction();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	protected void onBackgroundError(Exception e) {
		
	}

}
