/*
 * Drives downloads end to end against the test server. The episode link task writes download rows,
 * the Downloads tab lists them under a badge, and the test plays Android's part by delivering each
 * intent the app sends to the download service. Stored files are checked byte for byte as the key
 * header followed by the served video. The helpers share the main activity and one service
 * controller, built from the first intent and reused. Because sentToServiceIntents drains the
 * started-service queue, each call sees only intents sent since the previous one. Further tests
 * cover the pause, resume and cancel buttons, offline and full-storage errors, resuming from a
 * temp file, and cancelling the running download.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.downloadvideo.DownloadService;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.ConnectionReceiver;
import com.quarivex.android.tasks.GetLinkFileTask;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The Downloads tab and the download service, on the phone and the tablet. */
public class DownloadsTest extends QuarivexTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set before each test by signInAndOpenMain; the tab and badge helpers read their views from
     * it.
     */
    private MainActivity main;
    /**
     * Null until runService or a test builds it from a first intent; every later intent goes to
     * the same instance.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void signInAndOpenMain() throws Exception {
        signIn("jane@example.com", "secret1");
        main = openMain();
    }

    /** The episode page's Download button: the server's link is stored as a download row. */
    private String queue(String sku) throws Exception {
        // The relative link the task fetches; the absolute URL returned is the one the service
        // downloads and the queued rows are tagged with.
        String url = "index.php/api/androidproduct/downloadURL/type/phone/sku/" + sku + "/language/English";
        // The third argument is null; settle() then lets the task finish and store its download
        // row.
        new GetLinkFileTask(url, map("sku", sku, "lang", "English"), null).execute();
        settle();
        return api + "media/video/" + sku + "_English.mp4";
    }

    private void downloadsTab() throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigatin_view)).setSelectedItemId(R.id.mn_downloads);
        settle();
    }

    /** Runs the service intents the app sent, as Android would; returns them. */
    private List<Intent> runService() throws Exception {
        List<Intent> sent = new ArrayList<>();
        // Loops until the app sends nothing more, because handling one intent can lead the app to
        // send the next, as when the first download ends and the second starts.
        for (List<Intent> next = sentToServiceIntents(); !next.isEmpty(); next = sentToServiceIntents()) {
            for (Intent intent : next) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class, intent).create();
                }
                // Every intent is delivered with flags 0 and startId 1, and each is settled before
                // the next so its broadcasts and database writes are done.
                service.get().onStartCommand(intent, 0, 1);
                settle();
            }
            sent.addAll(next);
        }
        return sent;
    }

    /**
     * The same count is registered for total, free and available blocks, so freeSpace(0) makes
     * external storage look full.
     */
    private static void freeSpace(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /**
     * Fetches the video straight from the test server so the stored copy can be compared with it.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The file stored for an episode: the key header, then the served video. */
    private void assertStored(String name, String url) throws Exception {
        byte[] stored = Files.readAllBytes(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).toPath());
        byte[] key = QuarivexAPI.keyVideoQuarivex;
        // The stored file must begin with exactly the key header bytes.
        assertArrayEquals(key, Arrays.copyOf(stored, key.length));
        // Everything after the header must equal the served bytes, so a resume that skipped or
        // repeated bytes fails here.
        assertArrayEquals(served(url), Arrays.copyOfRange(stored, key.length, stored.length));
    }

    private BadgeDrawable badge() {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigatin_view)).getBadge(R.id.mn_downloads);
    }

    /** The stats rows the server stored: their kind and sku, sorted. */
    private static List<String> stats() throws Exception {
        List<String> rows = new ArrayList<>();
        JSONArray stored = QuarivexServer.state().getJSONArray("stats");
        for (int i = 0; i < stored.length(); i++) {
            rows.add(stored.getJSONObject(i).getString("stats") + " " + stored.getJSONObject(i).getString("sku"));
        }
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void downloadsQueueThenWatchesAndDeletesOnPhone() throws Exception {
        downloadsQueueThenWatchesAndDeletes();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void downloadsQueueThenWatchesAndDeletesOnTablet() throws Exception {
        downloadsQueueThenWatchesAndDeletes();
    }

    private void downloadsQueueThenWatchesAndDeletes() throws Exception {
        // 100000 blocks leave room for both episodes, so no full-storage error interrupts this
        // run.
        freeSpace(100_000);
        String first = queue("BB101");
        String second = queue("BB102");
        downloadsTab();
        ListView queued = main.findViewById(R.id.downloadlist);
        assertEquals(2, queued.getAdapter().getCount());
        // The badge counts the queued rows, 2 here.
        assertEquals(2, badge().getNumber());

        // the service reports progress on the first row
        app.sendBroadcast(new Intent("RecieveIDownloadService").setPackage(app.getPackageName())
                .putExtra("type", 0).putExtra("url", first).putExtra("process_speed", "12").putExtra("process_progress", "40"));
        settle();
        // Rows are found by their URL tag; a type 0 broadcast carries its progress, 40, onto that
        // row's bar.
        View row = queued.findViewWithTag(first);
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.progressbarqued)).getProgress());

        // The first delivered intent carries BB101's URL and the next BB102's, so the queue is
        // served in order.
        List<Intent> started = runService();
        assertEquals(first, started.get(0).getStringExtra("url"));
        assertEquals(second, started.get(1).getStringExtra("url"));
        File movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        assertStored("BB101_English.quarivex", first);
        // The provider returns BB102's file name, so its row is finished as well.
        assertEquals("BB102_English.quarivex", CommonProvider.getInstance().getFileDownloaded("BB102", "English"));
        assertEquals(0, queued.getAdapter().getCount());
        ExpandableListView downloaded = main.findViewById(R.id.listviewDowload);
        assertEquals(1, downloaded.getExpandableListAdapter().getGroupCount());
        assertEquals(2, downloaded.getExpandableListAdapter().getChildrenCount(0));
        assertFalse(badge().isVisible());
        // Each finished download leaves one download stat and one watch stat for its sku.
        assertEquals(List.of("downloadstats BB101", "downloadstats BB102", "watchstats BB101", "watchstats BB102"), stats());

        // the downloaded episode plays from its file
        downloaded.findViewById(R.id.btwatch).performClick();
        Intent watch = nextStarted();
        assertEquals(activity("VideoPlayerActivity"), watch.getComponent().getClassName());
        assertEquals("localhost", watch.getStringExtra("action"));
        assertEquals("BB101_English.quarivex", watch.getStringExtra("file"));

        downloaded.findViewById(R.id.btDelete).performClick();
        // The file is still there until the confirm dialog's OK is tapped.
        assertTrue(new File(movies, "BB101_English.quarivex").exists());
        assertEquals(main.getString(R.string.delete_quarivex_video), message());
        tap(dialog(), R.id.dialogButtonOK);
        assertFalse(new File(movies, "BB101_English.quarivex").exists());
        // After deletion the provider returns an empty file name, and one child is left in the
        // group.
        assertEquals("", CommonProvider.getInstance().getFileDownloaded("BB101", "English"));
        assertEquals(1, downloaded.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void rowButtonsPauseResumeCancelAndShowErrorsOnPhone() throws Exception {
        rowButtonsPauseResumeCancelAndShowErrors();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void rowButtonsPauseResumeCancelAndShowErrorsOnTablet() throws Exception {
        rowButtonsPauseResumeCancelAndShowErrors();
    }

    private void rowButtonsPauseResumeCancelAndShowErrors() throws Exception {
        freeSpace(100_000);
        String first = queue("BB101");
        String second = queue("BB102");
        downloadsTab();
        // Opening the tab sends type 6 for the first queued URL only.
        assertEquals(List.of("6 " + first), sentToService());
        ListView queued = main.findViewById(R.id.downloadlist);
        View button = queued.findViewWithTag(first).findViewById(R.id.btPause_Resume);

        button.performClick();
        // Pause sends type 3 and sets the row's status to 3.
        assertEquals(List.of("3 " + first), sentToService());
        assertEquals("3", CommonProvider.getInstance().getDownload("BB101", "English").get("status"));

        queued.findViewWithTag(second).findViewById(R.id.btCancel).performClick();
        settle();
        // Cancel sends type 4 and removes the row, leaving one queued row and a badge of 1.
        assertEquals(List.of("4 " + second), sentToService());
        assertEquals(null, CommonProvider.getInstance().getDownload("BB102", "English"));
        assertEquals(1, queued.getAdapter().getCount());
        assertEquals(1, badge().getNumber());
        // the list is redrawn: the paused row still offers resume
        button = queued.findViewWithTag(first).findViewById(R.id.btPause_Resume);
        assertEquals("resume", button.getTag());

        // With no free blocks the resume tap shows the full-storage dialog instead of sending
        // anything.
        freeSpace(0);
        button.performClick();
        assertEquals("Your storage space is full.", dismissedMessage());
        freeSpace(100_000);
        button.performClick();
        List<Intent> resume = sentToServiceIntents();
        // With room again, resume sends type 5 and sets the status back to 1.
        assertEquals(5, resume.get(0).getIntExtra("type", -1));
        assertEquals("1", CommonProvider.getInstance().getDownload("BB101", "English").get("status"));

        // the network goes while the service starts the download: the row shows paused and is paused
        offline();
        service = Robolectric.buildService(DownloadService.class, resume.get(0)).create();
        service.get().onStartCommand(resume.get(0), 0, 1);
        settle();
        // The service, started while offline, shows the offline dialog and puts the row back to
        // paused, with status 3 and a resume button.
        assertEquals("You can't download in offline mode.", dismissedMessage());
        assertEquals("resume", button.getTag());
        assertEquals("3", CommonProvider.getInstance().getDownload("BB101", "English").get("status"));
        button.performClick();
        assertEquals("You can't download in offline mode.", dismissedMessage());
        // A tap while offline sends nothing.
        assertEquals(List.of(), sentToService());
        // back online, a resume tap starts it again
        System.setProperty("quarivex.api", api);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        button.performClick();
        assertEquals(List.of("5 " + first), sentToService());
    }

    /** A download paused halfway goes on from its temp file: the finished file is whole. */
    @Test
    public void pausedDownloadResumesFromItsTempFile() throws Exception {
        freeSpace(100_000);
        String url = queue("BB101");
        byte[] video = served(url);
        // The temp file gets the key header and the first half of the served bytes.
        try (FileOutputStream temp = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "BB101_English.oznoztmp"))) {
            temp.write(QuarivexAPI.keyVideoQuarivex);
            temp.write(video, 0, video.length / 2);
        }
        downloadsTab();
        runService();
        // The finished file must hold the header and the whole video, so the resumed part has to
        // join the first half exactly.
        assertStored("BB101_English.quarivex", url);
    }

    /** Cancelling the running download tells the screens which episode is gone and hands the slot to the next queued one. */
    @Test
    public void cancellingTheRunningDownloadStartsTheNext() throws Exception {
        freeSpace(100_000);
        String first = queue("BB101");
        String second = queue("BB102");
        downloadsTab();
        ListView queued = main.findViewById(R.id.downloadlist);
        // Cancelling the first, running row makes the app send intents, which are all delivered in
        // one pass before settling.
        queued.findViewWithTag(first).findViewById(R.id.btCancel).performClick();
        List<Intent> started = sentToServiceIntents();
        service = Robolectric.buildService(DownloadService.class, started.get(0)).create();
        for (Intent intent : started) {
            service.get().onStartCommand(intent, 0, 1);
        }
        settle();
        List<Intent> progress = broadcasts("RecieveIDownloadService");
        // The last progress broadcast is type 4, and its infor_delete names the sku and language,
        // here BB101,English.
        assertEquals(4, progress.get(progress.size() - 1).getIntExtra("type", -1));
        assertEquals("BB101,English", progress.get(progress.size() - 1).getStringExtra("infor_delete"));
        assertEquals("cancel", broadcasts("download.completed").get(0).getStringExtra("status"));
        // The next queued URL is then sent as type 6, and its status is set to 1.
        assertEquals(List.of("6 " + second), sentToService());
        assertEquals("1", CommonProvider.getInstance().getDownload("BB102", "English").get("status"));
    }

    /** The network comes back with no room on the device: the row is paused and the user is told. */
    @Test
    public void fullStoragePausesTheRowAndSaysSo() throws Exception {
        // Unlike the other tests, no free space is registered before the download starts.
        String url = queue("BB101");
        app.registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // A connectivity change goes to a registered receiver before runService delivers what the
        // app sent.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        runService();

        Intent error = broadcasts("RecieveIDownloadService").get(0);
        // The first progress broadcast is type 9 for this URL; the download.completed status
        // mentions memory, and the row ends paused with status 3.
        assertEquals(9, error.getIntExtra("type", -1));
        assertEquals(url, error.getStringExtra("url"));
        assertTrue(broadcasts("download.completed").get(0).getStringExtra("status").toLowerCase().contains("memory"));
        assertEquals("Your storage space is full.", message());
        assertEquals("3", CommonProvider.getInstance().getDownload("BB101", "English").get("status"));
    }

    private List<Intent> broadcasts(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Drains every started service and keeps those with the download service's action, so other
     * started services are consumed and dropped.
     */
    private List<Intent> sentToServiceIntents() {
        List<Intent> sent = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if ("com.quarivex.android.downloadvideo.IDownloadService".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** The service intents the app sent since the last look: "type url". */
    private List<String> sentToService() {
        List<String> sent = new ArrayList<>();
        for (Intent intent : sentToServiceIntents()) {
            sent.add(intent.getIntExtra("type", -1) + " " + intent.getStringExtra("url"));
        }
        return sent;
    }

    /** The message of the dialog on screen, which is then dismissed. */
    private static String dismissedMessage() {
        // The text is read before the dialog is dismissed, so a later message() check sees a fresh
        // dialog.
        String text = message();
        dialog().dismiss();
        return text;
    }
}
