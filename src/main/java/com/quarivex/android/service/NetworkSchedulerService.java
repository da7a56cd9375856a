/*
 * Listens for connectivity changes only while its job runs: onStartJob registers the
 * ConnectionReceiver made in onCreate, and onStopJob unregisters that same instance.
 */
package com.quarivex.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class NetworkSchedulerService  extends JobService {
    private ConnectionReceiver mConnectivityReceiver;



    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityReceiver = new ConnectionReceiver();

    }
    @Override
    public int  onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // From API 33 the registration passes an extra flags argument. Older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mConnectivityReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
                    4);
        } else {
            registerReceiver(mConnectivityReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        // True marks the job as still running, so the receiver stays registered until the job is
        // stopped.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        unregisterReceiver(mConnectivityReceiver);
        // True asks the system to reschedule the job.
        return true;
    }

}
