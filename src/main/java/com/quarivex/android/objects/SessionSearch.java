/*
 * Saves search data under the keys words and times in its own private preferences file.
 * createSearchSession writes only those keys, getDetails returns both with defaults filled in, and
 * finalSearch erases everything.
 */
package com.quarivex.android.objects;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionSearch {
	protected SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = 0;

	// Sharedpref file name
	private static final String PREF_NAME = "quarivex_customer_search";
	private static final String[] searchKeys = { "words", "times" };

	
	public SessionSearch(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	/**
	 * Create search session
	 * */

	public void createSearchSession(HashMap<String, String> item) {
		editor = pref.edit();
		for (String key : searchKeys) {
			// A key missing from the item keeps its stored value, because nothing is removed.
			if(item.containsKey(key)){
				editor.putString(key, item.get(key));	
			}
		}
		
		editor.commit();
	}

	/*
	 * Get search details
	 */
	public HashMap<String, String> getDetails() {
		HashMap<String, String> item = new HashMap<String, String>();
		
		for (String key : searchKeys) {
			if(pref.contains(key)){
				// An unset times reads as "1" and an unset words as the empty string, so both keys
				// are always in the result.
				if(key.equals("times")){
					item.put(key, pref.getString(key, "1"));
				}else{
					item.put(key, pref.getString(key, ""));
				}
				
			}else{
				if(key.equals("times")){
					item.put(key, "1");
				}else{
					item.put(key, "");
				}
			}
			
		}
	
		return item;
	}

	/**
	 * Clear session details
	 */
	public void finalSearch() {
		// Clearing all search data from Shared Preferences
		editor = pref.edit();
		// clear followed by commit removes every entry before the method returns.
		editor.clear();
		editor.commit();
	}
	
}
