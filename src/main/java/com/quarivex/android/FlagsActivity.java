/*
 * Splash screen that prepares local state, optionally looks up the country code, runs CommonTask,
 * and then routes to an age screen, the main screen or login. When CommonTask reports back,
 * onComplete first waits for the session popup image to load through Glide, if there is one, and
 * then calls finishThis. finishThis routes directly when brands are stored and the country is not
 * LB or IQ; otherwise it starts BrandTask, whose callback lands in onComplete's other branch to
 * choose login or main. A null result, or one without "taskSynced", finishes the activity and
 * exits the process.
 */
package com.quarivex.android;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.SessionPopup;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.BrandTask;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.UpgradeVersion;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class FlagsActivity extends FragmentActivity implements onAsyncListener {

    private QuarivexApp instance;

    // Preferences
    private AccountPreferences accountPref;
    /**
     * Kept as a field because finishThis reads the saved country code long after onCreate returns.
     */
    private SettingsPreferences settingsPref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tools
        instance = QuarivexApp.getInstance();

        // Final so the lookup thread can store the chosen language in it.
        final FiltersPreferences filtersPref = new FiltersPreferences(FlagsActivity.this);
        filtersPref.clearData();

        // Upgrade database
        UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());


        // Instantiate the accountPref
        accountPref = new AccountPreferences(instance);

        // Is Tablet
        if (!getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Every launch resets the guest flag to "FALSE" before any routing happens.
        accountPref.saveOneKey("is_guest", "FALSE");

        setContentView(R.layout.flags);

        settingsPref = new SettingsPreferences((instance));
        // Without a network no new country code is saved, so finishThis compares whatever code an
        // earlier run stored.
        if(QuarivexAPI.isNetworkAvailable(instance)) {
            // Look up the country code in the background, then load common data
            Thread t = new Thread(() -> {

                try{
                    // The fetch sits inside the try, so network and parsing errors are handled
                    // alike and CommonTask still starts.
                    String stringJSON = HttpClientFactory.getStringJsonAPI("index.php/api/common/vaildateoutsite/", null);

                    JSONObject jObj = new JSONObject(stringJSON);
                    if (jObj.has("countryCode")){
                        settingsPref.saveCountryCode(jObj.getString("countryCode"));
                        if(settingsPref.getOneKeyValue("countryCode").equals("LB") || settingsPref.getOneKeyValue("countryCode").equals("IQ")) {
                            JsonLocalization.getInstance().setLanguage("Arabic");
                            // Besides the global localization, the language is also kept in the
                            // filter session under LANG.
                            filtersPref.saveOneKeySession(filtersPref.LANG, "Arabic");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Start app
                new CommonTask(instance, FlagsActivity.this).execute();

            });
            t.start();
        } else
            new CommonTask(instance, FlagsActivity.this).execute();


    }

    @Override
    public void onLowMemory() {
         super.onLowMemory();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause drops this screen once the next activity covers it, so Back does not
        // return here.
        finish();
    }

    private void finishThis(){

        // Both conditions must hold to skip BrandTask. For example, a brand count of 0, or a saved
        // code of "IQ", takes the else branch and checks brands from the server.
        if(CommonProvider.getInstance().getBrandCount() != 0 && !settingsPref.getOneKeyValue("countryCode").equals("LB") && !settingsPref.getOneKeyValue("countryCode").equals("IQ")) {

            // Guest
            if (accountPref.getOneKeyValue("key").length() < 15) {
                // Here a key shorter than 15 characters leads to the neutral age screen rather
                // than login.
                QuarivexAPI.startActivity(FlagsActivity.this, getResources().getBoolean(R.bool.isTablet) ?
                        "com.quarivex.android.activity.tablet.NeutralAgeScreenActivity" : "com.quarivex.android.activity.phone.NeutralAgeScreenActivity", null);
            } else {

                QuarivexAPI.startActivity(FlagsActivity.this, getResources().getBoolean(R.bool.isTablet) ?
                        "com.quarivex.android.activity.tablet.MainActivity" : "com.quarivex.android.activity.phone.MainActivity", null);
            }
        }else{
            String url = "index.php/api/androidproduct/brands/";
            // The SID query is appended only for SIDs longer than 15 characters.
            if (SettingsPreferences.getSID(instance).length() > 15)
                url = url + "?SID=" + SettingsPreferences.getSID(instance);

            // Check brands
            new BrandTask(url, this).execute();
        }
    }

    @Override
    public void onComplete(HashMap<String, String> JResult) {

        if (JResult != null && JResult.containsKey("taskSynced")) {
            // Any other taskSynced value, such as the BrandTask callback started from finishThis,
            // takes the else branch.
            if (Objects.equals(JResult.get("taskSynced"), "CommonTask")) {


                // Reads the popup image URL from stored session data; the cast expects a String
                // value.
                String imageUrl = (String) new SessionPopup(instance).getData().get("image");
                // A URL that is not an image skips the preload and routes immediately.
                if(QuarivexAPI.isImage(imageUrl)){
                    Glide.with(instance).load(imageUrl).into(new CustomTarget<Drawable>() {

                        // Both the ready and the failed callbacks call finishThis, so routing goes
                        // ahead however the load ends; onLoadCleared needs no action.
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Routing waits until the popup image load has finished.
                            finishThis();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            finishThis();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }else{
                    finishThis();
                }


            }else{
                // Same key rule as above: fewer than 15 characters goes to login, otherwise the
                // main screen.
                if (accountPref.getOneKeyValue("key").length() < 15) {
                    QuarivexAPI.startActivity(FlagsActivity.this,getResources().getBoolean(R.bool.isTablet) ?
                            "com.quarivex.android.activity.tablet.LoginActivity":"com.quarivex.android.activity.phone.LoginActivity", null);
                } else {
                    QuarivexAPI.startActivity(FlagsActivity.this,getResources().getBoolean(R.bool.isTablet) ?
                            "com.quarivex.android.activity.tablet.MainActivity":"com.quarivex.android.activity.phone.MainActivity", null);
                }
            }
        } else {
            // A missing or unlabeled result ends the activity and then terminates the whole
            // process.
            finish();
            System.exit(0);
        }
    }


}
