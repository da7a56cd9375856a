/*
 * Reacts to connectivity changes and device boot. When no network is connected, it clears the
 * shared QuarivexApp.urldownload list and broadcasts synced.completed with isOffline true. When
 * one is, a background thread probes the server's connect.html page. On success it advances
 * pending downloads, restarts each resolvable one through IDownloadService, and broadcasts
 * isOffline false. On failure it reports offline just as when no network is connected.
 */
package com.quarivex.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.downloadvideo.NetworkUtils;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.QuarivexAPI;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null) {
            // Concatenating with "" turns a null action into the string "null", which matches no
            // case instead of throwing in the switch.
            String action = "" + intent.getAction();
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    boolean netConnected = isConnected(context);
                    if (!netConnected) {
                        if (QuarivexApp.urldownload != null)
                            QuarivexApp.urldownload.clear();
                        Intent localIntent = new Intent("synced.completed");
                        localIntent.putExtra("isOffline", true);
                        context.sendBroadcast(localIntent);
                    } else {
                        // The probes block, so they run off the main thread. goAsync keeps the
                        // broadcast open until they are done.
                        final PendingResult pendingResult = goAsync();
                        new Thread(() -> {
                            // The server is probed at most three times, stopping at the first success.
                            // Each probe may wait up to 10 s to connect and 10 s to read.
                            boolean isOnlined = isOnlined();
                            if (!isOnlined) {
                                isOnlined = isOnlined();
                                if (!isOnlined) {
                                    isOnlined = isOnlined();
                                }
                            }
                            if (isOnlined) {
                                if (CommonProvider.getInstance().checkDownloading() == 1) {
                                    CommonProvider.getInstance().nextDownloading();
                                }
                                // Created here if no earlier code has set it, so the add calls
                                // below have a list to fill.
                                if (QuarivexApp.urldownload == null)
                                    QuarivexApp.urldownload = new ArrayList<>();
                                // Items whose file URL checkFileNameFromUrl cannot resolve are
                                // skipped. Each remaining URL is recorded in urldownload and sent
                                // to IDownloadService as a type 6 request. Its SKU_LANGUAGE is the
                                // sku, an underscore and the language, e.g. "A12" and "en" give
                                // "A12_en".
                                List<HashMap<String, String>> download_one = CommonProvider.getInstance().getDownloadingOne("1");
                                if (download_one != null && download_one.size() > 0) {
                                    for (HashMap<String, String> item : download_one) {
                                        boolean find = NetworkUtils.checkFileNameFromUrl(Objects.requireNonNull(item.get("file"))) != null;
                                        if (find) {
                                            QuarivexApp.urldownload.add(item.get("file"));
                                            Intent intent1 = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
                                            intent1.putExtra("type", 6);
                                            intent1.putExtra("url", item.get("file"));
                                            intent1.putExtra("SKU_LANGUAGE", item.get("sku")+"_"+item.get("language"));
                                            // Limits the action intent to the app's own package,
                                            // since startService rejects a purely implicit service
                                            // intent on current Android versions.
                                            intent1.setPackage("com.quarivex.android");
                                            context.startService(intent1);
                                        }
                                    }
                                }
                                Intent localIntent = new Intent("synced.completed");
                                localIntent.putExtra("isOffline", false);
                                context.sendBroadcast(localIntent);
                            } else {
                                if (QuarivexApp.urldownload != null)
                                    QuarivexApp.urldownload.clear();
                                Intent localIntent = new Intent("synced.completed");
                                localIntent.putExtra("isOffline", true);
                                context.sendBroadcast(localIntent);
                            }
                            // Ends the asynchronous broadcast only after synced.completed has been
                            // sent, on either branch.
                            pendingResult.finish();
                        }).start();

                    }

                    break;
                // At boot, BackgroundService is started only if it is not already running.
                case "android.intent.action.BOOT_COMPLETED":
                    ToolServices.startServiceBackground(context);
                    break;

            }
        }
    }

    /**
     * Check if there is any connectivity
     */
    private boolean isConnected(@SuppressWarnings("JavadocReference") Context context) {
        // The loop does not stop at the first match. The result is true if any network reported by
        // getAllNetworkInfo is CONNECTED, and false when the array is empty.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();
        boolean isConntected = false;
        for (NetworkInfo ni : info) {
            if (ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                isConntected = true;
            }
        }
        return isConntected;
    }

    /**
     * Only a 200 response counts as online. Any other code or any exception, including a timeout,
     * returns false. Three failing probes can therefore take 3 × (10 s + 10 s) = 60 s before the
     * receiver reports offline.
     */
    public boolean isOnlined() {
        try {
            // Lifts StrictMode checks for the calling thread. The permissive policy stays in
            // effect afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);

            // The current time in milliseconds as the date parameter gives each probe a distinct
            // URL.
            String strIconUrl = Uri.parse(QuarivexAPI.getBaseUrl() + "connect.html?date=" + System.currentTimeMillis()).buildUpon()
                    .build().toString();
            URL url = new URL(strIconUrl);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            // Asks the server to close the connection after the response rather than keep it for
            // reuse.
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(10 * 1000); // 10 s.
            urlc.setReadTimeout(10 * 1000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                Log.v("ConnectionReceiver", urlc.getResponseCode() + " is online");
                return true;
            } else {
                Log.v("ConnectionReceiver", urlc.getResponseCode() + " is offline");
                return false;
            }
        } catch (Exception e) {
            Log.v("ConnectionReceiver", e.getMessage() + " is error offline");
            return false;
        }
    }
}
