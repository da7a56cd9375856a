/*
 * Turns a product JSON object into a map of strings whose keys are the same names as the JSON
 * fields. It also lists the column names those maps use. A known field goes into the map only when
 * the JSON object has it, so the map holds just the fields that arrived.
 */
package com.quarivex.android.objects;

import java.util.HashMap;

import org.json.JSONObject;

public class Product {
	/**
	 * Column names for product maps. jsonToHaskMap also copies an "action" field, which is not in
	 * this list.
	 */
	public static String[] allColumns = {"entityId", "category_ids","brandsId", "typeId","sku", "name",
			"price", "description", "short_description","languages","languages_preview",  "status", "smallImage","largeImage",
			"hasBought","episode_num",  "hasWatch","hide_mobile","season_num", "volume_id","run_time","out_site", "position"};
	
	/**
	 * Checks each field with has() before reading it, so a missing field is left out rather than
	 * stored as null or empty. getString gives the text form of numbers and booleans, so a JSON
	 * price of 9.5 becomes "9.5". Exceptions from getString go to the caller.
	 */
	public static HashMap<String, String> jsonToHaskMap(JSONObject object) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		if(object.has("entityId")){
		    map.put("entityId", object.getString("entityId"));
		}
		if(object.has("category_ids")){
			map.put("category_ids", object.getString("category_ids"));
		}
		if(object.has("brandsId")){
			map.put("brandsId", object.getString("brandsId"));
		}
		if(object.has("typeId")){
			map.put("typeId", object.getString("typeId"));
		}
		if(object.has("sku")){
			map.put("sku", object.getString("sku"));
		}
		if(object.has("name")){
			map.put("name", object.getString("name"));
		}
		if(object.has("price")){
			map.put("price", object.getString("price"));
		}
		if(object.has("description")){
			map.put("description", object.getString("description"));
		}
		if(object.has("short_description")){
			map.put("short_description", object.getString("short_description"));
		}
		if(object.has("languages")){
			map.put("languages", object.getString("languages"));
		}
		if(object.has("languages_preview")){
			map.put("languages_preview", object.getString("languages_preview"));
		}
		if(object.has("status")){
			map.put("status", object.getString("status"));
		}
		if(object.has("smallImage")){
			map.put("smallImage", object.getString("smallImage"));
		}
		if(object.has("largeImage")){
			map.put("largeImage", object.getString("largeImage"));
		}
		if(object.has("hasBought")){
			map.put("hasBought", object.getString("hasBought"));
		}
		if(object.has("episode_num")){
			map.put("episode_num", object.getString("episode_num"));
		}
		if(object.has("hasWatch")){
			map.put("hasWatch", object.getString("hasWatch"));
		}
		if(object.has("hide_mobile")){
			map.put("hide_mobile", object.getString("hide_mobile"));
		}
		if(object.has("season_num")){
			map.put("season_num", object.getString("season_num"));
		}
		 if(object.has("volume_id")){
				map.put("volume_id", object.getString("volume_id"));
			}
		 if(object.has("run_time")){
				map.put("run_time", object.getString("run_time"));
			}
		 if(object.has("out_site")){
				map.put("out_site", object.getString("out_site"));
			}
		 if(object.has("position")){
				map.put("position", object.getString("position"));
		}
		 // This extra field is copied when the JSON has it, even though allColumns does not list
		 // it.
		 if(object.has("action")){
				map.put("action", object.getString("action"));
			}
		
		
		return map;
	}
}
