/*
 * Runs an incremental sync: it asks the server for everything changed since the stored update
 * date, applies brand, banner, favorite, product and deletion changes to the local database, then
 * records the account state and announces completion by broadcast. doInBackground builds the
 * request from account preferences, writes the database changes itself and returns a map of
 * account fields. onPostExecute hands a non-null map to onUpdateData, which copies it into the
 * dataSynce and version bundles and into preferences, including the new update date. Any failure
 * in doInBackground returns null, so no broadcast is sent and the stored update date stays as it
 * was.
 */
package com.quarivex.android.tasks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.objects.Product;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeSyncTask extends AsyncTask<String, HashMap<String, String>, HashMap<String, String>> {

	/**
	 * Rebuilt from scratch on every doInBackground call.
	 */
	protected String mUrl = null;
	protected boolean mCancelled;
	protected QuarivexApp instance;

	private final AccountPreferences accountPref;
	private ProgressDialog proDialog;
	/**
	 * Read once at construction, so a key saved after the task is created is not sent.
	 */
	protected String key;
	/**
	 * Filled by onUpdateData and sent with version as extras of the completion broadcast.
	 */
	protected Bundle dataSynce;
	protected Bundle version;
	protected String uuid;
	protected String appversion;

	/**
	 * With this constructor proDialog stays null, so onPostExecute has no dialog to close.
	 */
	public ChangeSyncTask(QuarivexApp instance) {
		this.instance = instance;
		this.proDialog = null;
		accountPref = new AccountPreferences(instance);
		key = accountPref.getString("key", "");
		dataSynce = new Bundle();
		version = new Bundle();
		uuid =  QuarivexAPI.getUserID(this.instance);
		appversion = "1.6.0";
	}

	public ChangeSyncTask(QuarivexApp instance, ProgressDialog dialog) {
		this.instance = instance;
		this.proDialog = dialog;
		accountPref = new AccountPreferences(instance);
		key = accountPref.getString("key", "");
		dataSynce = new Bundle();
		version = new Bundle();
		uuid = QuarivexAPI.getUserID(this.instance);
		appversion = "1.6.0";
	}

	@Override
	protected void onPreExecute() {
		mCancelled = false;
	}

	/**
	 * The server's preferred_langs value is stored under the bundle key "preferred_lang".
	 */
	protected void onUpdateData(HashMap<String, String> result) {
		dataSynce.putString("customerId",result.get("customerId"));
		dataSynce.putString("subscription_expired",result.get("subscription_expired"));
		dataSynce.putString("subscribed",result.get("subscribed"));
		dataSynce.putString("preferred_lang",result.get("preferred_langs"));
		dataSynce.putString("preferred_ages",result.get("preferred_ages"));

		// If version is absent, not JSON or lacks any of the six fields, the catch overwrites all
		// six with empty strings, so receivers never see a half-filled version bundle.
		try {
			JSONObject verJson = new JSONObject(Objects.requireNonNull(result.get("version")));
			version.putString("url",verJson.getString("url"));
			version.putString("message",verJson.getString("message"));
			version.putString("title",verJson.getString("title"));
			version.putString("ver",verJson.getString("ver"));
			version.putString("type",verJson.getString("type"));
			version.putString("status",verJson.getString("status"));
		} catch (Exception ignore) {
			version.putString("url","");
			version.putString("message","");
			version.putString("title","");
			version.putString("ver","");
			version.putString("type","");
			version.putString("status","");
		}

		if (accountPref != null) {
			HashMap<String, String> dataList = new HashMap<String, String>();
			dataList.put("theFirstLogin", "FALSE");
			dataList.put("key", key);
			// Saving the server's updated_date as udate makes the next sync ask only for newer
			// changes and turns on the brand, banner and favorite block.
			dataList.put("udate", result.get("updatedate")); 
			// Same plan rule as in AccountDetailTask: anything but premium is stored as an active
			// standard subscription, and the server's expiry values are dropped.
			if (Objects.equals(result.get("subscription_plan"), "premium")){
				dataList.put("subscription_expired", result.get("subscription_expired"));
				dataList.put("subscription_plan", "premium");
				dataList.put("subscribed", result.get("subscribed"));
			} else {
				dataList.put("subscription_expired", "FALSE");
				dataList.put("subscription_plan", "standard");
				dataList.put("subscribed", "TRUE");
			}

			if (result.containsKey("strsubscriber")) {
				dataList.put("strsubscriber", result.get("strsubscriber"));
			}
			dataList.put("preferred_lang", result.get("preferred_langs"));
			dataList.put("preferred_ages", result.get("preferred_ages"));
			accountPref.save(dataList);
		}
		
	
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		// A null result means the sync failed, so nothing is broadcast and preferences are left
		// unchanged.
		if (result != null) {
			onUpdateData(result);
			Intent intent = new Intent("synced.completed");
			intent.putExtra("synceddata", dataSynce);
			intent.putExtra("version", version);
			instance.sendBroadcast(intent);
		}
		try {
			// The dialog is closed after both success and failure, and clearing the reference
			// makes a second pass skip it.
			if ( proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			if (proDialog.isShowing()) {
				proDialog.setCancelable(true);
				proDialog.cancel();
				proDialog.dismiss();
				proDialog = null;
			}
		}
		System.gc();
	}

	@Override
	protected HashMap<String, String> doInBackground(String datas) {
		mUrl = "index.php/api/androidproduct/updatechangedbydate/";
		// Example: with no stored udate and a ccode of "GB" the path ends in
		// "updatechangedbydate/udate/first/ccode/GB".
		mUrl += "udate/" + accountPref.getString("udate", "first");
		mUrl += "/ccode/" + accountPref.getString("ccode","");
		String sid = SettingsPreferences.getSID(instance);
		// The session id is added as a query parameter only when it is longer than 20 characters;
		// shorter values are left off.
		if (sid.length() > 20) {
			mUrl += "/?SID=" + sid;
		}

		try {
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("key", key);
			dataMap.put("appversion", appversion);
			// The platform API level is sent as a decimal string.
			dataMap.put("osversion", Build.VERSION.SDK_INT + "");
			dataMap.put("email", accountPref.getString("email", ""));
			String result = HttpClientFactory.getStringJsonAPI(mUrl, dataMap);
			JSONObject json = new JSONObject(result);

			HashMap<String, String> hListCounts = new HashMap<String, String>();
			// getString throws when a field is absent, so a response missing any of these fails
			// the whole sync with null before any database write.
			hListCounts.put("customerId", json.getString("customerId"));
			hListCounts.put("updatedate", json.getString("updated_date"));
			hListCounts.put("subscription_expired", json.getString("subscription_expired"));
			hListCounts.put("subscribed", json.getString("subscribed"));
			hListCounts.put("subscription_plan", json.getString("subscription_plan"));
			hListCounts.put("preferred_langs", json.getString("preferred_langs"));
			hListCounts.put("preferred_ages", json.getString("preferred_ages"));
			hListCounts.put("version", json.getString("version"));

			hListCounts.put("devices", json.getString("devices"));

			// brands, banners and favorites are only synced after the first update
			if (!accountPref.getString("udate", "first").equalsIgnoreCase("first")){
				try {
					// Brands, banners and favorites share this transaction, so a bad entry in any
					// of them leaves all three uncommitted.
					CommonProvider.getInstance().getDatabaseHelper().beginTransaction();


					JSONArray brandJson = new JSONArray(json.getString("brands"));
					if (brandJson.length() > 0) {
						for (int i = 0; i < brandJson.length(); i++) {
							HashMap<String, String> param = Brand.jsonToHashMap(brandJson.getJSONObject(i));

							CommonProvider.getInstance().saveBrands(param);
						}
					}

					JSONArray bannerJson = new JSONArray(json.getString("banner_rotation"));
					HashMap<String, String> param;
					if (bannerJson.length() > 0) {
						for (int i = 0; i < bannerJson.length(); i++) {
							param = new HashMap<String, String>();
							param.put("banner_id", bannerJson.getJSONObject(i).getString("id"));
							param.put("banner_name", bannerJson.getJSONObject(i).getString("name"));
							param.put("imagebanner", bannerJson.getJSONObject(i).getString("imagebanner"));
							param.put("url", bannerJson.getJSONObject(i).getString("url"));
							param.put("order_by", bannerJson.getJSONObject(i).getString("ordering"));
							param.put("status", bannerJson.getJSONObject(i).getString("status"));
							param.put("hide", bannerJson.getJSONObject(i).getString("hide"));
							CommonProvider.getInstance().saveBanners(param);
						}
					}

					JSONArray favArray = new JSONArray(json.getString("favorites"));
					if (favArray.length() > 0) {
						for (int i = 0; i < favArray.length(); i++) {
							JSONObject jobj = favArray.getJSONObject(i);
							param = new HashMap<String, String>();
							param.put("brandsId", jobj.getString("brand_id"));
							// A favorite is saved through saveBrands with only its id, a
							// property_id of "0" and is_favorite; how this merges with an existing
							// brand row depends on saveBrands.
							param.put("property_id", "0");
							param.put("is_favorite", jobj.getString("status"));

							CommonProvider.getInstance().saveBrands(param);
						}

					}
					CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
				} finally {
					CommonProvider.getInstance().getDatabaseHelper().endTransaction();
				}
			}

			// Episodes use their own transaction, committed apart from the brand block; if a later
			// step throws, both stay committed even though the task returns null.
			JSONArray jsonArray = new JSONArray(json.getString("episodes"));
			if (jsonArray.length() > 0){
				try{
					CommonProvider.getInstance().getDatabaseHelper().beginTransaction();
					for (int i = 0; i < jsonArray.length(); i++){
						final JSONObject jobj = jsonArray.getJSONObject(i);
						HashMap<String, String> param = Product.jsonToHaskMap(jobj);

						// An episode without an action makes requireNonNull throw, so
						// setTransactionSuccessful is skipped for the whole episode batch.
						String checkAction = Objects.requireNonNull(param.get("action"));
						if (!checkAction.equalsIgnoreCase("delete")){
							CommonProvider.getInstance().saveProduct(param);

							if (jobj.has("i18n")){
								// optJSONObject yields null when i18n is not an object, and then
								// no translations are saved for that episode.
								JSONObject i18nJson = jobj.optJSONObject("i18n");
								if (i18nJson != null) {
									Iterator<String> keys = i18nJson.keys();
									while (keys.hasNext()) {
										final String langName = keys.next();
										if (i18nJson.get(langName) instanceof JSONObject) {
											final JSONObject langObject = i18nJson.getJSONObject(langName);
											CommonProvider.getInstance().saveProductI18n(
												new HashMap<String, String>() {
													{
														put("sku_i18n", jobj.getString("sku"));
														put("lang_name", langName);
														put("name_i18n", langObject.getString("name"));
														put("description_i18n", langObject.getString("description"));
													}
												}
											);
										}
									}
								}
							}

						} else {
							CommonProvider.getInstance().deleteProductBySku(param.get("sku"));
						}
					}
					CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
				} finally {
					CommonProvider.getInstance().getDatabaseHelper().endTransaction();
				}
			}

			// Price updates and all deletions below run outside any transaction, each call
			// standing alone.
			JSONArray epsChangedJson = new JSONArray(json.getString("episodesChanged"));
			if (epsChangedJson.length() > 0){
				for (int i =0; i < epsChangedJson.length(); i++){
					HashMap<String, String> param = Product.jsonToHaskMap(epsChangedJson.getJSONObject(i));
					CommonProvider.getInstance().updateProductPrice(param);
				}
			}

			JSONArray deletedJson = new JSONArray(json.getString("deletebrand"));
			if (deletedJson.length() > 0){
				for(int i = 0; i < deletedJson.length(); i ++){
					JSONObject brandObj = deletedJson.getJSONObject(i);
					// A flag of "1" removes the brand, its products and its volumes even when
					// bought. Otherwise a bought brand keeps its row and volumes and only
					// deleteProductByBrandNoBought runs, while a brand not bought is removed
					// fully.
					if (brandObj.getString("brand_deactivate_purchase").trim().equals("1")){
						CommonProvider.getInstance().deleteBrandById(brandObj.getString("brand_id"));
						CommonProvider.getInstance().deleteProductByBrand(brandObj.getString("brand_id"));
						CommonProvider.getInstance().deleteVolumeByBrand(brandObj.getString("brand_id"));
					} else {
						if (CommonProvider.getInstance().checkBrandBoughtForBrandId(brandObj.getString("brand_id"))){//bought brand
							CommonProvider.getInstance().deleteProductByBrandNoBought(brandObj.getString("brand_id"));
						} else {//not bought. delete
							CommonProvider.getInstance().deleteBrandById(brandObj.getString("brand_id"));
							CommonProvider.getInstance().deleteProductByBrand(brandObj.getString("brand_id"));
							CommonProvider.getInstance().deleteVolumeByBrand(brandObj.getString("brand_id"));
						}
					}
				}
			}

			JSONArray listSku = new JSONArray(json.getString("listSkuDelete"));
			if (listSku.length() > 0){
				for (int i = 0; i < listSku.length(); i++){
					JSONObject jobj = listSku.getJSONObject(i);
					// Entries lacking action or sku are skipped rather than failing the sync.
					if (jobj.has("action") && jobj.has("sku")){
						if (jobj.getString("action").equalsIgnoreCase("delete")){
							CommonProvider.getInstance().deleteProductBySku(jobj.getString("sku"));
						}
					}
				}
			}

		if (json.has("freeEpisode")){
			// The freeEpisode value is parsed as its own JSON object, and only its sku is stored.
			JSONObject fJson = new JSONObject(json.getString("freeEpisode"));
			accountPref.saveOneKey("freeEpisode", fJson.getString("sku"));
		}

			if (json.has("countryCode")){
				SettingsPreferences settingsPref =  new SettingsPreferences(instance);
				settingsPref.saveCountryCode(json.getString("countryCode"));
			}
			// Only account fields are returned; all database changes were already written above.
			return hListCounts;
		} catch (Exception e) {
			Log.v("Exception synce", String.valueOf(e.getMessage()));
			return null;
		}

	}

	@Override
	protected void onBackgroundError(Exception e) {
		
	}
	
}
