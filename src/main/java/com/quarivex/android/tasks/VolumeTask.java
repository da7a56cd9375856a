/*
 * Downloads the volume list for one brand in the background and applies it to the local database
 * through CommonProvider, then tells the listener which brand and volume were handled. The
 * constructor can cancel the task at once, and then onCancelled reports to the listener instead of
 * onPostExecute. brand_id is shared state: doInBackground overwrites it for each row, and
 * onPostExecute uses the final value to mark the brand as synced.
 */
package com.quarivex.android.tasks;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.Volume;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;

public class VolumeTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

	protected String mUrl = null;
	private final onAsyncListener mListener;
	private String brand_id;
	private final String volume_id;

	public VolumeTask(HashMap<String, String> mParams,
			onAsyncListener mListener) {
	
		this.brand_id = mParams.get("brand_id");
		
		this.volume_id = mParams.get("volume_id");
		this.mListener = mListener;
	
		// The params map must contain a cancel entry; TRUE cancels before any work, so
		// doInBackground returns straight away.
		if(mParams.get("cancel").equals("TRUE"))
			cancel(true);
		

	}
	
	

	protected void onBackgroundError(Exception e) {

	}
	
    protected void onPreExecute() {
		System.gc();

    }
    
    @Override
	protected void onCancelled() {

        if (mListener != null) {
			HashMap<String, String> response = new HashMap<String, String>();
			response.put("event", "VolumeTask");
			response.put("brand_id", this.brand_id);
			response.put("volume_id", this.volume_id);
			mListener.onComplete(response);

        }
    }
    protected void onPostExecute(Boolean result) {
		// Runs whatever doInBackground returned: a brand_id that parses above zero is saved with
		// synce 1 unless the stored country code is one of the two listed.
		if (QuarivexAPI.parseInt(brand_id) > 0
				&& !SettingsPreferences.getCountryCode().equals("LB")
				&& !SettingsPreferences.getCountryCode().equals("IQ")) {

			HashMap<String, String> mMap = new HashMap<String, String>();
			mMap.put("brandsId", "" + brand_id);
			mMap.put("property_id", "0");
			mMap.put("synce", "1");
			CommonProvider.getInstance().saveBrands(mMap);

		}
		if (mListener != null) {
			HashMap<String, String> response = new HashMap<String, String>();
			response.put("event", "VolumeTask");
			response.put("brand_id", this.brand_id);
			response.put("volume_id", this.volume_id);
			mListener.onComplete(response);

		}

        
        System.gc();
        
    }

	@Override
	protected Boolean doInBackground(String params) {
    	if(isCancelled()){
    		return true;
    	}

			try {

				String action;

				// Volumes by brand id
				 String url = "index.php/api/androidproduct/volumes/id/"
				 + brand_id;
	
				 // Here a SID longer than 10 characters is enough to be appended.
				 if (SettingsPreferences.getSID(QuarivexApp
				 .getInstance()).length() > 10) {
				 url = url
				 + "/?SID="
				 + SettingsPreferences.getSID(QuarivexApp
				 .getInstance());
				 }
	
				 String input = HttpClientFactory
				 .getStringJsonAPI(url, null);
		
				 JSONArray result = new JSONArray(input);

				// All rows are written in one database transaction; the success mark is set only
				// after the last row, and endTransaction runs in finally even when a row throws.
				try {
					CommonProvider.getInstance().getDatabaseHelper()
							.beginTransaction();
					
				
					for (int i = 0; i < result.length(); i++) {
			
						HashMap<String, String> nBrand = Volume.jsonToHaskMap(result.getJSONObject(i));
						action = nBrand.get("action");
						// An action of none, in any case, saves the volume; any other action
						// deletes the volume, and delete also removes that volume's products.
						if (action.equalsIgnoreCase("none")) {
							CommonProvider.getInstance().saveVolume(nBrand);
						} else {

							CommonProvider.getInstance().deleteVolume(
									nBrand.get("volume_id"),
									nBrand.get("brand_id"));
							if (action.equalsIgnoreCase("delete")) {
								CommonProvider.getInstance()
										.deleteProduct(
												nBrand.get("brand_id"),
												nBrand.get("volume_id"));
							}

						}
						// After the loop brand_id holds the last row's brand id; an empty array
						// leaves the constructor's value.
						brand_id = nBrand.get("brand_id");

					}
					
					
					CommonProvider.getInstance().getDatabaseHelper()
							.setTransactionSuccessful();
				} finally {
					CommonProvider.getInstance().getDatabaseHelper()
							.endTransaction();
				}

			return true;

		} catch (Exception e) {
			return false;
		}

	}
}
