/*
 * Converts brand records from JSON into string maps keyed by the brand table's column names, and
 * lists those columns for queries. jsonToHashMap copies only the keys the JSON contains, so absent
 * fields are missing from the map rather than empty. It marks every converted row with synce set
 * to 0.
 */
package com.quarivex.android.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class Brand {
    /**
     * Holds the same 31 names as the brand table in InfoTable, minus its autoincrement id; the
     * order here does not follow the table's column order.
     */
    public static String[] allColumns = {"brandsId", "age", "name", "languages", "description", "brandImage", "brandBanner", "brandbanner_740x300", "synce", "isfeature", "order_by", "order_slider", "totalepisode", "status", "hide_mobile", "volumes", "is_favorite", "parent_id", "is_show_list", "season", "is_group", "is_slider", "is_subcription", "property_id", "is_allpage", "hasWatch", "hasBought", "indicator_type", "indicator_begin", "indicator_end", "out_site"};
    /**
     * Three fixed indicator labels copied into a mutable ArrayList, so any caller can change this
     * shared static list at runtime.
     */
    public static final ArrayList<String> indicatorType = new ArrayList<String>(Arrays.asList("new", "languages", "episode"));

    /**
     * Each recognised key is copied as a string only when the JSON has it; is_subcription,
     * hasWatch and hasBought are never read, and any exception from the lookups propagates.
     * Example: {"brandsId":"7","isFeature":"1"} yields brandsId=7, isfeature=1, synce=0.
     */
    public static HashMap<String, String> jsonToHashMap(JSONObject json) throws Exception {
        HashMap<String, String> result = new HashMap<>();
        if (json.has("brandsId")) result.put("brandsId", json.getString("brandsId"));
        if (json.has("parent_id")) result.put("parent_id", json.getString("parent_id"));
        if (json.has("is_show_list")) result.put("is_show_list", json.getString("is_show_list"));
        if (json.has("season")) result.put("season", json.getString("season"));
        if (json.has("age")) result.put("age", json.getString("age"));
        if (json.has("languages")) result.put("languages", json.getString("languages"));
        if (json.has("name")) result.put("name", json.getString("name"));
        if (json.has("description")) result.put("description", json.getString("description"));
        // The JSON key is camel-case isFeature, but the map key is the lower-case column name
        // isfeature.
        if (json.has("isFeature")) result.put("isfeature", json.getString("isFeature"));
        if (json.has("order_by")) result.put("order_by", json.getString("order_by"));
        if (json.has("order_slider")) result.put("order_slider", json.getString("order_slider"));
        if (json.has("totalepisode")) result.put("totalepisode", json.getString("totalepisode"));
        if (json.has("volumes")) result.put("volumes", json.getString("volumes"));
        if (json.has("is_group")) result.put("is_group", json.getString("is_group"));
        if (json.has("brandImage")) result.put("brandImage", json.getString("brandImage"));
        if (json.has("brandBanner")) result.put("brandBanner", json.getString("brandBanner"));
        if (json.has("brandbanner_740x300"))
            result.put("brandbanner_740x300", json.getString("brandbanner_740x300"));
        if (json.has("status")) result.put("status", json.getString("status"));
        if (json.has("hide_mobile")) result.put("hide_mobile", json.getString("hide_mobile"));
        if (json.has("property_id")) result.put("property_id", json.getString("property_id"));
        if (json.has("is_allpage")) result.put("is_allpage", json.getString("is_allpage"));
        if (json.has("is_slider")) result.put("is_slider", json.getString("is_slider"));
        if (json.has("indicator_type")) result.put("indicator_type", json.getString("indicator_type"));
        if (json.has("indicator_begin")) result.put("indicator_begin", json.getString("indicator_begin"));
        if (json.has("indicator_end")) result.put("indicator_end", json.getString("indicator_end"));
        if (json.has("out_site")) result.put("out_site", json.getString("out_site"));
        if (json.has("is_favorite")) result.put("is_favorite", json.getString("is_favorite"));
        // Set unconditionally and never taken from JSON, so every converted brand has synce 0.
        result.put("synce", "0");
        return result;
    }


}
