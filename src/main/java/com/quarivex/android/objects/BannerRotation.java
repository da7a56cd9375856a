/*
 * Column-name constants for banner rotation rows.
 */
package com.quarivex.android.objects;

public class BannerRotation {
    public static final String MODEL = "banner_rotation";
    public static final String BANNER_ID = "banner_id";
    public static final String URL = "url";
    public static final String ID = "id";
    /**
     * Holds every banner_rotation column from InfoTable except the autoincrement id.
     */
    public static String[] allColumns = {BANNER_ID, "banner_name", "imagebanner", URL, "order_by", "status", "hide"};

}
