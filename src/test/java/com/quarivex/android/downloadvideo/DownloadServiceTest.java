package com.quarivex.android.downloadvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.service.ConnectionReceiver;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class DownloadServiceTest extends QuarivexTestBase {
    private Application app;
    private String url;
    private ServiceController<DownloadService> service;

    /** A queued episode as GetLinkFileTask stores it, downloading (status 1). */
    @Before
    public void queueEpisode() {
        app = RuntimeEnvironment.getApplication();
        url = api + "media/video/BB101_English.mp4";
        HashMap<String, String> row = new HashMap<>();
        row.put("file", url);
        row.put("sku", "BB101");
        row.put("language", "English");
        row.put("status", "1");
        row.put("name", "Episode 1");
        CommonProvider.getInstance().createDownload(row);
        row.clear();
        row.put("sku", "BB101");
        row.put("language", "English");
        row.put("status", "start");
        row.put("percent", "0");
        CommonProvider.getInstance().saveDownload(row);
    }

    /** The network comes back: ConnectionReceiver sends the start intents, the service runs them. */
    private void backOnline() throws Exception {
        new ConnectionReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        runServiceIntents();
        settle();
    }

    private void runServiceIntents() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, intent).create();
            }
            service.get().onStartCommand(intent, 0, 1);
        }
    }

    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static void freeSpace(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    @Test
    public void downloadLandsAsKeyedFileAndCompletesItsRow() throws Exception {
        freeSpace(100_000);
        backOnline();

        byte[] stored = Files.readAllBytes(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "BB101_English.quarivex").toPath());
        byte[] key = QuarivexAPI.keyVideoQuarivex;
        assertArrayEquals(key, Arrays.copyOf(stored, key.length));
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            in.transferTo(video);
        }
        assertArrayEquals(video.toByteArray(), Arrays.copyOfRange(stored, key.length, stored.length));

        assertEquals("BB101_English.quarivex", CommonProvider.getInstance().getFileDownloaded("BB101", "English"));
        List<Intent> progress = sent("RecieveIDownloadService");
        Intent done = progress.get(progress.size() - 1);
        assertEquals(1, done.getIntExtra("type", -1));
        assertEquals(url, done.getStringExtra("url"));
        assertEquals("BB101_English.quarivex", done.getStringExtra("FILENAME"));
        assertEquals(0, progress.get(0).getIntExtra("type", -1));
        Integer.parseInt(progress.get(0).getStringExtra("process_progress"));
        assertEquals("completed", sent("download.completed").get(0).getStringExtra("status"));
        assertTrue(QuarivexServer.received("videostats.php").params.toString().contains("BB101"));
    }

    @Test
    public void fullStorageLeavesTheRowQueuedAndReportsMemory() throws Exception {
        backOnline();

        Intent error = sent("RecieveIDownloadService").get(0);
        assertEquals(9, error.getIntExtra("type", -1));
        assertEquals(url, error.getStringExtra("url"));
        assertTrue(sent("download.completed").get(0).getStringExtra("status").toLowerCase().contains("memory"));
        assertEquals("1", CommonProvider.getInstance().getDownload("BB101", "English").get("status"));
    }

    @Test
    public void cancellingARunningDownloadTellsTheScreensWhichEpisodeIsGone() throws Exception {
        freeSpace(100_000);
        new ConnectionReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // the row's cancel button, as DownloadListAdapter sends it
        CommonProvider.getInstance().deleteDownload("BB101", "English", "0");
        Intent cancel = new Intent("com.quarivex.android.downloadvideo.IDownloadService");
        cancel.setPackage("com.quarivex.android");
        cancel.putExtra("type", 4);
        cancel.putExtra("url", url);
        app.startService(cancel);
        runServiceIntents();
        settle();

        List<Intent> progress = sent("RecieveIDownloadService");
        assertEquals(1, progress.size());
        assertEquals(4, progress.get(0).getIntExtra("type", -1));
        assertEquals("BB101,English", progress.get(0).getStringExtra("infor_delete"));
        assertEquals("cancel", sent("download.completed").get(0).getStringExtra("status"));
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "BB101_English.quarivex").exists());
    }
}
