/*
 * Describes the app's local SQLite schema as data and turns it into CREATE TABLE statements.
 * infoTables builds a map from table name to a map of column name to SQL type-and-constraint text.
 * createTable walks that map and runs one statement per table on the given database. A map entry
 * keyed "PRIMARY" is not a column but a composite-key constraint, which createTable moves after
 * the column list. Both levels are HashMaps, so neither the table creation order nor the column
 * order follows the order written here.
 */
package com.quarivex.android.objects;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Objects;

public class InfoTable {
    /**
     * Rebuilds every map on each call through double-brace initialisation, so a caller may change
     * the returned maps without affecting later calls or createTable. Declared types such as
     * varchar(255,0) reach SQLite as written. SQLite derives type affinity from the name, so
     * VARCHAR gives TEXT affinity and the length is not enforced.
     */
    public static HashMap<String, HashMap<String, String>> infoTables() {
        HashMap<String, HashMap<String, String>> result = new HashMap<>();

        // These columns mirror Brand.allColumns plus the autoincrement id, and Brand.jsonToHashMap
        // fills them by name.
        result.put("brand", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("brandsId", "integer DEFAULT 0");
            put("parent_id", "integer DEFAULT 0");
            put("is_show_list", "integer DEFAULT 0");
            put("season", "integer DEFAULT 0");
            put("age", "varchar(255,0) DEFAULT ''");
            put("name", "varchar(255,0) DEFAULT ''");
            put("languages", "varchar(255,0) DEFAULT ''");
            put("description", "text DEFAULT ''");
            put("brandImage", "varchar(255,0) DEFAULT ''");
            put("brandBanner", "varchar(255,0) DEFAULT ''");
            put("brandbanner_740x300", "varchar(255,0) DEFAULT ''");
            put("synce", "integer(1,0) DEFAULT 0");
            put("isfeature", "integer DEFAULT 0");
            put("order_by", "integer DEFAULT 0");
            put("order_slider", "integer DEFAULT 0");
            put("totalepisode", "integer DEFAULT 0");
            put("status", "integer DEFAULT 0");
            put("hide_mobile", "integer DEFAULT 0");
            put("volumes", "varchar(255,0) DEFAULT ''");
            // Unlike volume.is_group, this column is text and defaults to the string 'FALSE'.
            put("is_group", "varchar(255,0) DEFAULT 'FALSE'");
            put("is_slider", "integer DEFAULT 0");
            // No DEFAULT here, so a row inserted without this column holds NULL.
            put("is_subcription", "varchar(128,0)");
            put("property_id", "integer DEFAULT 0");
            put("is_allpage", "integer(1,0) DEFAULT 1");
            put("hasWatch", "varchar(64,0) DEFAULT 'FALSE'");
            put("hasBought", "varchar(64,0) DEFAULT 'FALSE'");
            put("indicator_type", "varchar(255,0) DEFAULT ''");
            // DATETIME is not a separate SQLite storage class; it gets NUMERIC affinity, and with
            // no default both indicator columns start as NULL.
            put("indicator_begin", "DATETIME");
            put("indicator_end", "DATETIME");
            put("out_site", "varchar(64,0) DEFAULT''");
            put("is_favorite", "integer DEFAULT 0");
        }});

        // Translation table with a PRIMARY entry instead of an id column, so (brand_id_i18n,
        // lang_name) must be unique and a second row for the same brand and language violates the
        // key.
        result.put("brand_i18n", new HashMap<String, String>() {{
            put("brand_id_i18n", "integer");
            put("lang_name", "varchar(100,0)");
            put("name_i18n", "varchar(255,0)");
            put("description_i18n", "text DEFAULT ''");
            put("PRIMARY", "KEY (brand_id_i18n, lang_name)");
        }});

        result.put("volume", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("volume_id", "integer DEFAULT 0");
            put("volume_name", "varchar(128,0) DEFAULT ''");
            put("type", "varchar(2,0) DEFAULT ''");
            put("volume_image", "varchar(255,0) DEFAULT ''");
            put("season", "varchar(255,0)");
            // DECIMAL(10,2) gets NUMERIC affinity in SQLite; the precision and scale are not
            // enforced.
            put("regular_price", "DECIMAL(10,2) DEFAULT 0.0");
            put("vol_realprice", "DECIMAL(10,2) DEFAULT 0.0");
            put("brand_id", "integer DEFAULT 0");
            put("is_group", "integer DEFAULT 0");
            put("hide_episode_buy", "integer");
            put("volume_sku", "varchar(255,0) DEFAULT ''");
            put("season_num", "varchar(128,0) DEFAULT ''");
            put("description", "text");
            // SQLite fills CURRENT_TIMESTAMP in UTC only at insert time, not on later updates.
            put("updateDate", "DATETIME DEFAULT CURRENT_TIMESTAMP");
            put("synce", "integer(1,0) DEFAULT 0");
            put("sortorder", "integer DEFAULT 0");
            put("out_site", "varchar(128,0) DEFAULT ''");
        }});

        result.put("volume_i18n", new HashMap<String, String>() {{
            put("volume_id_i18n", "integer");
            put("lang_name", "varchar(100,0)");
            put("volume_name_i18n", "varchar(255,0)");
            put("description_i18n", "text DEFAULT ''");
            put("PRIMARY", "KEY (volume_id_i18n, lang_name)");
        }});

        result.put("product", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("entityId", "integer DEFAULT 0");
            put("category_ids", "VARCHAR(255,0)");
            // NOT NULL with no default, so an insert that omits brandsId fails.
            put("brandsId", "integer NOT NULL");
            put("typeId", "integer");
            put("sku", "varchar(128,0) DEFAULT ''");
            put("name", "varchar(255,0) DEFAULT ''");
            put("price", "DECIMAL(10,2) DEFAULT 0.0");
            put("description", "text DEFAULT ''");
            put("short_description", "text DEFAULT ''");
            put("languages", "varchar(255,0) DEFAULT ''");
            put("languages_preview", "varchar(255,0) DEFAULT ''");
            put("status", "integer(1,0) DEFAULT 0");
            put("smallImage", "varchar(255,0) DEFAULT ''");
            put("largeImage", "varchar(255,0) DEFAULT ''");
            put("hasBought", "varchar(64,0) DEFAULT ''");
            put("episode_num", "integer DEFAULT 0");
            put("hasWatch", "varchar(64,0) DEFAULT ''");
            put("hide_mobile", "integer DEFAULT 0");
            put("season_num", "varchar(255,0)");
            put("volume_id", "integer DEFAULT 0");
            put("run_time", "varchar(255,0) DEFAULT ''");
            put("out_site", "varchar(255,0) DEFAULT ''");
            put("position", "integer DEFAULT 0");
        }});

        result.put("product_i18n", new HashMap<String, String>() {{
            put("sku_i18n", "varchar(100,0)");
            put("lang_name", "varchar(100,0)");
            put("name_i18n", "varchar(255,0)");
            put("description_i18n", "text DEFAULT ''");
            put("short_description_i18n", "text DEFAULT ''");
            // The leading space produces ", PRIMARY  KEY (...)" in createTable, and SQL ignores
            // the extra whitespace.
            put("PRIMARY", " KEY (sku_i18n, lang_name)");
        }});

        result.put("age", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("name", "varchar(255,0)");
            put("updateDate", "DATETIME DEFAULT CURRENT_TIMESTAMP");
            put("position", "integer DEFAULT 0");
            put("status", "integer DEFAULT 0");
            put("AgeId", "integer");
            put("out_site", "varchar(255,0) DEFAULT ''");
        }});

        result.put("languages", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("langId", "integer DEFAULT 0");
            put("name", "varchar(255,0)");
            put("status", "integer DEFAULT 0");
            put("updateDate", "DATETIME DEFAULT CURRENT_TIMESTAMP");
            put("out_site", "varchar(255,0) DEFAULT ''");
        }});

        result.put("download", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("file", "VARCHAR(255,0)");
            put("sku", "VARCHAR(128,0)");
            put("brand_id", "VARCHAR(128,0)");
            put("thumbnail", "VARCHAR(255,0)");
            put("name", "VARCHAR(255,0)");
            put("language", "VARCHAR(128,0)");
            put("status", "integer DEFAULT 1");
            put("productID", "integer");
            put("customerID", "VARCHAR(255,0)");
            put("description", "text");
        }});

        result.put("purchased", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("sku", "VARCHAR(128,0)");
            // NOT NULL DEFAULT 0: omitting WebAPI stores 0, but explicitly inserting NULL fails.
            put("WebAPI", "integer(1,0) NOT NULL DEFAULT 0");
            put("brandsId", "integer");
        }});

        result.put("infouser", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("customer_id", "INTEGER");
            put("name", "VARCHAR(255,0)");
            put("fname", "VARCHAR(255,0)");
            put("lname", "VARCHAR(255,0)");
            put("email", "VARCHAR(255,0)");
            put("password", "VARCHAR(255,0)");
            put("userkey", "VARCHAR(255,0)");
            put("numercard", "VARCHAR(100,0)");
            put("subscription", "VARCHAR(100,0)");
        }});

        // No primary key is declared, so rows are told apart only by SQLite's implicit rowid and
        // duplicate addresses are allowed.
        result.put("billaddress", new HashMap<String, String>() {{
            put("email", "VARCHAR(255,0) DEFAULT ''");
            put("firstname", "VARCHAR(255,0) DEFAULT ''");
            put("lastname", "VARCHAR(255,0) DEFAULT ''");
            put("company", "VARCHAR(255,0) DEFAULT ''");
            put("phone", "VARCHAR(100,0) DEFAULT ''");
            put("streetaddress", "text DEFAULT ''");
            put("zipcode", "VARCHAR(100,0) DEFAULT ''");
            put("city", "VARCHAR(100,0) DEFAULT ''");
            put("state", "VARCHAR(100,0) DEFAULT ''");
            put("statename", "VARCHAR(255,0) DEFAULT ''");
            put("country", "VARCHAR(100,0) DEFAULT ''");
        }});

        result.put("settings", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("email", "VARCHAR(255,0)");
            put("name", "VARCHAR(255,0)");
            put("value", "integer");
            put("type", "VARCHAR(255,0)");
        }});

        result.put("logs", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("tablename", "VARCHAR(255,0)");
            put("updateDate", "DATETIME DEFAULT CURRENT_TIMESTAMP");
        }});

        result.put("brand_subscription", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("entity_id", "integer");
            put("free_trial", "integer");
            put("email_nag", "integer");
            put("monthly_sku", "varchar(100,0)");
            put("quaterly_sku", "varchar(100,0)");
            put("annual_sku", "varchar(100,0)");
            put("subscription_name", "varchar(255,0)");
            put("cc_reminder", "varchar(100,0)");
            put("duplicate_allowed", "integer");
            put("subscription_overlay", "integer(1,0) DEFAULT 0");
            put("ownit_overlay", "integer(1,0) DEFAULT 0");
            put("purchased_overlay", "integer(1,0) DEFAULT 0");
            put("synce", "integer(1,0) DEFAULT 0");
        }});

        result.put("subscription", new HashMap<String, String>() {{
            put("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("customer_id", "INTEGER");
            put("inforcard", " VARCHAR(255,0) DEFAULT ''");
            put("subscriber_type", "VARCHAR(255,0) DEFAULT ''");
            put("subscriber_info", "VARCHAR(255,0) DEFAULT ''");
        }});

        result.put("download_log", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("sku", "VARCHAR(255,0)");
            put("brand_id", "VARCHAR(255,0)");
            put("email", "VARCHAR(255,0)");
            put("percent", "VARCHAR(255,0)");
            put("status", "VARCHAR(255,0)");
            put("date_start", "VARCHAR(255,0)");
            put("date_end", "VARCHAR(255,0)");
            put("download_type", "VARCHAR(255,0)");
            put("language", "VARCHAR(255,0)");
            put("command", "VARCHAR(255,0) DEFAULT ''");
            put("device", "VARCHAR(200,0) DEFAULT ''");
        }});

        result.put("watch_log", new HashMap<String, String>() {{
            put("id", "integer PRIMARY KEY AUTOINCREMENT");
            put("sku", "VARCHAR(255,0)");
            put("brand_id", "VARCHAR(255,0)");
            put("email", "VARCHAR(255,0)");
            put("status", "VARCHAR(255,0) DEFAULT ''");
            put("date_play", "VARCHAR(255,0) DEFAULT ''");
            put("begin_play", "VARCHAR(255,0) DEFAULT ''");
            put("end_play", "VARCHAR(255,0) DEFAULT ''");
            put("time_play", "VARCHAR(255,0) DEFAULT ''");
            put("truetime_play", "VARCHAR(255,0) DEFAULT ''");
            put("duration", "VARCHAR(255,0) DEFAULT ''");
            put("percent_play", "VARCHAR(255,0) DEFAULT ''");
            put("language", "VARCHAR(255,0) DEFAULT ''");
            put("watch_type", "VARCHAR(255,0) DEFAULT ''");
            put("command", "VARCHAR(255,0) DEFAULT ''");
            put("device", "VARCHAR(200,0) DEFAULT ''");
        }});

        result.put("newsletter", new HashMap<String, String>() {{
            put("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("title", "VARCHAR(255,0) DEFAULT ''");
            put("code", "VARCHAR(255,0) DEFAULT ''");
            put("active", "integer(1,0) DEFAULT 0");
        }});
        // These columns match BannerRotation.allColumns plus the autoincrement id.
        result.put("banner_rotation", new HashMap<String, String>() {{
            put("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("banner_id", "INTEGER DEFAULT 0");
            put("banner_name", "text DEFAULT ''");
            put("imagebanner", "text DEFAULT ''");
            put("url", "text DEFAULT ''");
            put("order_by", "INTEGER DEFAULT 0");
            put("status", "INTEGER DEFAULT 0");
            put("hide", "INTEGER DEFAULT 0");
        }});
        return result;
    }

    /**
     * Builds one statement from each table's columns and runs it through execSQL. IF NOT EXISTS
     * means a repeat call creates nothing new. It also means a table already on the device stays
     * unchanged when columns are added to infoTables.
     */
    public static void createTable(SQLiteDatabase database) {
        HashMap<String, HashMap<String, String>> infoTables = infoTables();
        // The HashMap key-set order decides which table is created first; no statement here
        // references another table.
        for (String tableName : infoTables.keySet()) {
            // Reset for each table so that one table's composite key never carries into the next
            // statement.
            String colName = "";
            HashMap<String, String> col = infoTables.get(tableName);
            StringBuilder q = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + "(");
            // col comes from the same map's key set, so it is present; the check only guards the
            // loop below.
            Objects.requireNonNull(col);
            // Columns are appended as "name type," in key-set order; for logs the builder might
            // read "CREATE TABLE IF NOT EXISTS logs(id integer PRIMARY KEY AUTOINCREMENT,tablename
            // VARCHAR(255,0),updateDate DATETIME DEFAULT CURRENT_TIMESTAMP," before trimming.
            for (String name : col.keySet()) {
                // the "PRIMARY" entry becomes a table constraint appended after the columns
                if (name.equals("PRIMARY")) {
                    colName = ", PRIMARY " + col.get(name);
                } else {
                    q.append(name).append(" ").append(col.get(name)).append(",");
                }
            }
            // Drops the final comma so the column list is valid SQL; a table with no ordinary
            // columns would end in "(" and be left as is.
            if (q.toString().endsWith(",")) {
                q = new StringBuilder(q.substring(0, q.length() - 1));
            }
            // Appends the composite key, if any, and closes the statement; for brand_i18n the tail
            // reads "lang_name varchar(100,0), PRIMARY KEY (brand_id_i18n, lang_name) ); ".
            q.append(colName).append(" ); ");
            // A SQLException from execSQL propagates and stops the loop, so tables later in
            // iteration order are not created while earlier ones remain.
            database.execSQL(q.toString());
        }
    }

}
