/*
 * Turns a volume JSON object into a map of strings and lists the column names such maps use. A
 * known field is copied only when the JSON has it. out_site and synce are always set, so every
 * result has those two keys.
 */
package com.quarivex.android.objects;

import java.util.HashMap;

import org.json.JSONObject;

public class Volume {
	/**
	 * Column names for volume maps. jsonToHaskMap never fills "season".
	 */
	public static String[] allColumns = {"volume_id", "volume_name","type", "volume_image","season",
		"regular_price", "vol_realprice", "brand_id", "is_group",
		"hide_episode_buy", "volume_sku", "synce",  "season_num", "description","updateDate",
		"sortorder","out_site" };
	
	/**
	 * Reads each field with has() and then getString, so a missing field is simply left out.
	 * Exceptions from getString go to the caller.
	 */
	public static HashMap<String, String> jsonToHaskMap(JSONObject object) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		
		if(object.has("brand_id")){
			map.put("brand_id", object.getString("brand_id"));
		}
		if(object.has("volume_id")){
			map.put("volume_id", object.getString("volume_id"));
		}
		if(object.has("volume_name")){
			map.put("volume_name", object.getString("volume_name"));
		}
		if(object.has("type")){
			map.put("type", object.getString("type"));
		}
		if(object.has("volume_image")){
			map.put("volume_image", object.getString("volume_image"));
		}
		if(object.has("regular_price")){
			map.put("regular_price", object.getString("regular_price"));
		}
		if(object.has("vol_realprice")){
			map.put("vol_realprice", object.getString("vol_realprice"));
		}
		
		if(object.has("is_group")){
			map.put("is_group", object.getString("is_group"));
		}
		
		if(object.has("hide_episode_buy")){
			map.put("hide_episode_buy", object.getString("hide_episode_buy"));
		}
		
		if(object.has("volume_sku")){
			map.put("volume_sku", object.getString("volume_sku"));
		}
		if(object.has("season_num")){
			map.put("season_num", object.getString("season_num"));
		}
		if(object.has("description")){
			map.put("description", object.getString("description"));
		}
		if(object.has("sortorder")){
			map.put("sortorder", object.getString("sortorder"));
		}
		if(object.has("updatedate")){
			map.put("updatedate", object.getString("updatedate"));
		}
		 // action is copied when present, even though allColumns does not list it.
		 if(object.has("action")){
				map.put("action", object.getString("action"));
			}

		 if(object.has("out_site")){
				map.put("out_site", object.getString("out_site"));
			}else{
				// A missing out_site becomes a single space rather than being left out.
				map.put("out_site", " ");
			}
		 // synce is set to "0" for every converted volume and is never read from the JSON.
		 map.put("synce", "0");
		return map;
	}
}
