/*
 * Keeps the details of one pending purchase in a private preferences file, limited to the keys in
 * buyKeys. createBuySession stores them, getBuyDetails reads them back and finalBuy erases the
 * whole file.
 */
package com.quarivex.android.objects;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionBuy {
	protected SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = 0;

	// Sharedpref file name
	private static final String PREF_NAME = "quarivex_data_buy_customer";
	/**
	 * Only these keys are written or read. Any other entry in the item map is ignored.
	 */
	private static final String[] buyKeys = {
		"WebAPI", "is_type", "cardnumber", "price", "guest", "brand_id", "sku", "volume_id" 
	};

	
	public SessionBuy(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	/**
	 * Create buy item session
	 * */

	public void createBuySession(HashMap<String, String> item) {
		editor = pref.edit();
		for (String key : buyKeys) {
			// Nothing is removed here, so a key missing from the item keeps the value an earlier
			// session stored.
			if (item.containsKey(key)) {
				editor.putString(key, item.get(key));
			}
		}
		// commit writes synchronously, so the values are on disk before this method returns.
		editor.commit();
	}

	/*
	 * Get buy details
	 */
	public HashMap<String, String> getBuyDetails() {
		HashMap<String, String> item = new HashMap<String, String>();
		// Every key is present in the result, with null for a key that was never stored.
		for (String key : buyKeys) {
			if (pref.contains(key)) {
				item.put(key, pref.getString(key, null));
			} else {
				item.put(key, null);
			}
		}

		return item;
	}

	/**
	 * Clear session details
	 */
	public void finalBuy() {
		// Clearing all buy data from Shared Preferences
		editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
}
