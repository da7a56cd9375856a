/*
 * Wraps one MySQLiteHelper and exposes the app's local SQLite store as plain methods. It covers
 * upserts and deletes for ages, languages, billing addresses, brands, banners, products, volumes,
 * downloads, subscriptions and newsletters, plus filtered listing queries that return rows as
 * String maps. openDatabase must run with a Context before any other method, because every query
 * goes through the dbHelper field. Most save methods build ContentValues, probe with a matching
 * exists method, then insert or update. Download rows carry numeric status values that
 * nextDownloading, checkDownloading and the on-device queries read and change. download_log and
 * watch_log rows are gathered and turned into JSON array strings by listmap_to_json_string, and
 * deleteLogout wipes per-account data inside one transaction.
 */
package com.quarivex.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;

import com.quarivex.android.objects.BannerRotation;
import com.quarivex.android.objects.Billaddress;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.objects.DownloadBrands;
import com.quarivex.android.objects.Newsletter;
import com.quarivex.android.objects.Product;
import com.quarivex.android.objects.SubscriptionInfo;
import com.quarivex.android.objects.Volume;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.utils.MySQLiteHelper;
import com.quarivex.android.utils.QuarivexAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonProvider {	
	/**
	 * Built when the class loads and handed out by getInstance, so every caller that goes through
	 * getInstance shares the same dbHelper.
	 */
	final static CommonProvider provider = new CommonProvider();
	/**
	 * Stays null until openDatabase runs; every method dereferences it, so calling any of them
	 * first throws NullPointerException.
	 */
	private MySQLiteHelper dbHelper;
	
	public static CommonProvider getInstance() {
		return provider;
	}
	
	//Open dbo
	public void openDatabase(Context c){			
		// Each call builds a new helper and overwrites the field, so a helper from an earlier call
		// is no longer reachable through this instance.
		dbHelper = new MySQLiteHelper(c);
	}
	
	/**
	 * Despite the name, returns the writable SQLiteDatabase itself rather than the helper;
	 * deleteLogout uses it to begin, mark and end its transaction.
	 */
	public SQLiteDatabase getDatabaseHelper(){
		return this.dbHelper.getWritableDatabase();
	}
	
	//Close dbo
	public void close(){
		// Closes whatever database the helper holds open; the field keeps pointing at the same
		// helper object afterwards.
		dbHelper.close();
	}

	/**
	 * Upserts one age row keyed by AgeId. Missing name, status or position keys are stored as SQL
	 * NULL through ContentValues, while a missing out_site is stored as an empty string instead of
	 * NULL.
	 */
	public void saveAge(HashMap<String,String> params) {
		ContentValues values = new ContentValues();
		values.put("name", params.get("name"));
		values.put("AgeId", params.get("AgeId"));
		values.put("status", params.get("status"));
		values.put("position", params.get("position"));
		if(params.containsKey("out_site")) {
			values.put("out_site", params.get("out_site"));
		}else {
			values.put("out_site", "");
		}
		// existsAge decides between insert and update. The update's WHERE clause puts AgeId into
		// the SQL unquoted, so it is compared as a literal, e.g. AgeId "3" produces " AgeId = 3".
		if(!existsAge(params.get("AgeId")))	dbHelper.getWritableDatabase().insert("age", null, values);
		else  dbHelper.getWritableDatabase().update("age", values, " AgeId = "+params.get("AgeId"), null);
	}



	/**
	 * Removes age rows whose AgeId equals the bound argument; an id with no match deletes nothing
	 * and raises no error.
	 */
	public void deletAges(String ageId) {
		dbHelper.getWritableDatabase().delete("age", "AgeId =?", new String[]{ageId});
	}
	
	/*
	 * Test if an age exists or not
	 * @return true if it's exists otherwise false
	 */
	public boolean existsAge(String ageId){
		// The id is inlined unquoted, so a null ageId becomes the text "null" and the comparison
		// AgeId = null matches no row, giving false.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT age.name FROM age WHERE  age.AgeId = "+ageId, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}
	
	/*
	 * Test if a billing address exists for the email or not
	 * @return true if it's exists otherwise false
	 */
	public Boolean existBilling(String email){
		// The email is lowercased before matching because saveBillingAddress stores it lowercased;
		// a null email throws NullPointerException before any query runs.
		String query = "SELECT billaddress.* FROM billaddress WHERE email = '"+email.toLowerCase()+"'";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);				
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}

	/*
	 *  Save Billing Address
	 * */
	public void saveBillingAddress(HashMap<String,String> params) {
		ContentValues values = new ContentValues();
		// Lowercasing here pairs with existBilling and getBillingAddress, so mixed-case and
		// lower-case spellings of one email resolve to the same row.
		values.put("email", params.get("email").toLowerCase());
		values.put("firstname", params.get("firstname"));
		values.put("lastname", params.get("lastname"));
		values.put("phone", params.get("phone"));
		values.put("streetaddress", params.get("streetaddress"));
		values.put("zipcode", params.get("zipcode"));
		values.put("city", params.get("city"));
		values.put("company", params.get("company"));
		values.put("state", params.get("state"));
		values.put("statename", params.get("statename"));
		values.put("country", params.get("country"));
		
		// Upsert keyed by the lowercased email; params must contain "email", otherwise toLowerCase
		// throws NullPointerException here.
		if(!existBilling(params.get("email").toLowerCase()))	dbHelper.getWritableDatabase().insert("billaddress", null, values);
		else  dbHelper.getWritableDatabase().update("billaddress", values, " email = '"+params.get("email").toLowerCase()+"'", null);
	}
	
	/**
	 * Returns a fresh Billaddress whether or not a row matches, so callers get an empty object
	 * instead of null when nothing is stored; when rows match, only the first is read.
	 */
	public Billaddress getBillingAddress(String email){
		String query = "SELECT billaddress.* FROM billaddress WHERE 1 = 1 AND email = '"+email.toLowerCase()+"'";			
		Cursor cursor  = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		Billaddress item = new Billaddress();
		if(cursor.getCount()>0){				
			// Each column is looked up by name, so the read does not depend on the column order of
			// billaddress.* in the table.
			item.setEmail(cursor.getString(cursor.getColumnIndex("email")).toLowerCase());
			item.setFistname(cursor.getString(cursor.getColumnIndex("firstname")));
			item.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));
			item.setCity(cursor.getString(cursor.getColumnIndex("city")));
			item.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			item.setState(cursor.getString(cursor.getColumnIndex("state")));
			item.setStateName(cursor.getString(cursor.getColumnIndex("statename")));
			item.setCountry(cursor.getString(cursor.getColumnIndex("country")));
			item.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));
			item.setAddress(cursor.getString(cursor.getColumnIndex("streetaddress")));			
		}
		cursor.close();
		return item;
	}
	
	/**
	 * Upserts into languages keyed by name rather than langId, so two incoming rows with the same
	 * name but different langId end up as one row holding the later langId.
	 */
	public void saveLanguages(HashMap<String,String> params) {
		ContentValues values = new ContentValues();
		values.put("name", params.get("name"));
		values.put("langId", params.get("langId"));		
		values.put("status", params.get("status"));	
		// A missing out_site key is stored as an empty string, mirroring saveAge.
		if(params.containsKey("out_site")) {
			values.put("out_site", params.get("out_site"));
		}else {
			values.put("out_site", "");
		}
		// The branch order is the reverse of saveAge: update when the name already exists,
		// otherwise insert. The name is quoted inside the WHERE clause.
		if(existsLanguage(params.get("name")))	dbHelper.getWritableDatabase().update("languages", values, " name = '"+params.get("name")+"'", null);
		else  dbHelper.getWritableDatabase().insert("languages", null, values);
	}

	/**
	 * Deletes by exact name, bound as a selection argument.
	 */
	public void deletLanguages(String name) {
		dbHelper.getWritableDatabase().delete("languages", "name =?", new String[]{name});
	}
	
	/*
	 * Test if both languages and ages have been synced
	 * @return true if both tables have rows otherwise false
	 */
	public boolean isDataFilterSynced() {
		// getCount alone sizes the result, so no moveToFirst is needed before reading it.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT languages.name FROM languages", null);
		int language = cursor.getCount();
		cursor.close();

		cursor = dbHelper.getReadableDatabase().rawQuery("SELECT age.name FROM age", null);
		int age = cursor.getCount();
		cursor.close();

		// Both tables must hold at least one row; e.g. 12 languages and 0 ages gives false.
		if (language > 0 && age > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Test if a language exists or not
	 * @return true if it's exists otherwise false
	 */
	public boolean existsLanguage(String name){
		
		// The "1 = 1 AND" prefix does not change which rows match; the name is compared with =
		// inside quotes.
		String query = "SELECT languages.name FROM languages WHERE 1 = 1 AND languages.name = '"+name+"'";
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}
	
	/**
	 * No WHERE clause, so every row of purchased is deleted.
	 */
	public void deletePurchased() {dbHelper.getWritableDatabase().delete("purchased", null, null);}
	/**
	 * No WHERE clause, so every row of billaddress is deleted.
	 */
	public void deleteBillAddress() {dbHelper.getWritableDatabase().delete("billaddress", null, null);}
	
	/**
	 * Resets local account state. Purchased, billing, newsletter, subscription and infouser rows
	 * are deleted, hasBought and hasWatch on product and hasBought on brand go back to "FALSE",
	 * and synce is set to "0" on brand and volume.
	 */
	public void deleteLogout() {
		try{
			// The helper returns the same open database from each getWritableDatabase call, so the
			// writes made by the nested helper calls below run inside this transaction.
			getDatabaseHelper().beginTransaction();
			deletePurchased();
			deleteBillAddress();
			
			ContentValues values = new ContentValues();
			values.put("hasBought", "FALSE");
			values.put("hasWatch", "FALSE");
			// A null WHERE clause makes the update touch every product row.
			dbHelper.getWritableDatabase().update("product", values, null,null);
			
			values.clear();
			values.put("synce", "0");
			values.put("hasBought", "FALSE");
			// brand gets both synce "0" and hasBought "FALSE" in one update over all rows.
			dbHelper.getWritableDatabase().update("brand", values ,null,null);
			
			values.clear();
			values.put("synce", "0");
			dbHelper.getWritableDatabase().update("volume", values,null,null);
			
			dbHelper.getWritableDatabase().delete("newsletter", null, null);
			dbHelper.getWritableDatabase().delete("subscription", null, null);
			dbHelper.getWritableDatabase().delete("billaddress", null, null);					
			
			deleteInfoUser();			
			
				
			// Marks the work as committed; if any step above throws, this line is skipped and
			// endTransaction in finally rolls back every delete and update together.
			getDatabaseHelper().setTransactionSuccessful();
		} finally {
        	getDatabaseHelper().endTransaction();
		}
		// Runs only after the transaction ended without an exception escaping, because an
		// exception from the try block propagates after finally and skips this line.
		new AccountPreferences().clearAccount();
	}
	
	/**
	 * Matches on trimmed language and sku with exact equality; a missing "language" or "sku" key
	 * throws NullPointerException from trim.
	 */
	public Boolean existDownload(HashMap<String,String> params){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT sku FROM download WHERE " +
				" language = '"+params.get("language").trim()+"' AND sku = '"+params.get("sku").trim()+"'", null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}
	
	/**
	 * True when a status 0 row exists for the sku. language is matched as a substring through
	 * LIKE, so "Hindi" also finds a row stored as "Hindi/Urdu".
	 */
	public Boolean getDownloaded(String sku, String language) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT sku, language FROM download " +
				"WHERE status=0 AND language LIKE '%" + language + "%' AND sku = '" + sku.trim() + "'", null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return (count > 0);
	}
	/**
	 * Moves at most one status 2 row to status 1 via uDownloadStatus. With no ORDER BY, which
	 * status 2 row is picked is left to SQLite.
	 */
	public void nextDownloading() {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT sku,language FROM download WHERE status=2 limit 1", null);
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("sku", cursor.getString(cursor.getColumnIndex("sku")));		
			params.put("language", cursor.getString(cursor.getColumnIndex("language")));
			// The sku and language read back from the row are used as the key for the status
			// update, so exactly that pair is changed.
			uDownloadStatus(params, "1");
		}
		cursor.close();
	}
	
	/**
	 * Returns the code 2 when at least one row has status 1, otherwise 1, rather than a count of
	 * rows.
	 */
	public int checkDownloading(){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT sku FROM download WHERE status=1 limit 1", null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return (count>0)?2:1;
	}

	/**
	 * Inserts only when existDownload finds no row for the trimmed sku and language; an existing
	 * row is left as it is, and updateDownload or uDownloadStatus change it later.
	 */
	public void createDownload(HashMap<String, String> params) {
		if(!existDownload(params)){
			ContentValues values = new ContentValues();
			values.put("file", params.get("file"));
			values.put("sku", params.get("sku"));		
			values.put("thumbnail", params.get("thumbnail"));
			values.put("name", params.get("name"));
			values.put("brand_id", params.get("brand_id"));			
			values.put("language", params.get("language"));
			values.put("status", params.get("status"));
			values.put("productID", params.get("productID"));
			values.put("customerID", params.get("customerID"));
			values.put("description", params.get("description"));			
			
			dbHelper.getWritableDatabase().insert("download", null, values);
		}
	}

	/**
	 * Sets status on rows matching language and sku exactly, without the trimming that
	 * existDownload applies; zero matching rows is not an error.
	 */
	public void uDownloadStatus(HashMap<String,String> params, String status){		
		ContentValues values = new ContentValues();		
		values.put("status", status);
		dbHelper.getWritableDatabase().update("download", values, " language = '"+params.get("language")+"' AND sku = '"+params.get("sku")+"'", null);
	}	
	
	/**
	 * Writes file and status from params; an absent key stores SQL NULL in that column. The WHERE
	 * clause uses language and sku untrimmed.
	 */
	public void updateDownload(HashMap<String, String> params) {		
		ContentValues values = new ContentValues();		
		values.put("file", params.get("file"));		
		values.put("status", params.get("status"));
		dbHelper.getWritableDatabase().update("download", values, " language = '"+params.get("language")+"' AND sku = '"+params.get("sku")+"'", null);
	}
	
	/**
	 * Copies only keys named in Brand.allColumns whose value is not an empty string, so on update
	 * an empty incoming value leaves the stored column unchanged instead of blanking it.
	 */
	public void saveBrands(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		for(String key : Brand.allColumns){
			if(params.containsKey(key)&& !Objects.equals(params.get(key), ""))	values.put(key, params.get(key));
		}

		// Brands are keyed by the pair brandsId and property_id, so one brandsId can have one row
		// per property_id value.
		if(!existBrand(params.get("brandsId"), params.get("property_id")))	dbHelper.getWritableDatabase().insert("brand", null, values);
		else dbHelper.getWritableDatabase().update("brand", values, "property_id=? AND brandsId=?", new String[]{params.get("property_id"), params.get("brandsId")});
	}

	/**
	 * Upserts a translated brand name and description keyed by the pair lang_name and
	 * brand_id_i18n.
	 */
	public void saveBrandI18n(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		values.put("brand_id_i18n", params.get("brand_id_i18n"));
		values.put("lang_name", params.get("lang_name"));
		values.put("name_i18n", params.get("name_i18n"));
		values.put("description_i18n", params.get("description_i18n"));

		if(!existBrandI18n( params.get("lang_name"), params.get("brand_id_i18n")))	dbHelper.getWritableDatabase().insert("brand_i18n", null, values);
		else dbHelper.getWritableDatabase().update("brand_i18n", values, "lang_name=? AND brand_id_i18n=?", new String[]{ params.get("lang_name"), params.get("brand_id_i18n")});
	}

	/**
	 * Filters columns like saveBrands but calls equals on the value directly, so a key present
	 * with a null value throws NullPointerException here, where Objects.equals in saveBrands would
	 * not.
	 */
	public void saveBanners(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		for(String key : BannerRotation.allColumns){
			if(params.containsKey(key)&& !params.get(key).equals(""))	{
				values.put(key, params.get(key));
			}
		}
		// Banners are keyed by banner_id alone.
		if(!existBanner(params.get("banner_id"))){
			dbHelper.getWritableDatabase().insert("banner_rotation", null, values);
		}else {
			dbHelper.getWritableDatabase().update("banner_rotation", values, "banner_id=?", new String[]{params.get("banner_id")});
		}

	}

	/**
	 * banner_id is bound as an argument; a count above zero means the banner is already stored.
	 */
	public Boolean existBanner(String banner_id) {
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"banner_rotation",new String[] { "banner_id" },
				"banner_id= ? ", new String[] { banner_id }, null,
				null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if (count > 0)
			return true;
		else
			return false;

	}

	/**
	 * Resets synce to "0" on the property_id 0 row only. "IN (?)" binds a single value, so brandId
	 * is compared as one string and "4,5" does not match brands 4 and 5.
	 */
	public void saveBrandsSynce(String brandId) {
		ContentValues values = new ContentValues();
		values.put("synce", "0");
		dbHelper.getWritableDatabase().update("brand", values, "property_id=0 AND brandsId IN (?)",new String[]{brandId});
	}
	
	/**
	 * Copies every Brand.allColumns key present in params, including empty or null values, and
	 * only updates. The parameter named sku is matched against brandsId on the property_id 0 row.
	 */
	public void saveBrandWatchOrBought(HashMap<String, String> params, String sku) {
		ContentValues values = new ContentValues();
		for(String key : Brand.allColumns){
			if(params.containsKey(key))	values.put(key, params.get(key));
		}
		dbHelper.getWritableDatabase().update("brand", values, "property_id=? AND brandsId IN (?)",new String[]{"0",sku});
	}

	/**
	 * Deletes only the property_id 0 row for the brand; brandsId is inlined unquoted into the
	 * clause.
	 */
	public void deleteBrandById(String brandsId) {
		dbHelper.getWritableDatabase().delete("brand", "brandsId= "+brandsId+" AND property_id=0", null);
	}

	/**
	 * Builds the slider list from two sources. For a countryCode other than "LB" or "IQ", active
	 * banners come first, then featured slider brands. For "LB" or "IQ", banners are skipped and
	 * brands are narrowed to that out_site and to languages containing Arabic. countryCode must
	 * not be null.
	 */
	public List<HashMap<String, String>> getSilderBrands(boolean is_hidden, String countryCode) {
		List<HashMap<String, String>> items = new ArrayList<>();		
		String query ="";
		if(!countryCode.equals("LB") && !countryCode.equals("IQ")){
			// When is_hidden is true, only banners whose hide column is '0' are kept; when false,
			// hidden and shown banners are both listed.
			if(is_hidden){
				query = "SELECT banner_rotation.banner_id AS tmpId, banner_rotation.banner_name AS name," +
						"banner_rotation.hide,banner_rotation.imagebanner as images,'0' as property_id," +
						"banner_rotation.url, banner_rotation.order_by, 'banner' AS type FROM banner_rotation WHERE status=1 " +
						"AND `hide`='0' ORDER BY order_by,name ASC";
			}else{
				// Aliases give banner rows the same keys as brand rows: tmpId, name, images, url,
				// type and property_id.
				query = "SELECT banner_rotation.banner_id AS tmpId, banner_rotation.banner_name AS name," +
                        "banner_rotation.hide,banner_rotation.imagebanner as images,'0' as property_id," +
                        "banner_rotation.url, banner_rotation.order_by, 'banner' AS type FROM banner_rotation WHERE status=1 ORDER BY order_by,name ASC";
			}

            // Starting with moveToFirst and looping while not isAfterLast also covers an empty
            // result, since isAfterLast is already true then.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tmpId", cursor.getString(cursor.getColumnIndex("tmpId")));
                map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                map.put("images", cursor.getString(cursor.getColumnIndex("images")));
                map.put("url", cursor.getString(cursor.getColumnIndex("url")));
                map.put("type", cursor.getString(cursor.getColumnIndex("type")));
                map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
                // Banners have no synce column, so a fixed "0" is stored to keep the map shape the
                // same as brand entries.
                map.put("synce", "0");
                items.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        }
		// The brand query always requires status 1, isfeature 1, is_slider 1, hide_mobile 0 and
		// is_show_list 1; the "LB"/"IQ" variant adds the out_site and Arabic language filters.
		query = (countryCode.equals("LB") || countryCode.equals("IQ"))?
						"SELECT brandsId AS tmpId, name,brandbanner_740x300 AS images,property_id,'' AS url, order_by, 'brand' AS type,synce FROM brand " +
								"WHERE status=1 AND isfeature = 1 and is_slider=1 AND hide_mobile=0 AND is_show_list=1 AND out_site='"+countryCode+"' AND languages LIKE '%Arabic%' ":
						"SELECT brandsId AS tmpId, name,brandbanner_740x300 AS images,property_id,'' AS url, order_by, 'brand' AS type,synce FROM brand " +
							"WHERE status=1 AND isfeature = 1 and is_slider=1 AND hide_mobile=0 AND is_show_list=1 ";

		// Each source is ordered by order_by then name on its own; banners are never interleaved
		// with brands because they are added to the list first.
		query +=" ORDER BY order_by,name ASC";

		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tmpId", cursor.getString(cursor.getColumnIndex("tmpId")));
			map.put("name",cursor.getString(cursor.getColumnIndex("name")));
			map.put("images", cursor.getString(cursor.getColumnIndex("images")));
			map.put("url", cursor.getString(cursor.getColumnIndex("url")));
			map.put("type", cursor.getString(cursor.getColumnIndex("type")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			// Brand entries carry their stored synce value instead of the fixed "0" used for
			// banners.
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	/**
	 * Returns the index letters for brand names: "All" first, then one entry per distinct first
	 * character of the upper-cased name after every "THE " is removed, e.g. "The Lion" gives "L".
	 * Any digit start is folded into one "1-9" entry.
	 */
	public List<String> getLettersBrands(HashMap<String, String> params){		
		String lang_selected = params.get("lang_selected"), age_selected = params.get("age_selected"), langs_default = params.get("langs_default");		
		List<String> items = new ArrayList<>();

		// The age filter applies only when age_selected parses above 0. It is a substring test,
		// LIKE('%' || v || '%', age), so age 1 also matches an age list containing 12.
		String query = (QuarivexAPI.parseInt(age_selected)>0) ? " AND LIKE( '%' || " + age_selected + " || '%', age )":"";
		
		// Language filters apply only to values longer than 3 characters, so "All" (3 characters)
		// adds no filter.
		if(lang_selected.length()>3){
			// "My Languages" expands the comma-separated langs_default into ORed LIKE tests;
			// "Hindi/Urdu" becomes two tests, one for each part.
			if(lang_selected.equals("My Languages")){
				String[] langs = langs_default.split(",");
				List<String> _divide = new ArrayList<>();
				for (String s : langs) {
					if(s.equalsIgnoreCase("Hindi/Urdu"))
						_divide.add("languages LIKE '%Hindi%' OR languages LIKE '%Urdu%'");
					else
						_divide.add("languages LIKE '%"+s+"%'");
				}								
				// The parentheses keep the ORed tests grouped so they do not bypass the ANDed
				// status and hide_mobile conditions.
				query += " AND (" + TextUtils.join(" OR ", _divide)+")";				
			}else{
				query +=( lang_selected.equalsIgnoreCase("Hindi/Urdu"))?
						" AND (languages LIKE '%Hindi%' OR languages LIKE '%Urdu%') ":
						" AND languages LIKE '%"+ lang_selected.trim() +"%' ";
			}			
		}		
		// GROUP BY tmp_name returns one row per first character, so each letter appears once.
		query = "SELECT SUBSTR(REPLACE(UPPER(name),'THE ',''),1,1) AS tmp_name FROM brand WHERE status=1 AND hide_mobile=0 " + query + " GROUP BY tmp_name";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		items.add("All");
		while(!cursor.isAfterLast()){
			// Prefixing with "" turns a null first character into the text "null" instead of a
			// null entry.
			String is_num = ""+cursor.getString(cursor.getColumnIndex("tmp_name"));
			// Every digit start collapses into a single "1-9", added once; e.g. first characters 3
			// and 7 produce one "1-9" entry.
			if(QuarivexAPI.isInteger(is_num)){ if(!items.contains("1-9"))items.add("1-9"); }
			else items.add(is_num);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}	
	
	/**
	 * Builds the main brand grid query from params. It supports an optional featured mode, a
	 * country out_site filter with an i18n join, a preferred or single language, one or more ages,
	 * an index letter range and paging. Results are always limited to status 1, is_show_list 1 and
	 * hide_mobile 0.
	 */
	public List<HashMap<String, String>> getBrands(HashMap<String, String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String lang_selected = params.get("lang_selected"), age_selected = params.get("age_selected");
		String preferred_lang = params.containsKey("preferred_lang")?params.get("preferred_lang"):"";
		String alpha_selected = params.containsKey("alpha_selected") ? params.get("alpha_selected"):"All";
		// count and offset default to 0 when absent, which means no paging unless featured mode
		// sets a limit.
		int count = params.containsKey("count") ? QuarivexAPI.parseInt(params.get("count")) : 0;// setup
		int offset = params.containsKey("offset") ? QuarivexAPI.parseInt(params.get("offset")) : 0;// setup
		String addFeatured = "", orderBy = " ORDER BY tmp_name, brandsId ASC", stringLimit = "";
		String _out_site = "", join = "", select = "";
		// Featured mode narrows to isfeature = 1, orders by order_by and caps at 12 rows. A
		// positive count or offset set later replaces that cap.
		if(params.containsKey("featured") && QuarivexAPI.parseInt(params.get("featured"))>0){
			addFeatured = " AND isfeature = 1 ";
			orderBy = " ORDER BY order_by ASC ";
			stringLimit = " LIMIT 12 ";
		}
		String countryCode = "";
		// countryCode is assigned inside the condition. Only "LB" or "IQ" add the out_site filter
		// and allow the i18n join.
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND out_site='"+countryCode+"' ";
			// The join is skipped for English and for names of 4 characters or fewer. It is a LEFT
			// JOIN, so brands without a translation row still appear.
			if(lang_selected!=null&&lang_selected.length()>4&&!lang_selected.equalsIgnoreCase("English")){
				join = " LEFT JOIN brand_i18n AS bi18n ON brandsId = bi18n.brand_id_i18n AND lang_name='"+ lang_selected +"' ";
				select = ", bi18n.* ";
			}
		}
		// A preferred_lang longer than 3 characters takes priority over lang_selected. Its comma
		// list becomes ORed LIKE tests, e.g. "French,Hindi/Urdu" gives (languages LIKE '%French%'
		// OR languages LIKE '%Hindi%' OR languages LIKE '%Urdu%').
		if(preferred_lang != null &&  preferred_lang.length()>3){
			String[] langs = preferred_lang.split(",");
			List<String> _divide = new ArrayList<>();
			for (String s : langs) {
				if(s.equalsIgnoreCase("Hindi/Urdu"))
					_divide.add("languages LIKE '%Hindi%' OR languages LIKE '%Urdu%'");
				else
					_divide.add("languages LIKE '%"+s+"%'");
			}
			lang_selected= " AND (" + TextUtils.join(" OR ", _divide)+")";
		}else{
			// Otherwise a single lang_selected longer than 3 characters becomes one LIKE test, or
			// two for "Hindi/Urdu"; shorter or null values add nothing.
			lang_selected =(lang_selected!=null&&lang_selected.length()>3)?
					( lang_selected.equalsIgnoreCase("Hindi/Urdu"))?
					" AND (languages LIKE '%Hindi%' OR languages LIKE '%Urdu%') ":
					" AND languages LIKE '%"+ lang_selected.trim() +"%' ":"";
		}

		// An age of null or "0" means no filter. Otherwise each comma-separated age becomes a
		// substring LIKE and the tests are ORed, e.g. "3,6" gives (LIKE('%' || 3 || '%', age) OR
		// LIKE('%' || 6 || '%', age)).
		if(age_selected != null&&!age_selected.equals("0")){
			List<String> _ages = new ArrayList<>();
			for (String v : age_selected.split(",")) {
				_ages.add("LIKE( '%' || " + v + " || '%', age )");
			}
			age_selected = " AND (" + TextUtils.join(" OR ", _ages)+")";
		}else age_selected = "";
		
		// Values shorter than 3 characters, such as a single letter, add no filter. "1-9" keeps
		// names whose first character casts to an integer above 0. A two-part range like "A-C"
		// keeps tmp_name starting with A or with C, which is the two ends only, not B.
		alpha_selected = !QuarivexAPI.isNullOrEmty(alpha_selected) && alpha_selected.length()>=3?
				(alpha_selected.equals("1-9")?
						" AND CAST(SUBSTR(name,1,1)  as integer)>0 ":
						(!alpha_selected.equals("All")?
								(alpha_selected.split("-").length==2)?
										" AND (tmp_name LIKE '"+alpha_selected.split("-")[0]+"%' OR tmp_name LIKE '"+alpha_selected.split("-")[1]+"%')":
										"":
								""
						)
				)
						:"";			
		// Any positive count or offset overrides the featured LIMIT 12. Count 0 with offset 20
		// produces LIMIT 0 OFFSET 20, which SQLite answers with zero rows.
		stringLimit = (count>0 || offset>0)?" LIMIT "+count+" OFFSET "+offset:stringLimit;
		String query = "SELECT brandsId,brandImage,languages,property_id,synce,indicator_type,indicator_end,indicator_begin," +
							"REPLACE(UPPER(name),'THE ','') AS tmp_name "+select+"  FROM brand " + join +" WHERE status=1 AND is_show_list=1 AND hide_mobile=0";
				// The clauses are appended in this order so every filter comes before ORDER BY and
				// LIMIT.
				query += age_selected + lang_selected + addFeatured + alpha_selected + _out_site + orderBy + stringLimit;
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			HashMap<String, String>  map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));			
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			// The indicator columns are prefixed with "", so a SQL NULL arrives as the text "null"
			// rather than a null value.
			map.put("indicator_type",""+cursor.getString(cursor.getColumnIndex("indicator_type")));
			map.put("indicator_end",""+cursor.getString(cursor.getColumnIndex("indicator_end")));
			map.put("indicator_begin",""+cursor.getString(cursor.getColumnIndex("indicator_begin")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	/**
	 * Lists active, visible brands flagged is_favorite = 1, sorted by name, with optional paging
	 * and an out_site filter for "LB" or "IQ".
	 */
	public List<HashMap<String, String>> getBrandOnCloud(HashMap<String, String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String lang_selected = params.get("lang_selected"), age_selected = params.get("age_selected"), langs_default = params.get("langs_default");		
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		// No leading space is added before LIMIT here because the query text already ends with
		// "ORDER BY `name` ".
		String stringLimit = (count>0 || offset>0)?"LIMIT "+count+" OFFSET "+offset:"";		
		String _out_site = "";

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND out_site='"+countryCode+"' ";
		}
		// clause	
		
		String query = "SELECT brandsId,name,brandImage,property_id,synce,indicator_type,indicator_end," +
				"indicator_begin,out_site " +
				"FROM brand WHERE is_favorite=1 AND status=1 AND is_show_list=1 AND hide_mobile=0 " + _out_site +
				"ORDER BY `name` " + stringLimit;
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HashMap<String, String>  map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));			
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			map.put("indicator_type",""+cursor.getString(cursor.getColumnIndex("indicator_type")));
			map.put("indicator_end",""+cursor.getString(cursor.getColumnIndex("indicator_end")));
			map.put("indicator_begin",""+cursor.getString(cursor.getColumnIndex("indicator_begin")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;	
	}
	
	
	/**
	 * Lists visible brands that have at least one product whose download row has status 0, and
	 * tags each map with mystuff "device".
	 */
	public List<HashMap<String, String>> getBrandOnDevice(HashMap<String, String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String lang_selected = params.get("lang_selected"), age_selected = params.get("age_selected"), langs_default = params.get("langs_default");		
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		String stringLimit = (count>0 || offset>0)?" LIMIT "+count+" OFFSET "+offset:"";
		String _out_site = "";

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND out_site='"+countryCode+"' ";
		}
		
		String query = ""; 
		// The subquery selects brandsId through product joined to download on sku. _out_site
		// follows the closing parenthesis, so it filters brand rows rather than the subquery.
		query =
		" SELECT brandsId,brandImage,languages,property_id,indicator_type,indicator_end,indicator_begin" +
					" FROM brand WHERE is_show_list=1 AND brandsId IN  (SELECT brandsId FROM product INNER JOIN download " +
					"ON product.sku=download.sku WHERE download.status=0)" + _out_site + " ORDER BY name " + stringLimit;

		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HashMap<String, String>  map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));			
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));						
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("indicator_type",""+cursor.getString(cursor.getColumnIndex("indicator_type")));
			map.put("indicator_end",""+cursor.getString(cursor.getColumnIndex("indicator_end")));
			map.put("indicator_begin",""+cursor.getString(cursor.getColumnIndex("indicator_begin")));
			map.put("mystuff", "device");	
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}		
	
	/**
	 * Reads the property_id 0 row for a brand and returns null rather than an empty map when none
	 * exists. brandbanner_740x300 is exposed under the key brandbanner.
	 */
	public HashMap<String, String> getBrand(String id) {
		String query = "SELECT brandsId,name,brandbanner_740x300,brandImage,languages,parent_id," +
				"is_favorite,property_id,synce,description,season FROM brand WHERE brandsId="+id+" AND property_id=0 ";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query,null);
		HashMap<String,String> map = null;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			map.put("parent_id", cursor.getString(cursor.getColumnIndex("parent_id")));
			map.put("season", cursor.getString(cursor.getColumnIndex("season")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("brandbanner", cursor.getString(cursor.getColumnIndex("brandbanner_740x300")));
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("is_favorite", cursor.getString(cursor.getColumnIndex("is_favorite")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			// The "" prefix makes a NULL description arrive as "null".
			map.put("description",""+cursor.getString(cursor.getColumnIndex("description")));			
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Same lookup plus totalepisode. For "LB" or "IQ" with a non-English lang_selected, it LEFT
	 * JOINs brand_i18n on that language so translated name and description are returned as well.
	 */
	public HashMap<String,String> getBrand(String id, String lang_selected, String countryCode){
		String query = "SELECT brandsId,name,brandbanner_740x300,brandImage,parent_id," +
				"languages,totalepisode,property_id,synce,description,season FROM brand WHERE brandsId="+id+" AND property_id=0 ";

		if((countryCode.equals("LB") || countryCode.equals("IQ")) && !lang_selected.equalsIgnoreCase("English")){
			query ="SELECT brandsId,name,brandbanner_740x300,brandImage,parent_id,languages," +
					"totalepisode,property_id,synce,description,name_i18n,description_i18n,season FROM brand " +
					"LEFT JOIN brand_i18n ON brand_id_i18n=brandsId AND lang_name='"+lang_selected.trim()+"' ";
			query += "WHERE brandsId="+id+" AND property_id=0 ";
		}
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query,null);
		HashMap<String,String> map = null;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));			
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("parent_id", cursor.getString(cursor.getColumnIndex("parent_id")));
			map.put("season", cursor.getString(cursor.getColumnIndex("season")));
			map.put("brandbanner", cursor.getString(cursor.getColumnIndex("brandbanner_740x300")));
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("totalepisode", cursor.getString(cursor.getColumnIndex("totalepisode")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			map.put("description",""+cursor.getString(cursor.getColumnIndex("description")));
			//i18n
			if(cursor.getColumnIndex("name_i18n")>0){
				map.put("name_i18n", ""+cursor.getString(cursor.getColumnIndex("name_i18n")));
				map.put("description_i18n", ""+cursor.getString(cursor.getColumnIndex("description_i18n")));
			}else{
				map.put("name_i18n","");
				map.put("description_i18n","");
			}
		}
		cursor.close();
		return map;
	}

	/**
	 * Both keys are bound as arguments; used by saveBrands to choose between insert and update.
	 */
	public Boolean existBrand(String brandsId, String property_id){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"brand",new String[] { "brandsId" },
				"brandsId= ? AND property_id=? ", new String[] { brandsId,property_id }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	/**
	 * Used by saveBrandI18n; the pair lang_name and brand_id_i18n identifies one translation.
	 */
	public Boolean existBrandI18n(String lang_name, String brand_id_i18n){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"brand_i18n",new String[] { "name_i18n" },
				"lang_name= ? AND brand_id_i18n=? ", new String[] { lang_name,brand_id_i18n }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}	

	
	/**
	 * When property_id parses above 0, product is joined on volume_id instead of brandsId, so the
	 * brand id is compared with a product's volume. Returns true when any joined product has
	 * hasBought 'TRUE'.
	 */
	public Boolean checkBrandBought(HashMap<String,String> params) {
		String query = QuarivexAPI.parseInt(params.get("property_id"))>0?
				"SELECT brand.brandsId,sku FROM brand INNER JOIN product ON brand.brandsId = product.volume_id"
				:"SELECT brand.brandsId,sku FROM brand INNER JOIN product ON brand.brandsId = product.brandsId";
		query += " WHERE (product.hasBought='TRUE') AND brand.brandsId='"+params.get("brandsId")+"' limit 1";

		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	/**
	 * True when the brand has a product with price 0 whose download row has status 0; the
	 * property_id switch works as in checkBrandBought.
	 */
	public Boolean checkBrandDownloadFree(HashMap<String,String> params) {
		String query = QuarivexAPI.parseInt(params.get("property_id"))>0?
				"SELECT brand.brandsId,product.sku FROM brand INNER JOIN product ON brand.brandsId = product.volume_id"
				:"SELECT brand.brandsId,product.sku FROM brand INNER JOIN product ON brand.brandsId = product.brandsId";
		
		query += " INNER JOIN download ON product.sku=download.sku ";
		query += " WHERE product.price=0 AND download.status=0 " +
				" AND brand.brandsId='"+params.get("brandsId")+"' limit 1";
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	/**
	 * Same as checkBrandDownloadFree, with the added condition that the download belongs to
	 * customerID accountId.
	 */
	public Boolean checkBrandDownloadForAccountFree(HashMap<String,String> params, String accountId) {
		String query = QuarivexAPI.parseInt(params.get("property_id"))>0?
				"SELECT brand.brandsId,product.sku FROM brand INNER JOIN product ON brand.brandsId = product.volume_id"
				:"SELECT brand.brandsId,product.sku FROM brand INNER JOIN product ON brand.brandsId = product.brandsId";
		
		query += " INNER JOIN download ON product.sku=download.sku ";
		query += " WHERE download.customerID='"+accountId+"' AND product.price=0 AND download.status=0 " +
				" AND brand.brandsId='"+params.get("brandsId")+"' limit 1";
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}	
	
	/**
	 * Only paid products count here (price > 0), so a brand with only free episodes returns false.
	 */
	public Boolean checkBrandBoughtForBrandId(String brandId){
		String query = 	"SELECT sku FROM product WHERE product.hasBought='TRUE' AND price>0 " +
				" AND brandsId='"+brandId+"' limit 1";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	
	/**
	 * Returns the product's price when it is bought or free, otherwise -1. A free item returns 0,
	 * so callers must compare with -1 instead of testing > 0; e.g. a bought item priced 1.99
	 * returns 1.99.
	 */
	public float checkProductBought(String sku){		
		float price = -1;
		String query = "SELECT sku,price FROM product  WHERE " +
				"(product.hasBought='TRUE' OR price = 0)" +
				" AND sku='"+sku+"' limit 1";		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();		
		while(!cursor.isAfterLast()){
			price = cursor.getFloat(cursor.getColumnIndex("price"));			
			cursor.moveToNext();
		}	
		cursor.close();
		return price;		
	}	
	
	
	/**
	 * Counts brands with is_show_list = 1 and status = 1, without the hide_mobile filter used by
	 * the listing queries.
	 */
	public int getBrandCount() {
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"brand",new String[] { "brandsId" },"is_show_list=1 AND status=1",
				null, null, null, null);
		int recount = cursor.getCount();
		cursor.close();
		return recount;
	}


	/**
	 * Collects every matching row but returns only the first, or null when none match; language is
	 * matched as a substring through LIKE.
	 */
	public HashMap<String,String> getDownload(String sku,String language){
		HashMap<String, String> map=null;
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		String query = "SELECT * FROM download WHERE sku='"+sku+"' AND language LIKE '%"+language+"%'";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("file", cursor.getString(cursor.getColumnIndex("file")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));			
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("language", cursor.getString(cursor.getColumnIndex("language")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("productID", cursor.getString(cursor.getColumnIndex("productID")));
			map.put("customerID", cursor.getString(cursor.getColumnIndex("customerID")));
			map.put("description", cursor.getString(cursor.getColumnIndex("description")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		// Takes the first collected map, or null when the list is empty.
		map = (items.size()>0)?items.get(0):null;
		return map;
	}
	
	/**
	 * Returns "" when no status 0 row exists, so callers test for an empty string rather than
	 * null.
	 */
	public String getFileDownloaded(String sku, String language){
		String file = "";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT file FROM download WHERE status=0 AND sku='"+sku+"' AND language LIKE '%" + language +
						"%' LIMIT 1", null);
		cursor.moveToFirst();				
		while(!cursor.isAfterLast()){
			file = cursor.getString(cursor.getColumnIndex("file"));		
			cursor.moveToNext();
		}
		cursor.close();
		return file;
	}	

	/**
	 * Counts rows of any status and any language for the sku.
	 */
	public boolean hasDownload(String sku) {
		boolean has = false;

		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT file FROM download WHERE sku='"+sku+"'", null);		
		int count = cursor.getCount();
		if(count > 0){
			has = true;
		}
		cursor.close();
		return has;
	}	
	
	/**
	 * Number of download rows for the sku across all languages and statuses.
	 */
	public int countDownload(String sku){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT file FROM download WHERE sku='"+sku+"'", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Copies every Product.allColumns key present in params, not only price. It updates only when
	 * strexistsProduct finds the sku, so unknown skus are ignored rather than inserted.
	 */
	public void updateProductPrice(HashMap<String,String> params){
		ContentValues values = new ContentValues();
		for(String key : com.quarivex.android.objects.Product.allColumns){
			if(params.containsKey(key))	values.put(key, params.get(key));
		}
		if(!strexistsProduct(params.get("sku")).equalsIgnoreCase("NULL")) {
			dbHelper.getWritableDatabase().update("product", values, " sku = '" + params.get("sku") + "'", null);
		}
	}

	/**
	 * Upsert keyed by sku that keeps purchase state. strexistsProduct returns the stored hasBought
	 * value, or the text "NULL" when no row exists.
	 */
	public void saveProduct(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		for(String key : com.quarivex.android.objects.Product.allColumns){
			if(params.containsKey(key))	values.put(key, params.get(key));
		}
		
		String strexists = strexistsProduct(params.get("sku"));
		
		if(strexists.equalsIgnoreCase("NULL")) dbHelper.getWritableDatabase().insert("product", null, values);
		else{							
			// An incoming hasBought of "FALSE" is replaced by the stored value, so a catalog sync
			// cannot clear a purchase; stored "TRUE" with incoming "FALSE" stays "TRUE", while
			// incoming "TRUE" overwrites.
			if(values.containsKey("hasBought")) {
				if (params.get("hasBought").equalsIgnoreCase("FALSE")) {
					values.remove("hasBought");
					values.put("hasBought", strexists);
				}
			}			
			dbHelper.getWritableDatabase().update("product", values, " sku = '"+params.get("sku")+"'", null);
		}
	}

	/**
	 * Upserts a product translation keyed by the pair sku_i18n and lang_name.
	 */
	public void saveProductI18n(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		values.put("sku_i18n", params.get("sku_i18n"));
		values.put("lang_name", params.get("lang_name"));
		values.put("name_i18n", params.get("name_i18n"));
		values.put("description_i18n", params.get("description_i18n"));
		values.put("short_description_i18n", params.get("description_i18n"));

		if(!existsProductI18n(params.get("sku_i18n"), params.get("lang_name")))	dbHelper.getWritableDatabase().insert("product_i18n", null, values);
		else dbHelper.getWritableDatabase().update("product_i18n", values, "sku_i18n=? AND lang_name=?", new String[]{ params.get("sku_i18n"), params.get("lang_name")});
	}

	/*
	 * Update Product Buy
	 * */
	public void updateProductBuy(String sku) {
		// Marks one sku as bought with the text "TRUE", the value the purchase checks compare
		// against.
		ContentValues values = new ContentValues();
		values.put("hasBought", "TRUE");
		dbHelper.getWritableDatabase().update("product", values, "sku=?",new String[] {sku});
	}	
	
	
	/*
	 * Update Volume Buy
	 * */
	public void updateVolumeBuy(HashMap<String,String> params) {
		// Marks every product of one volume within one brand as bought; the params key is brand_id
		// while the column is brandsId.
		ContentValues values = new ContentValues();
		values.put("hasBought", "TRUE");
		dbHelper.getWritableDatabase().update("product", values, "volume_id=? AND brandsId=?",new String[] {
                params.get("volume_id"), params.get("brand_id")
        });
	}
	
	
	/*
	 * Update Product Watch
	 * */
	public void updateProductWatch(String sku) {
		// Sets hasWatch to "TRUE" for the sku; deleteLogout resets it to "FALSE".
		ContentValues values = new ContentValues();
		values.put("hasWatch", "TRUE");
		dbHelper.getWritableDatabase().update("product", values, "sku=?",
				new String[] {sku});
	}	
	
	
	
	public void deleteProductBySku(String sku) {
		// The sku is quoted into the clause, so it is matched as text.
		dbHelper.getWritableDatabase().delete("product", "sku = '"+sku+"'", null);
	}

	
	public void deleteProduct(String brandsId,String volume_id) {
		// Removes products matching both brandsId and volume_id.
		dbHelper.getWritableDatabase().delete("product", "brandsId= '"+brandsId+"' AND volume_id='"+volume_id+"'", null);
	}
	
	
	public void deleteProductByBrand(String brandId) {
		// Removes every product of the brand regardless of purchase state.
		dbHelper.getWritableDatabase().delete("product", "brandsId = '"+brandId+"'", null);
	}
	
	
	public void deleteProductByBrandNoBought(String brandId) {
		// Keeps bought products and free ones with price 0, removing only unbought paid products
		// of the brand.
		dbHelper.getWritableDatabase().delete("product", "brandsId = '"+brandId+"' AND hasBought<>'TRUE' AND price >0 ", null);
	}

	public void deleteInfoUser() {
		// Clears every infouser row; deleteLogout calls it inside its transaction.
		dbHelper.getWritableDatabase().delete("infouser", null, null);
	}


	
	/**
	 * Returns the text "NULL" as a marker for no row, which is different from a row whose
	 * hasBought is SQL NULL; that case returns Java null.
	 */
	public String strexistsProduct(String sku){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"product",new String[] { "sku","hasBought" }, "sku = '"+sku+"'",
				null, null, null, null);
		cursor.moveToFirst();
		String params = "NULL";		
		if(cursor.getCount()>0) {
			params =cursor.getString(cursor.getColumnIndex("hasBought"));			
		}
		cursor.close();
		return params;
	}

	/**
	 * True when a translation row exists for the sku and language pair.
	 */
	public boolean existsProductI18n(String sku, String lang) {
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"product_i18n",new String[] { "name_i18n" }, "sku_i18n = '"+sku+"' AND lang_name='"+lang+"'",
				null, null, null, null);
		cursor.moveToFirst();
		boolean isTrue = false;
		if(cursor.getCount()>0) isTrue = true;
		cursor.close();
		return isTrue;
	}	
	
	
	/**
	 * Returns null when the sku is absent; otherwise a map of the selected Product.allColumns
	 * values under their column names.
	 */
	public HashMap<String,String> getProduct(String sku){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"product",com.quarivex.android.objects.Product.allColumns, "sku = '"+sku+"'",
				null, null, null, null);
		cursor.moveToFirst();
		HashMap<String,String> params = null;		
		if(cursor.getCount()>0) {
			params = new HashMap<>();
			params.put("category_ids", cursor.getString(cursor.getColumnIndex("category_ids")));					
			params.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			params.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			params.put("name", cursor.getString(cursor.getColumnIndex("name")));			
			params.put("price", cursor.getString(cursor.getColumnIndex("price")));
			params.put("description", cursor.getString(cursor.getColumnIndex("description")));
			params.put("short_description", cursor.getString(cursor.getColumnIndex("short_description")));
			params.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			params.put("status", cursor.getString(cursor.getColumnIndex("status")));
			params.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));
			params.put("largeImage", cursor.getString(cursor.getColumnIndex("largeImage")));					
			params.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			params.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			params.put("run_time", cursor.getString(cursor.getColumnIndex("run_time")));
			params.put("volume_id", cursor.getString(cursor.getColumnIndex("volume_id")));					
			params.put("hasWatch", cursor.getString(cursor.getColumnIndex("hasWatch")));
			params.put("languages_preview", cursor.getString(cursor.getColumnIndex("languages_preview")));					
		}
		cursor.close();
		return params;
	}
	
	
	/**
	 * The INNER JOIN means a product whose brand row is missing returns null here, even though
	 * getProduct would find it. It adds brand.name as brandName.
	 */
	public HashMap<String,String> getProductPlayer(String sku){		
		String query = 
				"SELECT product.*, brand.name as brandName FROM product INNER JOIN brand ON product.brandsId=brand.brandsId " +
				" WHERE sku='"+sku+"' limit 1";
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		HashMap<String,String> params = null;		
		if(cursor.getCount()>0) {
			params = new HashMap<>();
			params.put("category_ids", cursor.getString(cursor.getColumnIndex("category_ids")));					
			params.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			params.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			params.put("name", cursor.getString(cursor.getColumnIndex("name")));
			params.put("brandName", cursor.getString(cursor.getColumnIndex("brandName")));
			params.put("price", cursor.getString(cursor.getColumnIndex("price")));
			params.put("description", cursor.getString(cursor.getColumnIndex("description")));
			params.put("short_description", cursor.getString(cursor.getColumnIndex("short_description")));
			params.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			params.put("status", cursor.getString(cursor.getColumnIndex("status")));
			params.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));
			params.put("largeImage", cursor.getString(cursor.getColumnIndex("largeImage")));					
			params.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			params.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			params.put("run_time", cursor.getString(cursor.getColumnIndex("run_time")));
			params.put("volume_id", cursor.getString(cursor.getColumnIndex("volume_id")));					
			params.put("hasWatch", cursor.getString(cursor.getColumnIndex("hasWatch")));
			params.put("languages_preview", cursor.getString(cursor.getColumnIndex("languages_preview")));					
		}
		cursor.close();
		return params;
	}
	
	
	
	/**
	 * Lists active brands sharing a parent_id. The season is prefixed with "Season ", e.g. 2
	 * becomes "Season 2"; with no ORDER BY, row order is left to SQLite.
	 */
	public List<HashMap<String, String>> getSeasonByParent(String parent_id){
		List<HashMap<String, String>> items = new ArrayList<>();
		String query = "SELECT brandsId,synce,season FROM brand WHERE parent_id='"+parent_id+"' AND status=1 ";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HashMap<String, String>  map = new HashMap<String, String>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			map.put("season", "Season "+cursor.getString(cursor.getColumnIndex("season")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	
	public List<HashMap<String, String>> getBrandSearch(HashMap<String,String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String _out_site = "";

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND out_site='"+countryCode+"' ";
		}

		// the search word is bound as an argument, not pasted into the SQL
		String search_word = " AND (name LIKE ? " +
				" OR description LIKE ?)";
		// The wildcards wrap the raw word, so "cat" also matches "Concatenate"; any % or _ the
		// user types act as wildcards, and SQLite's LIKE ignores ASCII case by default.
		String like = "%"+params.get("search_word")+"%";

		String query = "SELECT brandsId,brandImage,property_id,synce," +
				"REPLACE(UPPER(name),'THE ','') AS tmp_name   FROM brand WHERE is_show_list=1 " +
				"AND status=1 AND hide_mobile=0 "+search_word+_out_site+" ORDER BY tmp_name, brandsId ASC";
		
		// Both placeholders take the same pattern, one for name and one for description.
		Cursor  cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{like, like});
		cursor.moveToFirst();		
		while(!cursor.isAfterLast()){			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));			
			map.put("brandImage", cursor.getString(cursor.getColumnIndex("brandImage")));
			map.put("property_id", cursor.getString(cursor.getColumnIndex("property_id")));
			map.put("synce", cursor.getString(cursor.getColumnIndex("synce")));
			
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	
	/**
	 * Searches active, visible products by brand name, product name or short description. For "LB"
	 * or "IQ" it adds the out_site filter, orders by position instead of episode_num, and may join
	 * product_i18n.
	 */
	public List<HashMap<String, String>> getEpisodesSearch(HashMap<String,String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String lang_selected = params.get("lang_selected"), age_selected = params.get("age_selected"), langs_default = params.get("langs_default");		
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		// stringLimit also carries the ORDER BY, so it must stay at the end of the query.
		String stringLimit = (count>0 || offset>0)?" ORDER BY episode_num LIMIT "+count+" offset "+offset:" ORDER BY episode_num ASC";
		String _out_site = "";
		String join = "", select = "";

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND p.out_site='"+countryCode+"' ";
			if(lang_selected!=null&&lang_selected.length()>4&&!lang_selected.equalsIgnoreCase("English")){
				join =	" LEFT JOIN product_i18n AS pi18n ON pi18n.sku_i18n = p.sku AND pi18n.lang_name='"+ lang_selected +"' ";
				select = ", pi18n.* ";
			}
			stringLimit = (count>0 || offset>0)?" ORDER BY p.position LIMIT "+count+" offset "+offset:" ORDER BY p.position ASC";
		}
		
		// the search word is bound as an argument, not pasted into the SQL
		String search_word = " AND (b.name LIKE ? " +
				" OR p.name LIKE ?" +
				" OR p.short_description LIKE ?)";
		String like = "%"+params.get("search_word")+"%";

		String query = "SELECT p.category_ids,p.brandsId,p.sku, p.name,p.price,p.description,p.short_description," +
				"p.languages,p.status,p.smallImage,p.hasBought,p.episode_num,p.run_time,p.volume_id,p.languages_preview,p.hasWatch "+select+" " +
				"FROM product AS p INNER JOIN brand AS b ON p.brandsId=b.brandsId " + join + 
				" WHERE p.hide_mobile = 0 AND  p.status=1 "+ _out_site+search_word+stringLimit;
		
		// Three placeholders take the same pattern, for b.name, p.name and p.short_description.
		Cursor  cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{like, like, like});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HashMap<String, String> map = new HashMap<>();
			map.put("category_ids", cursor.getString(cursor.getColumnIndex("category_ids")));					
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			// With the i18n join present, translated columns replace name and descriptions. A
			// product without a translation then yields null values, because the LEFT JOIN columns
			// are NULL.
			if(cursor.getColumnIndex("name_i18n")>0){
				map.put("name", cursor.getString(cursor.getColumnIndex("name_i18n")));
				map.put("description", cursor.getString(cursor.getColumnIndex("description_i18n")));
				map.put("short_description", cursor.getString(cursor.getColumnIndex("short_description_i18n")));
			}else{
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("description", cursor.getString(cursor.getColumnIndex("description")));
				map.put("short_description", cursor.getString(cursor.getColumnIndex("short_description")));
			}
			map.put("price", cursor.getString(cursor.getColumnIndex("price")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));					
			map.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			map.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			map.put("run_time", cursor.getString(cursor.getColumnIndex("run_time")));
			map.put("volume_id", cursor.getString(cursor.getColumnIndex("volume_id")));					
			map.put("languages_preview", cursor.getString(cursor.getColumnIndex("languages_preview")));					
			map.put("hasWatch", cursor.getString(cursor.getColumnIndex("hasWatch")));					
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	
	
	/**
	 * Lists a brand's active, visible products. A missing lang_selected defaults to "All" (3
	 * characters, so no language filter), and a missing age_selected defaults to "0" (no age
	 * filter).
	 */
	public List<HashMap<String, String>> getEpisodes(HashMap<String,String> params){
		List<HashMap<String, String>> items = new ArrayList<>();

		String lang_selected = (params.containsKey("lang_selected") )?
				params.get("lang_selected"):"All";
		String age_selected =(params.containsKey("age_selected") )?
				params.get("age_selected"):"0";
		String brand_id = params.get("brand_id");
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		String stringLimit = (count>0 || offset>0)?" ORDER BY episode_num LIMIT "+count+" offset "+offset:" ORDER BY episode_num ASC";
		String _out_site = "", join = "", select = "";
		
		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND product.out_site='"+countryCode+"' ";
			if(lang_selected!=null&&lang_selected.length()>4&&!lang_selected.equalsIgnoreCase("English")){
				join =	" LEFT JOIN product_i18n AS pi18n ON pi18n.sku_i18n = product.sku AND pi18n.lang_name='"+ lang_selected +"' ";
				select = ", pi18n.* ";
			}
			// For "LB" or "IQ" the ordering switches from episode_num to position, with the same
			// paging rule.
			stringLimit = (count>0 || offset>0)?" ORDER BY product.position LIMIT "+count+" offset "+offset:" ORDER BY product.position ASC";
		}


		if(lang_selected.length()>3){
			lang_selected =(lang_selected.equalsIgnoreCase("Hindi/Urdu"))?
					" AND (languages LIKE '%Hindi%' OR languages LIKE '%Urdu%') ":
					" AND languages LIKE '%" + lang_selected.trim() + "%' ";
		}else lang_selected = "";
		
		// The age filter here tests category_ids, not an age column, with the same substring LIKE
		// as getBrands.
		age_selected = (QuarivexAPI.parseInt(age_selected)>0)? " AND LIKE( '%' || " + age_selected + " || '%', category_ids )":"";
		// The volume filter applies only when volume_id parses above 0.
		String volume_id = (params.containsKey("volume_id") && QuarivexAPI.parseInt(params.get("volume_id"))>0)?" AND volume_id='"+params.get("volume_id")+"'":"";
		
		String query = "SELECT sku, name, price, languages, smallImage, hasBought,episode_num " +select+
				" FROM product "+join+" WHERE hide_mobile = 0 AND status=1 AND brandsId='"+ brand_id +"'";
		query += age_selected + lang_selected + _out_site + volume_id + stringLimit;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HashMap<String, String> map = new HashMap<>();
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			// name_i18n is present only with the i18n join; otherwise the base name is used.
			if(cursor.getColumnIndex("name_i18n")>0)map.put("name", cursor.getString(cursor.getColumnIndex("name_i18n")));
			else map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("price", cursor.getString(cursor.getColumnIndex("price")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));					
			map.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			map.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;		
	}
	
	/**
	 * A missing brand_id defaults to 0 and is inlined unquoted. A language of "" gives LIKE '%%',
	 * which matches any non-null languages value.
	 */
	public List<String> getSkusList(HashMap<String,String> params) {
		String brandId = params.containsKey("brand_id")? params.get("brand_id"):"0";
		String volumeId = params.containsKey("volume_id") ? params.get("volume_id"):"0";
		String language = params.containsKey("language") ? params.get("language"):"";
		String query = "SELECT sku FROM product WHERE hide_mobile = 0 AND status=1 AND brandsId=" + brandId + " AND languages LIKE '%" + language + "%' ";
		query += (QuarivexAPI.parseInt(volumeId)>0)? " AND volume_id='"+volumeId+"'":"";
		query += " ORDER BY episode_num ASC";
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		List<String> items = new ArrayList<>();		
		while(!cursor.isAfterLast()){					
			items.add(cursor.getString(cursor.getColumnIndex("sku")));
			cursor.moveToNext();
		}		
		cursor.close();
		return items;
	}
	
	/**
	 * Returns skus not yet downloaded in this exact language. A product already downloaded in
	 * French is excluded for lang "French" but still listed for lang "Arabic".
	 */
	public List<String> getSkusDownload(HashMap<String,String> params){
		String brandId = params.containsKey("brand_id")? params.get("brand_id"):"0";
		String lang = params.containsKey("lang")? params.get("lang"):"";		
		String query = "SELECT sku FROM product WHERE hide_mobile = 0 AND status=1 AND brandsId=" + brandId + " AND languages LIKE '%"+lang+"%' ";
		query += " AND sku NOT IN (SELECT sku FROM download WHERE language = '"+lang+"')";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		List<String> items = new ArrayList<>();		
		while(!cursor.isAfterLast()){					
			items.add(cursor.getString(cursor.getColumnIndex("sku")));
			cursor.moveToNext();
		}		
		cursor.close();
		return items;
	}

	/**
	 * Lists the brand's products without the status or hide_mobile filters used by getEpisodes, so
	 * inactive products of the brand are included.
	 */
	public List<HashMap<String, String>> getEpisodesOnCloud(HashMap<String, String> params){
		List<HashMap<String, String>> items = new ArrayList<>();

		String lang_selected = params.get("lang_selected"), brand_id = params.get("brand_id");
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		String stringLimit = (count>0 || offset>0)?" ORDER BY episode_num LIMIT "+count+" offset "+offset:" ORDER BY episode_num ASC";
		String join = "", sqlSelect = "", _out_site = "";

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND product.out_site='"+countryCode+"' ";
			if(lang_selected!=null&&lang_selected.length()>4&&!lang_selected.equalsIgnoreCase("English")){
				join =	" LEFT JOIN product_i18n AS pi18n ON pi18n.sku_i18n = product.sku AND pi18n.lang_name='"+ lang_selected +"' ";
				// Only name_i18n is taken from the translation, enough to swap the displayed name
				// below.
				sqlSelect = ", pi18n.name_i18n ";
			}
			stringLimit = (count>0 || offset>0)?" ORDER BY product.position LIMIT "+count+" offset "+offset:" ORDER BY product.position ASC";
		}

		String query = "SELECT  brandsId, sku, name, price, languages, status, smallImage, hasBought,episode_num " +sqlSelect+" FROM product "+join;
		query += " WHERE brandsId='"+brand_id+"' "+_out_site+stringLimit;		
		Cursor cursor  = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			HashMap<String, String> map = new HashMap<>();
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));		
			if(cursor.getColumnIndex("name_i18n")>0)map.put("name", cursor.getString(cursor.getColumnIndex("name_i18n")));
			else  map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("price", cursor.getString(cursor.getColumnIndex("price")));
			map.put("languages", cursor.getString(cursor.getColumnIndex("languages")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));
			map.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			map.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;

	}
	
	/**
	 * Lists the brand's products that have a status 0 download. There is one row per download, so
	 * a product downloaded in two languages appears twice, each carrying its download language.
	 */
	public List<HashMap<String, String>> getEpisodesOnDevice(HashMap<String, String> params){
		List<HashMap<String, String>> items = new ArrayList<>();
		String lang_selected = params.get("lang_selected"), brand_id = params.get("brand_id");
		int count = params.containsKey("count")? QuarivexAPI.parseInt(params.get("count")):0;
		int offset = params.containsKey("offset")?QuarivexAPI.parseInt(params.get("offset")):0;
		String stringLimit = (count>0 || offset>0)?" ORDER BY episode_num LIMIT "+count+" offset "+offset:" ORDER BY episode_num ASC";
		String join = "", sqlSelect = "", _out_site = "";
		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			_out_site = " AND p.out_site='"+countryCode+"' ";
			if(lang_selected!=null&&lang_selected.length()>4&&!lang_selected.equalsIgnoreCase("English")){
				join =	" LEFT JOIN product_i18n AS pi18n ON pi18n.sku_i18n = p.sku AND pi18n.lang_name='"+ lang_selected +"' ";
				sqlSelect = ", pi18n.* ";
			}
			stringLimit = (count>0 || offset>0)?" ORDER BY p.position LIMIT "+count+" offset "+offset:" ORDER BY p.position ASC";
		}
		
	    String query ="SELECT p.category_ids,p.brandsId,p.sku,p.name,p.price,p.description,p.short_description," +
				"p.status,p.smallImage,p.hasBought,p.episode_num,p.run_time,p.volume_id,p.hasWatch,d.language as dlanguage "+ sqlSelect +
				" FROM product AS p INNER JOIN download AS d ON p.sku = d.sku "+join;
	    // subscribed "FALSE" restricts the list to bought or free products; any other value or a
	    // missing key lists every downloaded product.
	    if(params.containsKey("subscribed") && params.get("subscribed").equals("FALSE")){
					query += "WHERE p.brandsId='"+brand_id+"' AND d.status=0 AND (hasBought='TRUE' OR p.price=0 )"+ _out_site +stringLimit;
		}else{
					query += "WHERE p.brandsId='"+brand_id+"' AND d.status=0 "+ _out_site +stringLimit;
		}
		
		Cursor cursor  = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			HashMap<String, String> map = new HashMap<>();
			map.put("category_ids", cursor.getString(cursor.getColumnIndex("category_ids")));					
			map.put("brandsId", cursor.getString(cursor.getColumnIndex("brandsId")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			if(cursor.getColumnIndex("name_i18n")>0){
				map.put("name", cursor.getString(cursor.getColumnIndex("name_i18n")));
				map.put("description", cursor.getString(cursor.getColumnIndex("description_i18n")));
				map.put("short_description", cursor.getString(cursor.getColumnIndex("short_description_i18n")));
			}else{
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("description", cursor.getString(cursor.getColumnIndex("description")));
				map.put("short_description", cursor.getString(cursor.getColumnIndex("short_description")));
			}
			map.put("price", cursor.getString(cursor.getColumnIndex("price")));
			// languages is taken from the download row's language rather than the product's
			// language list.
			map.put("languages", cursor.getString(cursor.getColumnIndex("dlanguage")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("smallImage", cursor.getString(cursor.getColumnIndex("smallImage")));					
			map.put("hasBought", cursor.getString(cursor.getColumnIndex("hasBought")));
			map.put("episode_num", cursor.getString(cursor.getColumnIndex("episode_num")));
			map.put("run_time", cursor.getString(cursor.getColumnIndex("run_time")));
			map.put("volume_id", cursor.getString(cursor.getColumnIndex("volume_id")));					
			map.put("hasWatch", cursor.getString(cursor.getColumnIndex("hasWatch")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	/**
	 * For "LB" or "IQ", returns that site's languages. Otherwise it returns every language except
	 * the three listed names. A null out_site throws NullPointerException.
	 */
	public List<HashMap<String, String>> getLanguagesPreferred(String out_site) {
		List<HashMap<String, String>> items = new ArrayList<>();		
		String selection = "";
		if(out_site.equals("LB") || out_site.equals("IQ")) {
			selection = " out_site='"+out_site+"' ";			
		}else{
			selection = " name NOT IN ('All', 'Non-Dialogue','Portuguese')";
		}		
	    Cursor cursor  = dbHelper.getReadableDatabase().query(
					"languages",new String[] { "id","name","updateDate","out_site" },selection,null, null,null, null);
		cursor.moveToFirst();        
		while(!cursor.isAfterLast()){
			HashMap<String, String>	map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	public List<HashMap<String, String>> getAllLanguages(String countryCode) {
		List<HashMap<String, String>> items = new ArrayList<>();		
		// A null selection makes query return every row, so countries other than "LB" and "IQ" get
		// the full table.
		String selection = null;
		if(countryCode.equals("LB") || countryCode.equals("IQ")) 
			selection = " out_site='"+countryCode+"' ";			
		Cursor cursor  = dbHelper.getReadableDatabase().query("languages",new String[] { "id","name","updateDate","out_site" },
					selection,null, null,null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){			
			HashMap<String, String>	map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));		
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}
	
	/**
	 * Starts with the caller's comma list in its given order, then appends active language names
	 * not already present, in name order. Null or empty input seeds "All"; e.g. "French" with
	 * table rows Arabic and French gives [French, Arabic].
	 */
	public List<String> getLanguages(String language) {
		language = (language == null || language.isEmpty())?"All":language;
		List<String> languageValues = new ArrayList<>(Arrays.asList(language.split(",")));
		
		Cursor cursor  = dbHelper.getReadableDatabase().query(
				"languages",new String[] { "name" },"status=1",null, null,null, "name ASC");
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){	
			String valLang = cursor.getString(cursor.getColumnIndex("name"));
			// contains is case-sensitive, so "french" from the caller and "French" from the table
			// both stay in the list.
			if(valLang != null && !languageValues.contains(valLang)){
				languageValues.add(valLang);
				
			}
			cursor.moveToNext();
		}
		cursor.close();
		return languageValues;
	}
	
	/**
	 * Active language names only (status = 1), sorted ascending by name.
	 */
	public List<String> getLanguages() {		
		List<String> languageValues = new ArrayList<>();
		
		Cursor cursor  = dbHelper.getReadableDatabase().query(
					"languages",new String[] { "name" },"status=1",null, null,null, "name ASC");			
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){			
			languageValues.add(cursor.getString(cursor.getColumnIndex("name")));
			cursor.moveToNext();
		}
		cursor.close();
		return languageValues;
	}
	
	
	/**
	 * Same out_site rule as getAllLanguages: "LB" or "IQ" filter by site, anything else returns
	 * every age row.
	 */
	public List<HashMap<String, String>> getAllAges(String out_site) {
		List<HashMap<String, String>> item = new ArrayList<>();
		String selection = null;
		if(out_site.equals("LB") || out_site.equals("IQ")) 
			selection = " out_site='"+out_site+"' ";	
		Cursor cursor  = dbHelper.getReadableDatabase().query(
				"age",new String[] { "id","name","updateDate","AgeId" },
				selection,null, null,null, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){				
			HashMap<String, String> map = new HashMap<>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("AgeId", cursor.getString(cursor.getColumnIndex("AgeId")));			
			item.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return item;
	}	
	
	
	/**
	 * A fixed two-entry menu; it reads nothing from the database.
	 */
	public List<HashMap<String, String>> getMores(){
		List<HashMap<String, String>> item = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();
		map.put("id", "logout");
		map.put("name", "Log out");
		item.add(map);
		
	    map = new HashMap<>();
		map.put("id", "myaccount");
		map.put("name", "My Account");
		item.add(map);
		return item;
	}
	
	
	public int getDownloadingCount(String status){
		// status is compared with >= against a quoted value. COUNT always returns one row, so
		// total is 0 when nothing matches.
		String query = "SELECT COUNT(id) as totalDownloading FROM download WHERE status >='"+status+"'";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		int total = 0;		
		while(!cursor.isAfterLast()){
			total = cursor.getInt(cursor.getColumnIndex("totalDownloading"));			
			cursor.moveToNext();
		}
		cursor.close();
		return total;
	}
	
	
	/**
	 * Returns download rows with status at or above the given value, using the same comparison as
	 * getDownloadingCount.
	 */
	public List<HashMap<String, String>> getDownloading(String status) {
		List<HashMap<String, String>> item = new ArrayList<>();
		HashMap<String, String> map = null;				
		Cursor cursor  = dbHelper.getReadableDatabase().query(
				"download",new String[] { "id","file","sku","thumbnail","name","language",
						"status","productID","customerID","description","brand_id"
						},
				"status >= '"+status+"'", null, null,null, null);		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){			
			map = new HashMap<>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("file", cursor.getString(cursor.getColumnIndex("file")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));					
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			map.put("language", cursor.getString(cursor.getColumnIndex("language")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("productID", cursor.getString(cursor.getColumnIndex("productID")));
			map.put("customerID", cursor.getString(cursor.getColumnIndex("customerID")));
			map.put("description", cursor.getString(cursor.getColumnIndex("description")));
			item.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return item;
	}
	
	
	
	/**
	 * Same fields as getDownloading but with an exact status match.
	 */
	public List<HashMap<String, String>> getDownloadingOne(String status) {
		List<HashMap<String, String>> item = new ArrayList<>();
		HashMap<String, String> map = null;				
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"download",new String[] { "id","file","sku","thumbnail","name","language",
						"status","productID","customerID","description","brand_id"
						},
				"status = '"+status+"'", null, null,null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){			
			map = new HashMap<>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("file", cursor.getString(cursor.getColumnIndex("file")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));					
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			map.put("language", cursor.getString(cursor.getColumnIndex("language")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("productID", cursor.getString(cursor.getColumnIndex("productID")));
			map.put("customerID", cursor.getString(cursor.getColumnIndex("customerID")));
			map.put("description", cursor.getString(cursor.getColumnIndex("description")));
			item.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return item;
	}	
	

	/**
	 * Looks up a download by its file value, bound as an argument; returns the first match or
	 * null.
	 */
	public HashMap<String, String> getOneDownloadFromUrl(String file) {
		HashMap<String, String> map = null;				
		Cursor cursor  = dbHelper.getReadableDatabase().query(
				"download",new String[] { "id","file","sku","thumbnail","name","language",
						"status","productID","customerID","description","brand_id"
						},
				"file=?", new String[] {file}, null,null, null);
		
        cursor.moveToFirst();
		if(cursor.getCount()>0) {			
			map = new HashMap<>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("file", cursor.getString(cursor.getColumnIndex("file")));
			map.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("thumbnail")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			map.put("language", cursor.getString(cursor.getColumnIndex("language")));
			map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			map.put("productID", cursor.getString(cursor.getColumnIndex("productID")));
			map.put("customerID", cursor.getString(cursor.getColumnIndex("customerID")));
			map.put("description", cursor.getString(cursor.getColumnIndex("description")));
		}
		cursor.close();
		return map;
	}	
	
	
	/*
	 * Test if a purchase exists for the sku or not
	 * @return true if it's exists otherwise false
	 */
	public Boolean existPurchased(String sku){
		// A null or blank sku returns false before any query runs.
		if(sku == null || sku.trim().equals("")) return false;
		Cursor cursor = dbHelper.getReadableDatabase().query("purchased",new String[] { "sku" },"sku = '"+sku+"'",null, null,null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}	
	
	/**
	 * Deletes the download row, then records a "cancel" entry through saveDownload. saveDownload
	 * updates the open log row for the same sku and language, or inserts a new one.
	 */
	public void deleteDownload(String sku, String language, String percent) {
		dbHelper.getWritableDatabase().delete("download", "sku = '"+sku+"' and language='"+language+"'", null);
		// Record the cancellation in the download log
		HashMap<String,String> my_params = new HashMap<String, String>();
		// Locale.US keeps the formatted digits and separators ASCII whatever the device locale is;
		// the time is the device's local time.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String date_end = inputFormat.format(new Date());
		
		my_params.put("sku",sku);
		my_params.put("status","cancel");
		my_params.put("date_end",date_end);
		my_params.put("percent",percent);
		// The log stores the trimmed language, while the delete above used the value as given.
		my_params.put("language", language.trim());		
		saveDownload(my_params);
	}
	
	/*
	 * Delete download by sku and language, returning its file
	 * */
	
	public String getdeleteDownload(String sku,String language) {
		String url = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String query = "SELECT download.* FROM download WHERE language = '"+language+"' AND sku = '"+sku+"'";
		
		Cursor cursor = db.rawQuery(query, null);			
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			// The file must be read before the delete, since the row is gone afterwards.
			url = cursor.getString(cursor.getColumnIndex("file"));
			dbHelper.getWritableDatabase().delete("download", "sku = '"+sku+"' AND language='"+language+"'", null);
		}
		cursor.close();
		return url;
	}

	/**
	 * Volumes whose volume_id does not parse above 0 are skipped without a write; others are
	 * upserted keyed by the pair volume_id and brand_id.
	 */
	public void saveVolume(HashMap<String,String> params) {
		ContentValues values = new ContentValues();
		for(String key : Volume.allColumns){
			if(params.containsKey(key))	values.put(key, params.get(key));
		}

		if(QuarivexAPI.parseInt(params.get("volume_id"))>0){
			if(!existsVolume(params.get("volume_id"), params.get("brand_id")))	dbHelper.getWritableDatabase().insert("volume", null, values);
			else dbHelper.getWritableDatabase().update("volume", values, "volume_id=? AND brand_id=?", new String[]{params.get("volume_id"), params.get("brand_id")});
		}
	}
	
	/**
	 * volume_id is inlined unquoted, so a null id becomes "volume_id=null", matches nothing and
	 * returns null.
	 */
	public HashMap<String,String> getVolume(HashMap<String,String> params){
		String volume_id = params.get("volume_id"), addBrand = "";
		String brand_id =  params.containsKey("brand_id")?params.get("brand_id"):"0";
		String query = "SELECT volume_id,volume_name,type,regular_price,vol_realprice,brand_id,is_group,hide_episode_buy,volume_sku,synce FROM volume" +
									" WHERE volume_id="+volume_id;

		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			addBrand = " AND volume.out_site='"+countryCode+"' ";
		}

		// The brand filter and the out_site filter are appended together only when brand_id parses
		// above 0, so without a brand the country filter is not applied.
		query += (QuarivexAPI.parseInt(brand_id)>0)?" AND brand_id='"+brand_id+"'"+addBrand:"";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		HashMap<String, String> map = null;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			map = new HashMap<>();					
			map.put("volume_id",cursor.getString(cursor.getColumnIndex("volume_id")));
			map.put("volume_name",""+cursor.getString(cursor.getColumnIndex("volume_name")));
			map.put("type",cursor.getString(cursor.getColumnIndex("type")));
			map.put("regular_price",cursor.getString(cursor.getColumnIndex("regular_price")));
			map.put("vol_realprice",cursor.getString(cursor.getColumnIndex("vol_realprice")));
			map.put("brand_id",cursor.getString(cursor.getColumnIndex("brand_id")));
			map.put("is_group",cursor.getString(cursor.getColumnIndex("is_group")));
			map.put("hide_episode_buy",cursor.getString(cursor.getColumnIndex("hide_episode_buy")));
			map.put("volume_sku",""+cursor.getString(cursor.getColumnIndex("volume_sku")));
			map.put("synce",cursor.getString(cursor.getColumnIndex("synce")));
		}
		cursor.close();
		return map;
	}
	
	
	/**
	 * Names become "Season <season> - <name with Volume shortened to Vol>", e.g. season "1" and
	 * "Volume 2" give "Season 1 - Vol 2". The season comes from params, not from the volume row.
	 */
	public List<HashMap<String, String>> getVolumes(HashMap<String,String> params){
		String brand_id = params.containsKey("brand_id")?params.get("brand_id"):"0";
		String season = params.containsKey("season")?params.get("season"):"1";
		List<HashMap<String, String>> items = new ArrayList<>();
		String query = "";
		String brandId = " AND (volume.brand_id='"+brand_id+"')";
		String addBrand = "";
		String countryCode = "";
		if(params.containsKey("countryCode") && (countryCode = params.get("countryCode")) != null && (countryCode.equals("LB") || countryCode.equals("IQ"))) {
			addBrand = " AND volume.out_site='"+countryCode+"' ";
		}
		query = "SELECT volume_id,volume_name,is_group FROM volume " +
					"WHERE 1 = 1" + brandId + addBrand+" ORDER BY volume_id ASC";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HashMap<String, String> map = new HashMap<>();
				String volume_name = ""+cursor.getString(cursor.getColumnIndex("volume_name"));
				map.put("volume_id",cursor.getString(cursor.getColumnIndex("volume_id")));
				map.put("volume_name","Season "+season+" - "+volume_name.replace("Volume","Vol"));
				map.put("brand_id", brand_id);
				map.put("season_num", season);
				map.put("is_group",cursor.getString(cursor.getColumnIndex("is_group")));
				items.add(map);
				cursor.moveToNext();
			}
		}else{
			// With no volumes, a single placeholder with volume_id "0" and season_num "1" is
			// returned, so the list is never empty.
			HashMap<String, String> map = new HashMap<>();
			map.put("volume_id","0");
			map.put("volume_name","");
			map.put("brand_id", brand_id);
			map.put("season_num", "1");
			map.put("is_group","false");
			items.add(map);
		}
		cursor.close();
		return items;
	}
	
	
	/**
	 * Both ids are quoted into the query; true when the pair already exists.
	 */
	public Boolean existsVolume(String volumeId, String brandId){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select volume_id from volume where volume_id='"+volumeId+"' and brand_id='"+brandId+"'",null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count > 0;		
	}
	
	
	/**
	 * True while any paid product in the volume still has hasBought 'FALSE'; rows whose hasBought
	 * is NULL or some other value do not count.
	 */
	public boolean checkVolumeBuyAll(String volume_sku) {
		String query = "SELECT product.sku FROM product INNER JOIN volume ON product.volume_id=volume.volume_id " +
				"WHERE product.hasBought='FALSE' AND product.price > 0 " +
				" AND volume.volume_sku='"+volume_sku+"'";
				
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		int count = cursor.getCount();
		cursor.close();
		return (count>0)?true:false;
	}
	
	
	/**
	 * Returns -1 for a free volume (regularPrice ≤ 0), 0 when no paid product is left unbought,
	 * and otherwise regularPrice minus the prices already bought, floored at 0; e.g. 10.0 with
	 * bought episodes 2.0 and 3.0 gives 5.0.
	 */
	public double getVolumePrice(String volume_sku, double regularPrice){		
		double withPrice = 0.0;
		if(regularPrice>0){
			if(checkVolumeBuyAll(volume_sku)){
				String query = "SELECT SUM(product.price) as sPrice FROM product INNER JOIN volume ON product.volume_id=volume.volume_id " +
								"WHERE product.hasBought='TRUE' " +
								"AND product.price > 0 " +
								"AND volume.volume_sku='"+volume_sku+"'";
				Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
				cursor.moveToFirst();
				// SUM over no rows is NULL, which getDouble reads as 0, so regularPrice is
				// unchanged when nothing was bought yet.
				if(cursor.getCount()>0){
					regularPrice -= cursor.getDouble(cursor.getColumnIndex("sPrice"));		
				}
				cursor.close();
				withPrice = (regularPrice<0)?0:regularPrice;
			}
		}else withPrice=-1;//is free
		return withPrice;
	}
	
	
	/**
	 * Groups status 0 downloads by brand. The LinkedHashMap finds a brand already seen, items
	 * keeps brands in first-seen order, and one episode map is added per download.
	 */
	public ArrayList<DownloadBrands> listBrandDownloaded() {
		LinkedHashMap<String, DownloadBrands> order = new LinkedHashMap<>();
		ArrayList<DownloadBrands> items = new ArrayList<>();
		String query = "SELECT download.language as languagedownload, download.sku as skuproduct, download.thumbnail as dthumbnail ,download.name as episodename ,download.description as episodedesc,brand.brandsId as brandid, brand.name as bname " +					
				"FROM download INNER JOIN brand WHERE brand.brandsId = download.brand_id AND download.status=0 ";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);		
		cursor.moveToFirst();		
		while (!cursor.isAfterLast()) {
			DownloadBrands obj = order.get(cursor.getString(cursor.getColumnIndex("brandid")));
			if (obj == null ){
				obj = new DownloadBrands();
				obj.setName(cursor.getString(cursor.getColumnIndex("bname")));
				obj.setBrandId(cursor.getString(cursor.getColumnIndex("brandid")));				
				order.put(cursor.getString(cursor.getColumnIndex("brandid")), obj);
				items.add(obj);				
			}
			
			ArrayList<HashMap<String,String>> itemsProduct	= obj.getProductList();			
			HashMap<String, String> map = new HashMap<>();					
			map.put("sku", cursor.getString(cursor.getColumnIndex("skuproduct")));
			map.put("name", cursor.getString(cursor.getColumnIndex("episodename")));
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("dthumbnail")));
			// The stored description is treated as HTML and reduced to trimmed plain text.
			map.put("description", Html.fromHtml(cursor.getString(cursor.getColumnIndex("episodedesc"))).toString().trim());
			map.put("language",cursor.getString(cursor.getColumnIndex("languagedownload")));
			itemsProduct.add(map);			
			obj.setProductList(itemsProduct);
			cursor.moveToNext();
		}
		cursor.close();			
		return items;
	}
	
	/**
	 * Same grouping as listBrandDownloaded without descriptions. For "LB" or "IQ" with a
	 * non-English language, it LEFT JOINs product and brand translations for that language.
	 */
	public ArrayList<DownloadBrands> listBrandDownloaded(String countryCode, String language) {
		LinkedHashMap<String, DownloadBrands> order = new LinkedHashMap<>();
		ArrayList<DownloadBrands> items = new ArrayList<>();
		String query = "SELECT download.language as languagedownload, download.sku as skuproduct, download.thumbnail as dthumbnail ,download.name as episodename,brand.brandsId as brandid, brand.name as bname " +					
				"FROM download INNER JOIN brand WHERE brand.brandsId = download.brand_id AND download.status=0";
		if((countryCode.equals("LB") || countryCode.equals("IQ")) && !language.equalsIgnoreCase("English")){
			query = "SELECT download.language as languagedownload, download.sku as skuproduct, download.thumbnail as dthumbnail ,download.name as episodename,brand.brandsId as brandid, brand.name as bname, " +
					"brand_i18n.name_i18n as b_name_i18n, product_i18n.name_i18n as p_name_i18n " +
					"FROM download INNER JOIN brand LEFT JOIN product_i18n ON sku_i18n=sku AND product_i18n.lang_name='"+language.trim()+"' ";
								query += "LEFT JOIN brand_i18n ON brand_id_i18n =brand.brandsId AND brand_i18n.lang_name='"+language.trim()+"' "+
								"WHERE brand.brandsId = download.brand_id AND download.status=0 ";
		}

		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);		
		cursor.moveToFirst();		
		while (!cursor.isAfterLast()) {
			DownloadBrands obj = order.get(cursor.getString(cursor.getColumnIndex("brandid")));
			if (obj == null ){
				obj = new DownloadBrands();

				String name_brand = cursor.getString(cursor.getColumnIndex("bname"));
				// A column index above 0 means the i18n variant is running; a null or empty
				// translation falls back to the base brand name.
				if(cursor.getColumnIndex("b_name_i18n")>0 && cursor.getString(cursor.getColumnIndex("b_name_i18n"))!=null && !cursor.getString(cursor.getColumnIndex("b_name_i18n")).isEmpty()){
					name_brand = cursor.getString(cursor.getColumnIndex("b_name_i18n"));					
				}

				obj.setName(name_brand);
				obj.setBrandId(cursor.getString(cursor.getColumnIndex("brandid")));				
				order.put(cursor.getString(cursor.getColumnIndex("brandid")), obj);
				items.add(obj);				
			}
			
			ArrayList<HashMap<String,String>> itemsProduct	= obj.getProductList();			
			HashMap<String, String> map = new HashMap<>();					
			map.put("sku", cursor.getString(cursor.getColumnIndex("skuproduct")));

			// The episode name falls back to the download row's name when no translated product
			// name exists.
			if(cursor.getColumnIndex("p_name_i18n")>0 && cursor.getString(cursor.getColumnIndex("p_name_i18n"))!=null && !cursor.getString(cursor.getColumnIndex("p_name_i18n")).isEmpty())					
				map.put("name", cursor.getString(cursor.getColumnIndex("p_name_i18n")));
			else map.put("name", cursor.getString(cursor.getColumnIndex("episodename")));
			
			map.put("thumbnail", cursor.getString(cursor.getColumnIndex("dthumbnail")));
			map.put("language",cursor.getString(cursor.getColumnIndex("languagedownload")));
			itemsProduct.add(map);			
			obj.setProductList(itemsProduct);
			cursor.moveToNext();
		}
		cursor.close();			
		return items;
	}
	
	
	public void deleteVolumeByBrand(String brandId) {
		// Removes every volume of the brand.
		dbHelper.getWritableDatabase().delete("volume", "brand_id= '"+brandId+"'", null);
	}
	
	public void deleteVolume(String volumeId, String brandId) {
		// Removes a single volume identified by volume_id and brand_id.
		dbHelper.getWritableDatabase().delete("volume", "volume_id= '"+volumeId+"' AND brand_id='"+brandId+"'", null);
	}
	
	public void saveSubscriptionInfo(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		// castNullToInteger turns a missing customer_id into 0; a non-numeric string throws
		// NumberFormatException.
		values.put("customer_id", castNullToInteger(params.get("customer_id")));
		values.put("inforcard", params.get("inforcard"));
		values.put("subscriber_type", params.get("subscriber_type"));
		values.put("subscriber_info", params.get("subscriber_info"));
		
		// Upsert keyed by the integer customer_id.
		if(!existsSubscriptionInfo(castNullToInteger(params.get("customer_id"))))	dbHelper.getWritableDatabase().insert("subscription", null, values);
		else  dbHelper.getWritableDatabase().update("subscription", values, "customer_id='"+castNullToInteger(params.get("customer_id"))+"'", null);
	}	
	
	
	/**
	 * customerId is inlined as a number; true when a subscription row exists for it.
	 */
	public Boolean existsSubscriptionInfo(int customerId){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM subscription WHERE " +
				"customer_id = "+customerId, null);		
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}
	
	
	/**
	 * Returns an empty SubscriptionInfo rather than null when nothing is stored; only the first
	 * matching row is read.
	 */
	public SubscriptionInfo getSubscriptionInfo(String customerId) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM subscription WHERE customer_id = "+customerId, null);
		SubscriptionInfo item= new SubscriptionInfo();		
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			item.setMId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setCustomerId(cursor.getInt(cursor.getColumnIndex("customer_id")));
			item.setInfoCard(cursor.getString(cursor.getColumnIndex("inforcard")));
			item.setSubscriberType(cursor.getString(cursor.getColumnIndex("subscriber_type")));
			item.setSubscriberInfo(cursor.getString(cursor.getColumnIndex("subscriber_info")));
		}
		cursor.close();
		return item;
	}
	
	
	public int castNullToInteger(String obj){
		// Null maps to 0; any other value goes through Integer.parseInt and can throw
		// NumberFormatException.
		if(obj != null) return Integer.parseInt(obj);
		else return 0;
	}
	
	/**
	 * Finds the open log row for the sku and language, meaning status is neither 'complete' nor
	 * 'cancel'. Rows with a NULL status are not matched either, since NULL NOT IN (...) is not
	 * true.
	 */
	public HashMap<String,String> infoDownloadLog(HashMap<String, String> params){
		String query = "SELECT id,email,download_type,brand_id,device FROM download_log WHERE sku='"+params.get("sku")+"'" +
				" AND language='"+params.get("language")+"' AND status NOT IN ('complete','cancel')";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		HashMap<String, String> map = new HashMap<>();
		if(cursor.getCount()>0){			
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));			
			map.put("email",""+cursor.getString(cursor.getColumnIndex("email")));
			map.put("download_type", cursor.getString(cursor.getColumnIndex("download_type")));
			map.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			map.put("device", cursor.getString(cursor.getColumnIndex("device")));
		}else{
			// With no open row, the map carries id "0" and empty strings, so callers can test id >
			// 0.
			map.put("id", "0");			
			map.put("email","");
			map.put("download_type", "");
			map.put("brand_id", "");
			map.put("device", "");
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Copies the listed keys that are present, then updates the open row found by infoDownloadLog
	 * or inserts a new one. The returned lookup map has id "0" when a row was inserted.
	 */
	public HashMap<String,String> saveDownload(HashMap<String, String> params) {
		String[] arrKeys = {"sku","brand_id","email","percent","status","date_start",
				"date_end","download_type","language","command","device"};
		ContentValues values = new ContentValues();
		for (String key : arrKeys) {
			if (params.containsKey(key))values.put(key, params.get(key));
	    }
		HashMap<String,String> hostVal = infoDownloadLog(params);
		int id = QuarivexAPI.parseInt(hostVal.get("id"));

		// Once a write sets status to "cancel" or "complete", that row is no longer open, so the
		// next saveDownload for the pair inserts a fresh row.
		if (id>0) dbHelper.getWritableDatabase().update("download_log", values, "id="+id, null);
		else dbHelper.getWritableDatabase().insert("download_log", null, values);		
		return hostVal;
	}
	
	/**
	 * Merges cancelled or completed download_log rows with completed watch_log rows that have a
	 * non-empty end_play into one JSON array string. The two kinds carry different key sets, and
	 * nothing is deleted here.
	 */
	public String getStatsLogs() {
		String url = "";
		List<HashMap<String,String>> downloadLogs = new ArrayList<>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM download_log WHERE status IN ('cancel','complete')",null);		
		HashMap<String,String> params;				
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			params = new HashMap<>();
			params.put("id", cursor.getString(cursor.getColumnIndex("id")));
			params.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			params.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			params.put("email", ""+cursor.getString(cursor.getColumnIndex("email")));
			params.put("percent", cursor.getString(cursor.getColumnIndex("percent")));
			params.put("status", cursor.getString(cursor.getColumnIndex("status")));
			params.put("date_start", cursor.getString(cursor.getColumnIndex("date_start")));
			params.put("date_end", cursor.getString(cursor.getColumnIndex("date_end")));			
			params.put("download_type", cursor.getString(cursor.getColumnIndex("download_type")));
			params.put("language", cursor.getString(cursor.getColumnIndex("language")));
			params.put("command", cursor.getString(cursor.getColumnIndex("command")));
			params.put("device", cursor.getString(cursor.getColumnIndex("device")));
			downloadLogs.add(params);
			cursor.moveToNext();
		}
		cursor.close();		
		//Add WatchLogs		
		Cursor wCursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM watch_log WHERE status = 'complete' AND end_play<>''",null);
		HashMap<String,String> map;
		wCursor.moveToFirst();
		while (!wCursor.isAfterLast()) {
			map = new HashMap<>();
			map.put("id", wCursor.getString(wCursor.getColumnIndex("id")));
			map.put("sku",wCursor.getString(wCursor.getColumnIndex("sku")));
			map.put("brand_id", wCursor.getString(wCursor.getColumnIndex("brand_id")));
			map.put("email", ""+wCursor.getString(wCursor.getColumnIndex("email")));
			map.put("status",wCursor.getString(wCursor.getColumnIndex("status")));
			map.put("date_play", wCursor.getString(wCursor.getColumnIndex("date_play")));			
			map.put("begin_play", wCursor.getString(wCursor.getColumnIndex("begin_play")));
			map.put("end_play", wCursor.getString(wCursor.getColumnIndex("end_play")));
			map.put("time_play", wCursor.getString(wCursor.getColumnIndex("time_play")));
			map.put("truetime_play", wCursor.getString(wCursor.getColumnIndex("truetime_play")));
			map.put("duration", wCursor.getString(wCursor.getColumnIndex("duration")));
			map.put("percent_play", wCursor.getString(wCursor.getColumnIndex("percent_play")));
			map.put("language", wCursor.getString(wCursor.getColumnIndex("language")));
			map.put("watch_type",wCursor.getString(wCursor.getColumnIndex("watch_type")));
			map.put("command", wCursor.getString(wCursor.getColumnIndex("command")));
			map.put("device", wCursor.getString(wCursor.getColumnIndex("device")));			
			downloadLogs.add(map);
			wCursor.moveToNext();
		}
		wCursor.close();

		url = listmap_to_json_string(downloadLogs);
		return url;
	}
	
	/**
	 * Returns the id of the newest row for the sku, email and language that is 'playing' with an
	 * empty end_play, or 0. The status<>'complete' test adds nothing once status must equal
	 * 'playing'.
	 */
	public int existsWatchLogs(HashMap<String,String> params){		
		String query = "";
		String where = "sku='"+params.get("sku")+"' "
                + "AND email='"+ params.get("email") +"' "
                + "AND language='"+ params.get("language") +"' "
                + "AND status<>'complete'";

			where += " AND status='playing' AND end_play='' ORDER BY id DESC LIMIT 1";

		query  = "SELECT id FROM watch_log WHERE "+where;
		int id = 0;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query,null);
		cursor.moveToFirst();		
		if(cursor.getCount()>0){			
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return id;		
	}
	
	/**
	 * Copies the listed keys that are present, then updates the open playing row from
	 * existsWatchLogs or inserts a new one.
	 */
	public void saveWatchlogs(HashMap<String, String> params) {
		ContentValues values = new ContentValues();
		String[] arrKeys = {"sku","brand_id","email","status","date_play",
				"begin_play","end_play","time_play","truetime_play","duration",
				"percent_play","language","watch_type","command","device"};
		for (String key : arrKeys) {	
			if(params.containsKey(key))	values.put(key, params.get(key));
		}
		// A session whose status was set to complete or whose end_play is filled is no longer
		// found, so later calls start a new row.
		int id = existsWatchLogs(params);	
		if(id>0){			
			dbHelper.getWritableDatabase().update("watch_log", values, "id="+id, null);
		}else{			
			dbHelper.getWritableDatabase().insert("watch_log", null, values);
		}		
	}



	/**
	 * Serializes cancelled and completed download_log rows to a JSON array string without removing
	 * them.
	 */
	public String DownloadLogs() {
		String url = "";
		List<HashMap<String,String>> downloadLogs = new ArrayList<>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM download_log WHERE status IN ('cancel','complete')",null);
		HashMap<String,String> params;				
		cursor.moveToFirst();				   
		while (!cursor.isAfterLast()) {				
			params = new HashMap<>();
			params.put("id", cursor.getString(cursor.getColumnIndex("id")));
			params.put("sku", cursor.getString(cursor.getColumnIndex("sku")));
			params.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			params.put("email", ""+cursor.getString(cursor.getColumnIndex("email")));
			params.put("percent", cursor.getString(cursor.getColumnIndex("percent")));
			params.put("status", cursor.getString(cursor.getColumnIndex("status")));
			params.put("date_start", cursor.getString(cursor.getColumnIndex("date_start")));
			params.put("date_end", cursor.getString(cursor.getColumnIndex("date_end")));			
			params.put("download_type", cursor.getString(cursor.getColumnIndex("download_type")));
			params.put("language", cursor.getString(cursor.getColumnIndex("language")));
			params.put("command", cursor.getString(cursor.getColumnIndex("command")));
			params.put("device", cursor.getString(cursor.getColumnIndex("device")));
			downloadLogs.add(params);
			cursor.moveToNext();
		}
		cursor.close();
		url = listmap_to_json_string(downloadLogs);
		return url;
	}
	
	/**
	 * Deletes the same status set that DownloadLogs and getStatsLogs read.
	 */
	public void DeleteDownloadLogs(){		
		dbHelper.getWritableDatabase().delete("download_log", "status IN ('cancel','complete')", null);
	}
	
	
	/**
	 * Serializes completed watch_log rows with a non-empty end_play to a JSON array string.
	 */
	public String WatchLogs(){
		String url = "";				
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM watch_log WHERE status = 'complete' AND end_play<>''",null);
		List<HashMap<String,String>> watchLogs = new ArrayList<>();
		HashMap<String,String> params;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			params = new HashMap<>();
			params.put("id", cursor.getString(cursor.getColumnIndex("id")));
			params.put("sku",cursor.getString(cursor.getColumnIndex("sku")));
			params.put("brand_id", cursor.getString(cursor.getColumnIndex("brand_id")));
			params.put("email", ""+cursor.getString(cursor.getColumnIndex("email")));
			params.put("status",cursor.getString(cursor.getColumnIndex("status")));
			params.put("date_play", cursor.getString(cursor.getColumnIndex("date_play")));			
			params.put("begin_play", cursor.getString(cursor.getColumnIndex("begin_play")));
			params.put("end_play", cursor.getString(cursor.getColumnIndex("end_play")));
			params.put("time_play", cursor.getString(cursor.getColumnIndex("time_play")));
			params.put("truetime_play", cursor.getString(cursor.getColumnIndex("truetime_play")));
			params.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
			params.put("percent_play", cursor.getString(cursor.getColumnIndex("percent_play")));
			params.put("language", cursor.getString(cursor.getColumnIndex("language")));
			params.put("watch_type",cursor.getString(cursor.getColumnIndex("watch_type")));
			params.put("command", cursor.getString(cursor.getColumnIndex("command")));
			params.put("device", cursor.getString(cursor.getColumnIndex("device")));
			watchLogs.add(params);
			cursor.moveToNext();
		}
		cursor.close();
		url = listmap_to_json_string(watchLogs);
		return url;
	}
	
	public void DeleteWatchLogs(String id) {		
		// The id is inlined unquoted, so it must be numeric text for the comparison to match.
		dbHelper.getWritableDatabase().delete("watch_log", "id="+id, null);
	}
	
	/**
	 * Each map becomes one JSONObject in list order. A null value makes JSONObject.put remove the
	 * key, so NULL columns are absent from the output.
	 */
	public String listmap_to_json_string(List<HashMap<String, String>> list) {
		JSONArray json_array = new JSONArray();
		for (HashMap<String, String> map : list) {
		  JSONObject json = new JSONObject();
		  for (Map.Entry<String, String> entry : map.entrySet()) {
		    String key = entry.getKey();
		    Object value = entry.getValue();
		    try {
				json.put(key, value);
			} catch (JSONException e) {				
				// A JSONException is only printed; the entry is skipped and the rest of the object
				// is still built.
				e.printStackTrace();
			}
		  }
		  json_array.put(json);
		}
		return json_array.toString();
	}
	
	/**
	 * The sku must exist: with no row, getString(0) on the empty cursor throws
	 * CursorIndexOutOfBoundsException.
	 */
	public String getProductName(String sku){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"product",new String[] { "name" }, "sku=?",new String[] {sku},null, null, null);
		cursor.moveToFirst();
		String name =cursor.getString(0);
		cursor.close();
		return name;
	}
	
	/**
	 * Looks up the volume by volume_sku; the same empty-cursor rule as getProductName applies.
	 */
	public String getVolumeName(String sku){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"volume",new String[] { "volume_name" }, "volume_sku=?",new String[] {sku},null, null, null);
		cursor.moveToFirst();
		String name =cursor.getString(0);
		cursor.close();
		return name;
	}
	
	public String getBrandName(String brandsId){
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"brand",new String[] { "name" }, "brandsId=?",new String[] {brandsId},null, null, null);
		cursor.moveToFirst();
		// The "" prefix makes a NULL name come back as "null"; an unknown brandsId throws at
		// getString as in getProductName.
		String name = ""+cursor.getString(0);
		cursor.close();
		return name;
	}	
	
	/**
	 * Sets active on every newsletter row with the given code.
	 */
	public void updateStatusNewLetter(String code, String status){
		ContentValues values = new ContentValues();
		values.put("active", status);
		dbHelper.getWritableDatabase().update("newsletter", values, " code = '"+code+"'", null);
	}
	
	/**
	 * Upserts a newsletter row keyed by code.
	 */
	public void saveNewsletterInfo(HashMap<String,String> params) {
		ContentValues values = new ContentValues();
		values.put("title", params.get("title"));
		values.put("code", params.get("code"));
		values.put("active", params.get("active"));
		if(!existsNewsletterInfo(params.get("code")))	dbHelper.getWritableDatabase().insert("newsletter", null, values);
		else  dbHelper.getWritableDatabase().update("newsletter", values, " code = '"+params.get("code")+"'", null);
	}	
	
	
	/**
	 * True when a newsletter row with the code exists.
	 */
	public Boolean existsNewsletterInfo(String code){
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM newsletter WHERE code = '"+code+"'", null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if(count>0) return true;
		else return false;
	}
	
	/**
	 * Returns every newsletter row, reading the Newsletter.allColumns columns by name.
	 */
	public List<HashMap<String, String>> getAllNewsletterInfo(){		
		Cursor cursor = dbHelper.getReadableDatabase().query(
					"newsletter",Newsletter.allColumns,null,null, null,null, null);
		cursor.moveToFirst();
		List<HashMap<String, String>> items = new ArrayList<>();
		while(!cursor.isAfterLast()){			
			HashMap<String, String> map = new HashMap<>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("title", cursor.getString(cursor.getColumnIndex("title")));
			map.put("code", cursor.getString(cursor.getColumnIndex("code")));
			map.put("active", cursor.getString(cursor.getColumnIndex("active")));
			items.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}	
	
	/**
	 * Runs the given statement on the writable database and returns nothing, so it suits
	 * statements that produce no rows.
	 */
	public void dbExecSQL(String sql){dbHelper.getWritableDatabase().execSQL(sql);}
	
	/**
	 * Returns a HashMap of column name to column type for a table,
	 * or null if the table has no columns.
	 * @param tableName the table to inspect
	 * */
	public HashMap<String, String> getInfoTable(String tableName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String query = "PRAGMA table_info('"+tableName+"') ";
		
		HashMap<String, String> map = null;
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		if (cursor.getCount()>0) {
			map = new HashMap<>();
			while (!cursor.isAfterLast()) {				
				map.put(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("type")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return map;
	}
}
