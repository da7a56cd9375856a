/*
 * Stores the settings and last-shown time of a subscriber popup in a private preferences file, and
 * decides whether the popup should appear. Values arrive from JSON or from a map, and getData
 * fills in defaults: "3" for times and empty for the rest. isShow first stamps a date if none is
 * stored, then compares the days since that date with the month length divided by times.
 * saveCurrentDate moves the date forward on every call, while setDate only fills an empty one.
 */
package com.quarivex.android.objects;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SessionPopup {
	protected SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = 0; // Shared pref mode
	// Sharedpref file name
	private static final String PREF_NAME = "quarivex_popup_subscriber";
	/**
	 * Keys read and written by getData and saveData. saveDataFromObjectJson sets all of them
	 * except date_show.
	 */
	private static final String[] infoKeys = { "image", "url", "times",
			"date_show", "status", "hide" };

	/**
	 * Create subscriber popup session
	 * 
	 * @param context
	 */
	public SessionPopup(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	/**
	 * If any of the five keys is missing from the JSON, getString throws before apply runs. Then
	 * none of the values are saved and the exception is dropped.
	 */
	public void saveDataFromObjectJson(JSONObject data) {
		try {
			editor = pref.edit();
			editor.putString("image", data.getString("image"));
			editor.putString("url", data.getString("url"));
			editor.putString("times", data.getString("times"));
			editor.putString("status", data.getString("status"));
			editor.putString("hide", data.getString("hide"));
			// apply writes in the background, but later reads see the new values at once.
			editor.apply();
		} catch (Exception ex) {

		}
	}

	public void saveData(HashMap<String, String> data) {
		editor = pref.edit();
		for (String key : infoKeys) {
			// Absent keys keep their stored values, so a map with one entry, as the date methods
			// pass, updates only that entry.
			if (data.containsKey(key)) {
				editor.putString(key, data.get(key));
			}
		}
		editor.apply();
	}

	public HashMap<String, String> getData() {
		HashMap<String, String> item = new HashMap<String, String>();

		for (String key : infoKeys) {
			if (pref.contains(key)) {
				if (key.equals("times")) {
					// times defaults to "3", so a popup with no setting spreads three showings
					// over a month.
					item.put(key, pref.getString(key, "3"));
				} else {
					item.put(key, pref.getString(key, ""));
				}
			} else {
				if (key.equals("times")) {
					item.put(key, "3");
				} else {
					item.put(key, "");
				}
			}
		}

		return item;
	}

	public void setDate(){
		//last date show
		HashMap<String, String> item = getData();
		String date_show = item.get("date_show");
		// Only an empty date_show is filled, so the first call records the time of the first check
		// and later calls keep it.
		if (date_show.trim().equals("")) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
					Locale.US);
			HashMap<String, String> dates = new HashMap<String, String>();
			dates.put("date_show", sdf.format(cal.getTime()));
			saveData(dates);
		}
	}
	
	public void setDateForTest() {
		Calendar cal = Calendar.getInstance();
		// Moves date_show back four days so the interval check can be tried without waiting.
		cal.add(Calendar.DATE, -4);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.US);
		HashMap<String, String> dates = new HashMap<String, String>();
		dates.put("date_show", sdf.format(cal.getTime()));
		saveData(dates);
	}

	public void saveCurrentDate() {
		// last date show
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.US);
		HashMap<String, String> dates = new HashMap<String, String>();
		dates.put("date_show", sdf.format(cal.getTime()));
		saveData(dates);
	}
	public static boolean isHideSubscriber(Context mcon){
		
		SessionPopup session = new SessionPopup(mcon);
		HashMap<String, String> item = session.getData();
		// An empty hide value means not hidden. A value that is not a number makes parseInt throw
		// NumberFormatException.
		if (item.get("hide") != null && !item.get("hide").trim().isEmpty()) {
			if (Integer.parseInt(item.get("hide")) > 0) {
				return true;	
			}
		}
		return false;
	}
	public static boolean isShow(Context mcon) {
		SessionPopup session = new SessionPopup(mcon);
		// setDate runs first, so date_show is not empty when it is parsed below.
		session.setDate();
		HashMap<String, String> item = session.getData();

		if (item.get("times") != null) {
			// A times of zero or less skips the check. This also keeps the division below from
			// dividing by zero.
			if (Integer.parseInt(item.get("times")) > 0) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss", Locale.US);

				int days = 0;
			
				// minimum days between showings, spread "times" showings over the month
				days = getDaysOfMonth()/Integer.parseInt(item.get("times"));
			
				try {
					Date date1 = sdf.parse(item.get("date_show"));
					Date date2 = cal.getTime();

					long diff = date2.getTime() - date1.getTime();

					// Counts whole days, dropping the rest. 10 days and 23 hours counts as 10,
					// which is not greater than 10, so with the example above the popup shows from
					// day 11.
					long rtime = diff / (1000 * 60 * 60 * 24);
					
					if (rtime > days) {
						// Even after the interval has passed, the popup shows only when status is
						// exactly "1".
						if (item.get("status").equals("1")) {
							return true;
						}
					}

				} catch (ParseException e) {

				}
			}
		}
		return false;
	}
	 public static int getDaysOfMonth() {
		    // Length of the current month, from 28 to 31, used as the period over which the
		    // showings are spread.
		    return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		 }
	 public static int getDayOfMonth(){
		  return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	  
	 }
	public void clearData() {
		editor = pref.edit();
		// Removes every popup value, so the next getData returns the defaults and the next isShow
		// stamps a new date.
		editor.clear().apply();
	}
}
