package com.quarivex.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.UpgradeVersion;

import java.io.File;
import java.util.ArrayList;

public class QuarivexApp extends Application {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    // Background back button
    private ArrayList<String> backstackList;
    // Cast manager
    private static VideoCastManager mCastMgr;
    /**
     * Set in onCreate; null before that.
     */
    static QuarivexApp quarivexApp;
    public ArrayList <String> arrDownloadDelete= new ArrayList<>();
    /**
     * Static, and created only when null, so an existing list is kept rather than replaced.
     */
    public static ArrayList <String> urldownload;

    public static QuarivexApp getInstance(){
        return quarivexApp ;
    }

    // Lifecycle methods

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code called later in this method can already use getInstance.
        quarivexApp = this;
        try {
            File F = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (F != null) {
                F.setWritable(true);
            } }
        catch (NullPointerException e){}


            if (urldownload == null){
            urldownload = new ArrayList<>();
        }
        if (backstackList == null){
            backstackList = new ArrayList<>();
        }

        // The manager is static, so it is initialized at most once per process.
        if (mCastMgr == null)
            initializeCastManager();

        CommonProvider.getInstance().openDatabase(QuarivexApp.this);
        CommonProvider.getInstance().dbExecSQL("PRAGMA automatic_index=on");

        // Files are copied before the database upgrade runs.
        UpgradeVersion.quarivexCopyFiles(QuarivexApp.this);
        UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());

        // Init the localization json file
        JsonLocalization.getInstance().loadJsonFileName(QuarivexApp.this,"localization.json");

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTerminate() {

        // Stop service
        Intent serviceCall = new Intent("com.quarivex.android.service.BackgroundServiceCall");
        serviceCall.setPackage(getPackageName());
        stopService(serviceCall);

        super.onTerminate();
    }

    public ArrayList<String> getBackStack() {
        return backstackList;
    }


    private void initializeCastManager() {
        mCastMgr = VideoCastManager.initialize(getApplicationContext(),
                getString(R.string.app_id), null, null);
        mCastMgr.enableFeatures(31);
        mCastMgr.setStopOnDisconnect(true);
    }

    public static VideoCastManager getCastManager() {
        if (null == mCastMgr) {
            // Thrown if the manager is requested before onCreate has initialized it.
            throw new IllegalStateException("Application has not been started");
        }
        return mCastMgr;
    }

}
