/*
 * Exercises the network handling: the job scheduled when the main screen opens, the connectivity
 * receiver's server probe and the boot receiver. network() switches every network to one state and
 * broadcasts the change, and offlineFlags() reads back, in the order sent, the sync broadcasts
 * that carry an isOffline extra. The first test follows one offline/online round, then checks that
 * after the job is stopped a further disconnect adds no flag. The second points the API at a
 * socket that never answers, to show a silent server counts as offline without holding up the main
 * looper. The third checks that the boot broadcast starts the background service.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.BackgroundService;
import com.quarivex.android.service.ConnectionReceiver;
import com.quarivex.android.service.NetworkSchedulerService;
import com.quarivex.server.QuarivexServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ConnectivityTest extends QuarivexTestBase {
    /**
     * Robolectric's application for the current test, used for system services, receivers and the
     * record of broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every network the device has is put in the given state, and the system says so. */
    private void network(NetworkInfo.State state) {
        // Each network keeps its type, and its connected flag follows the state, so only CONNECTED
        // reports as connected.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(null, info.getType(), 0,
                    state == NetworkInfo.State.CONNECTED, state));
        }
        // The state change alone is silent; this broadcast is what lets the registered listeners
        // react.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Oldest first, so index 0 is the first report and index 1 the next.
     */
    private List<Intent> offlineFlags() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "synced.completed".equals(i.getAction())
                && i.hasExtra("isOffline")).collect(Collectors.toList());
    }

    @Test
    public void scheduledJobWatchesTheNetworkMainWarnsOfflineAndTheServerProbeBringsItBack() throws Exception {
        signIn("jane@example.com", "secret1");
        new AccountPreferences(app).saveOneKey("theFirstLogin", "FALSE");
        CommonProvider.getInstance().createDownload(map("file", api + "media/video/BB101_English.mp4", "sku", "BB101",
                "language", "English", "status", "1"));
        openMain();

        // Opening the main screen leaves job 0 pending; its service class is checked, and the job
        // is then started by hand.
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(0);
        assertEquals(NetworkSchedulerService.class.getName(), job.getService().getClassName());
        NetworkSchedulerService service = Robolectric.buildService(NetworkSchedulerService.class).create().get();
        // True means the job's work goes on after onStartJob returns.
        assertTrue(service.onStartJob(null));

        network(NetworkInfo.State.DISCONNECTED);
        settle();
        assertTrue(offlineFlags().get(0).getBooleanExtra("isOffline", false));
        assertEquals("You can't download in offline mode.", message());

        network(NetworkInfo.State.CONNECTED);
        settle();
        // Coming back online sends a probe to connect.html carrying a date parameter, and only
        // then is a false isOffline flag broadcast.
        assertTrue(QuarivexServer.received("connect.html").params.containsKey("date"));
        assertFalse(offlineFlags().get(1).getBooleanExtra("isOffline", true));

        // After onStopJob the next disconnect must add no third flag, which the count of 2 checks.
        assertTrue(service.onStopJob(null));
        network(NetworkInfo.State.DISCONNECTED);
        settle();
        assertEquals(2, offlineFlags().size());
    }

    /** The server takes connections but answers none for 3 s, then is gone; the screens go on meanwhile. */
    @Test
    public void networkWithoutAReachableServerCountsAsOffline() throws Exception {
        // Port 0 lets the system pick a free port, and the API base URL is pointed at that socket.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("quarivex.api", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // A pending download URL that the offline outcome is expected to clear.
        QuarivexApp.urldownload.add(api + "media/video/BB101_English.mp4");
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    silent.close();
                } catch (IOException ignored) {
                }
            }
        }, 3000);

        app.registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast and the main looper's idle must together take under 2 s, less than the 3 s
        // before the socket closes, which shows the probe's wait does not hold up the main looper.
        long start = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.currentTimeMillis() - start < 2000);
        settle();

        // Once the probe gives up, the result is offline, the pending URL list is emptied and no
        // service is started.
        assertTrue(offlineFlags().get(0).getBooleanExtra("isOffline", false));
        assertTrue(QuarivexApp.urldownload.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootStartsTheBackgroundServiceWithItsTimers() throws Exception {
        // Boot completion alone, with no sign-in, must start the background service with the
        // action its timers are started by.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.quarivex.android.service.BackgroundServiceCall", started.getAction());
    }
}
