/*
 * Prepares the app on launch and hands off to the next screen once background tasks report back.
 * On create it upgrades the local database, clears saved filters, starts the background service
 * when it is not already running, and then starts SubscriberTask and CommonTask. When the network
 * is available, CommonTask waits for a country-code lookup on a worker thread, which saves the
 * code and may switch the language first. The fields instance and accountPref are set in onCreate
 * before any task starts, because onComplete reads them when results arrive.
 */
package com.quarivex.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.BackgroundService;
import com.quarivex.android.tasks.BrandTask;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.tasks.SubscriberTask;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.UpgradeVersion;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Entry screen that runs SubscriberTask and CommonTask and routes on their callbacks. A
 * "SubscriberTask" result starts the brand check; its "BrandTask" result opens the login or main
 * screen, once. Other results, null ones and those with no "taskSynced" key are ignored.
 */
public class BrowsableActivity extends FragmentActivity implements onAsyncListener {

    /**
     * Application singleton from QuarivexApp.getInstance(), used as the context for preferences
     * and tasks.
     */
    private QuarivexApp instance;
    /**
     * Assigned before SubscriberTask is started, so it is ready when onComplete later reads the
     * stored "key".
     */
    private AccountPreferences accountPref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tools
        instance = QuarivexApp.getInstance();

        // Upgrade database
        UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());

        // Remove default filters from datalayer
         new FiltersPreferences(BrowsableActivity.this).clearData();

        // Start service
        if(!isMyServiceRunning()){
            // setPackage limits the intent to this app, which makes it explicit; Android requires
            // explicit intents for startService.
            Intent serviceCall = new Intent("com.quarivex.android.service.BackgroundServiceCall");
            serviceCall.setPackage(getPackageName());
            startService(serviceCall);
        }

        // Instantiate the accountPref
        accountPref = new AccountPreferences(instance);

        setContentView(R.layout.flags);

        // Start app
        new SubscriberTask(instance, this).execute();
        // Declared final so the worker-thread lambda below can capture it.
        final SettingsPreferences settingsPref = new SettingsPreferences((instance));

        // Without a network, the country lookup is skipped and CommonTask starts at once. Either
        // way, CommonTask is executed exactly once per onCreate.
        if(QuarivexAPI.isNetworkAvailable(instance)) {
            // Look up the country code in the background, then load common data
            Thread t = new Thread(() -> {
                // Any failure is caught below and only printed, so CommonTask still starts. This
                // covers an unreachable server and a body that is not JSON.
                String stringJSON = HttpClientFactory.getStringJsonAPI("index.php/api/common/vaildateoutsite", null);
                try{
                    JSONObject jObj = new JSONObject(stringJSON);
                    if (jObj.has("countryCode")){
                        settingsPref.saveCountryCode(jObj.getString("countryCode"));
                        // The saved value is read back from preferences, and the language becomes
                        // Arabic only for these two codes. Any other code leaves the current
                        // language unchanged.
                        if(settingsPref.getOneKeyValue("countryCode").equals("LB") || settingsPref.getOneKeyValue("countryCode").equals("IQ"))
                            JsonLocalization.getInstance().setLanguage("Arabic");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the lookup, so any language change is already in place. Note that
                // execute() is called here from the worker thread, not the main thread.
                new CommonTask(instance, BrowsableActivity.this).execute();


            });
            t.start();
        } else
            new CommonTask(instance, BrowsableActivity.this).execute();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause removes this screen once the login or main activity covers it,
        // so Back from there does not return here.
        finish();
    }

    private void finishThis(){
        // The SID is added only when it is longer than 15 characters. For example, a 16-character
        // SID gives ".../brands/?SID=<sid>", while a shorter or empty one leaves the bare URL.
        String url = "index.php/api/androidproduct/brands/";
        if (SettingsPreferences.getSID(instance).length() > 15)
            url = url + "?SID=" + SettingsPreferences.getSID(instance);
        // Check brands
        new BrandTask(url, BrowsableActivity.this).execute();
    }

    @Override
    public void onComplete(HashMap<String, String> JResult) {

        if (JResult != null && JResult.containsKey("taskSynced")) {
            if (Objects.equals(JResult.get("taskSynced"), "SubscriberTask")) {
                finishThis();
            } else if (Objects.equals(JResult.get("taskSynced"), "BrandTask")) {
                // A stored key shorter than 15 characters, including an empty one, opens login; 15
                // or more opens the main screen. The tablet or phone class is chosen from
                // R.bool.isTablet.
                if (accountPref.getOneKeyValue("key").length() < 15) {
                    QuarivexAPI.startActivity(BrowsableActivity.this,getResources().getBoolean(R.bool.isTablet) ?
                            "com.quarivex.android.activity.tablet.LoginActivity":"com.quarivex.android.activity.phone.LoginActivity", null);
                } else {
                    QuarivexAPI.startActivity(BrowsableActivity.this,getResources().getBoolean(R.bool.isTablet) ?
                            "com.quarivex.android.activity.tablet.MainActivity":"com.quarivex.android.activity.phone.MainActivity", null);
                }
            }
        }
    }

//**************************************************************************************************
//                                      Tools Methods
//**************************************************************************************************

    private boolean isMyServiceRunning() {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match is made by BackgroundService's
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
