/*
 * Static helpers shared by the app. They cover request identity (user ID, user agent, base URL),
 * launching activities by class name, lenient number parsing, version comparison, shared date
 * formats and device checks. The user ID and the three date formats are created on first use and
 * cached in static fields, so later calls get the same objects. HttpClientFactory calls getBaseUrl
 * and getUserAgent for every request, and UpgradeVersion reads appversion and DATA_DIRECTORY.
 */
package com.quarivex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.tasks.FreeEpisodeTask;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class QuarivexAPI {

    public static byte[] keyVideoQuarivex = "VIDEO_KEY_PLACEHOLDER".getBytes();
    public static String keySalt = "SALT_PLACEHOLDER";

    /**
     * UpgradeVersion compares this with the stored version_name. Changing it makes the next
     * quarivexUpgradeDb call add missing tables and columns.
     */
    public static final String appversion = "1.6.0";

    /**
     * Default API root. getBaseUrl returns it unless the system property "quarivex.api" is set.
     */
    private static final String API_BASE = "https://api.streaming.example/";

    public static final String API_BASE_TMP = "https://video.streaming.example/";

    /**
     * This is evaluated once at class load. UpgradeVersion.quarivexCopyFiles moves files out of it
     * and then removes it.
     */
    public static final String DATA_DIRECTORY = Environment.getExternalStorageDirectory()+"/Quarivex/";

    /**
     * Cache for getUserID. Preferences are read only on the first call.
     */
    private static String uniqueID = null;

    /**
     * Created lazily by their getters, then returned as the same instances to every caller.
     */
    private static DateFormat dateFormat;
    private static DateFormat dateTimeFormat;
    private static DateFormat timeFormat;

    /**
     * Matching is by lowercase suffix, so "Photo.JPG" counts. Null gives false.
     */
    public static boolean isImage(String item) {
        final String[] okFileExtensions = new String[] {"jpg", "png", "gif", "jpeg" };
        if (item != null)
            for (String extension : okFileExtensions) {
                if (item.toLowerCase().endsWith(extension))
                    return true;
            }
        return false;
    }

    /**
     * The ID is cached in a static field after the first call. If preferences have none,
     * "Android-" plus a random UUID is generated and saved under "QUARIVEX_UNIQUE_id".
     */
    public static String getUserID(Context context) {

         if (uniqueID == null) {
            SettingsPreferences preferences = new SettingsPreferences(context);
            uniqueID = preferences.getUuid();
            if (uniqueID == null) {
                uniqueID = "Android-" + UUID.randomUUID().toString();
                preferences.saveOneKey("QUARIVEX_UNIQUE_id", uniqueID);
            }
        }

        return uniqueID;
    }

    /**
     * Whitespace is removed from the model only. Manufacturer "Maker" with model "X 1" gives
     * "Quarivex/1.6.0 Maker/X1 Android_SDK/<level>". With model "Maker X1", the manufacturer is not
     * repeated: "Quarivex/1.6.0 MakerX1 Android_SDK/<level>".
     */
    public static String getUserAgent() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return "Quarivex/" + appversion + " " + model.replaceAll("\\s", "") + " Android_SDK/" + Build.VERSION.SDK_INT;
        }
        return "Quarivex/" + appversion + " " + manufacturer + "/" + model.replaceAll("\\s", "") + " Android_SDK/" + Build.VERSION.SDK_INT;
    }

    /**
     * The class is loaded from the given fully qualified name, and every map entry becomes a
     * string extra. For a target ending in VideoPlayerActivity whose "sku" equals the stored
     * "freeEpisode" value, FreeEpisodeTask is started before the activity. Any exception, such as
     * from an unknown class name, is swallowed and nothing is launched.
     */
    public static void startPlayer(Context context, String youtube, HashMap<String, String> args) {
        try {
            Intent intent = new Intent(context, Class.forName(youtube));
            if (args != null) {
                for (String key : args.keySet()) {
                    intent.putExtra(key, args.get(key));
                }
            }
            if (youtube.endsWith("VideoPlayerActivity")) {
                if (args != null) {
                    if (args.containsKey("sku")) {
                        AccountPreferences preferences = new AccountPreferences(context);
                        String freeEpisode = preferences.getOneKeyValue("freeEpisode");
                        if (freeEpisode.equals(args.get("sku"))) {
                            new FreeEpisodeTask(context).execute();
                        }
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    /**
     * Same launch as startPlayer without the free-episode check. Any exception means no activity
     * is started.
     */
    public static void startActivity(Context context, String activity, HashMap<String, String> args) {
        try {
            Intent intent = new Intent(context, Class.forName(activity));
            if (args != null) {
                for (String key : args.keySet()) {
                    intent.putExtra(key, args.get(key));
                }
            }
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    /**
     * Values outside int range, such as "2147483648", fail parsing and give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.valueOf(value);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean isNullOrEmty(String s){
        // Whitespace-only strings count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        // True as soon as any network reports CONNECTED or CONNECTING.
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        if (networkInfo != null) {
            for (NetworkInfo info : networkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unparseable input gives 0, so callers cannot tell "0" from bad input. parseLong and
     * parseDouble follow the same rule.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
           return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public static Double parseDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException nfe) {
            return 0.0;
        }
    }

    /**
     * Reads a public static int field named resName from class c by reflection. A missing or
     * unreadable field is logged and gives 0.
     */
    public static int getResId(String resName, Class<?> c) {

        int resId = 0;
        try {
            Field idField = c.getField(resName);
            try {
                resId = idField.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Returns true only when secondVer is newer than firstVer. Inputs under three characters or
     * with fewer than two dot-separated parts give false. Two-part versions get a third part "0".
     * Comparing "1.6" with "1.6.1" pads the first to 1.6.0, finds major and minor equal, then 1 >
     * 0 gives true. Only the first three parts are compared, and non-numeric parts count as 0.
     */
    public static boolean compareVersions(String firstVer, String secondVer) {
        if ((secondVer.length() < 3) || (firstVer.length() < 3))
            return false;

        List<String> firstVers = new ArrayList<>(Arrays.asList(firstVer.split("\\.")));
        List<String> secondVers = new ArrayList<>(Arrays.asList(secondVer.split("\\.")));
        int firstSize = firstVers.size();
        int secondSize = secondVers.size();

        if (firstSize < 2 || secondSize < 2)
            return false;

        if (secondSize == 2) {
            secondVers.add("0");
        }

        if (firstSize == 2) {
            firstVers.add("0");
        }

        if (QuarivexAPI.parseInt(secondVers.get(0)) > QuarivexAPI.parseInt(firstVers.get(0))) {
            return true;
        } else if (QuarivexAPI.parseInt(secondVers.get(0)) == QuarivexAPI.parseInt(firstVers.get(0))) {
            if (QuarivexAPI.parseInt(secondVers.get(1)) > QuarivexAPI.parseInt(firstVers.get(1))) {
                return true;
            } else if (QuarivexAPI.parseInt(secondVers.get(1)) == QuarivexAPI.parseInt(firstVers.get(1))) {
                return QuarivexAPI.parseInt(secondVers.get(2)) > QuarivexAPI.parseInt(firstVers.get(2));
            }
        }

        return false;
    }

    public static DateFormat getDateFormat() {

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Dates are formatted and parsed in the America/New_York zone, so results do not
            // depend on the device's zone. The other two formats do the same.
            dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        }
        return dateFormat;
    }

    public static DateFormat getDateTimeFormat() {

        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        }
        return dateTimeFormat;
    }

    public static DateFormat getTimeFormat() {

        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        }
        return timeFormat;
    }

    public static boolean validEmail(String email) {
        if (email == null) return false;
        // Uses Android's built-in email pattern and requires the whole string to match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static HashMap<String, Integer> getScreenWidthHeight(Activity activity) {
        HashMap<String, Integer> params = new HashMap<>();

        // On API 30 and above the size is the window bounds minus system bar insets. Older devices
        // use Display.getSize. Both store the result under "width" and "height".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            params.put("width", metrics.getBounds().width() - insets.left - insets.right);
            params.put("height", metrics.getBounds().height() - insets.top - insets.bottom);
        } else {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getSize(size);
            params.put("width", size.x);
            params.put("height", size.y);
        }
        return params;
    }

    public static String getBaseUrl() {
        return System.getProperty("quarivex.api", API_BASE);
    }

}
