/*
 * Starts VideoPlayerActivity through QuarivexAPI.startPlayer from a signed-in MainActivity. It
 * inspects the player's MediaPlayer through Robolectric's shadow: its data source, its state and
 * the watch_log rows the player writes. The streaming cases check the watchURL request and what
 * happens at the end of each episode in a Watch All list. The downloaded case writes a
 * key-prefixed file and checks the offset at which the player opens it, and the controller case
 * checks that skipped time lowers the recorded percentage. Most scenarios run under both the
 * default and sw600dp configurations.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Streaming playback in the phone and tablet VideoPlayerActivity. */
public class PlayerTest extends QuarivexTestBase {
    private MainActivity main;

    @Before
    public void signInAndOpenMain() throws Exception {
        signIn("jane@example.com", "secret1");
        main = openMain();
    }

    /** The last watch_log row of a sku: status and percent_play. */
    private static HashMap<String, String> watchLog(String sku) {
        // ORDER BY id DESC LIMIT 1 picks the newest row for the sku; with no row the map stays
        // empty, which the Watch All case checks for BB103. The cursor is closed by
        // try-with-resources.
        HashMap<String, String> row = new HashMap<>();
        try (Cursor cursor = CommonProvider.getInstance().getDatabaseHelper().rawQuery(
                "SELECT status, percent_play FROM watch_log WHERE sku=? ORDER BY id DESC LIMIT 1", new String[]{sku})) {
            if (cursor.moveToFirst()) {
                row.put("status", cursor.getString(0));
                row.put("percent_play", cursor.getString(1));
            }
        }
        return row;
    }


    @Test
    public void streamsWatchAllThenClosesOnPhone() throws Exception {
        streamsWatchAllThenCloses();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void streamsWatchAllThenClosesOnTablet() throws Exception {
        streamsWatchAllThenCloses();
    }

    /**
     * Watch All of the first volume: the first episode plays to its end, the second follows; the
     * third, priced, gets no URL for Jane, so the player closes rather than replay the second.
     */
    private void streamsWatchAllThenCloses() throws Exception {
        QuarivexAPI.startPlayer(main, activity("VideoPlayerActivity"), map("sku", "BB101", "language", "English",
                "action", "watchurlandroid", "skus", "BB101,BB102,BB103"));
        Activity player = launchNext();
        // The player keeps its MediaPlayer in a private field named mediaPlayer, read here by
        // reflection so its shadow can be inspected.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // The path must end with device class, sku, language and cid, so phone and tablet runs
        // expect different endings.
        assertTrue(QuarivexServer.received("watchURL").path.endsWith(
                "/tmptype/" + (tablet() ? "tablet" : "phone") + "/sku/BB101/language/English/cid/1001"));
        assertEquals(DataSource.toDataSource(api + "media/video/BB101_English.mp4"), shadowOf(mediaPlayer).getDataSource());
        assertEquals(State.STARTED, shadowOf(mediaPlayer).getState());

        // the first frame gives the video its size
        play(1000);
        ((MediaPlayer.OnVideoSizeChangedListener) player).onVideoSizeChanged(mediaPlayer, 320, 240);
        // After the first second and the size callback, the row for BB101 reads playing.
        assertEquals("playing", watchLog("BB101").get("status"));

        // Playing the full length ends BB101, which is logged complete at 100.00, and the player
        // loads BB102, the next sku in the list, and starts it at once.
        play(LENGTH);
        assertEquals(map("status", "complete", "percent_play", "100.00"), watchLog("BB101"));
        assertEquals(DataSource.toDataSource(api + "media/video/BB102_English.mp4"), shadowOf(mediaPlayer).getDataSource());
        assertEquals(State.STARTED, shadowOf(mediaPlayer).getState());

        play(1000);
        ((MediaPlayer.OnVideoSizeChangedListener) player).onVideoSizeChanged(mediaPlayer, 320, 240);
        play(LENGTH);
        assertEquals("complete", watchLog("BB102").get("status"));
        // Once BB102 ends the player asks for BB103; with no URL returned the activity finishes
        // and no watch_log row exists for BB103.
        assertTrue(QuarivexServer.received("watchURL").path.contains("/sku/BB103/"));
        assertTrue(player.isFinishing());
        assertTrue(watchLog("BB103").isEmpty());
    }

    @Test
    public void playsDownloadedFilePastItsKeyOnPhone() throws Exception {
        playsDownloadedFilePastItsKey();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void playsDownloadedFilePastItsKeyOnTablet() throws Exception {
        playsDownloadedFilePastItsKey();
    }

    /** A file as the download service leaves it: the key header, then the served video. */
    private void playsDownloadedFilePastItsKey() throws Exception {
        byte[] video;
        // The served video is read once so that the file and the expected hash come from the same
        // bytes.
        try (InputStream in = new URL(api + "media/video/BB101_English.mp4").openStream()) {
            video = in.readAllBytes();
        }
        byte[] key = QuarivexAPI.keyVideoQuarivex;
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "BB101_English.quarivex");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Key first, then video: the player has to open the file at an offset equal to the
            // key's length.
            out.write(key);
            out.write(video);
        }
        // the player's source names its offset and the bytes from there on
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                FileInputStream in = new FileInputStream(fd);
                in.skip(offset);
                return offset + ":" + Arrays.hashCode(in.readAllBytes());
            } catch (IOException e) {
                // The transform cannot throw a checked exception, so the IOException is wrapped.
                throw new IllegalStateException(e);
            }
        });

        QuarivexAPI.startPlayer(main, activity("VideoPlayerActivity"), map("sku", "BB101", "language", "English",
                "action", "localhost", "file", file.getName()));
        Activity player = launchNext();
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // A wrong offset changes both parts of the string, so a match proves the offset equals
        // key.length and that the bytes from there are exactly the video.
        assertEquals(DataSource.toDataSource(key.length + ":" + Arrays.hashCode(video)), shadowOf(mediaPlayer).getDataSource());
        assertEquals(State.STARTED, shadowOf(mediaPlayer).getState());
    }

    /** The controller: ten seconds watched, a pause, fifteen skipped, the rest watched: 45 of 60 seconds count. */
    @Test
    public void skippedTimeIsLeftOutOfThePercentWatched() throws Exception {
        QuarivexAPI.startPlayer(main, activity("VideoPlayerActivity"), map("sku", "BB101", "language", "English", "action", "watchurlandroid"));
        Activity player = launchNext();
        play(1000);
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        ((MediaPlayer.OnVideoSizeChangedListener) player).onVideoSizeChanged(mediaPlayer, 320, 240);
        // play(1000) and play(9000) make the ten watched seconds before the pause.
        play(9000);
        // a touch shows the controller, the episode's title and the action bar
        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(((AppCompatActivity) player).getSupportActionBar().isShowing());
        assertEquals("The Big Bounce", text(player.findViewById(R.id.title_video)));
        // The first click pauses and the second resumes playback before the fast-forward.
        player.findViewById(R.id.pause).performClick();
        assertFalse(mediaPlayer.isPlaying());
        player.findViewById(R.id.pause).performClick();
        player.findViewById(R.id.ffwd).performClick();
        play(LENGTH);
        // 75.00 is 45 / 60 with two decimals; counting the skipped span as watched would give
        // 100.00.
        assertEquals(map("status", "complete", "percent_play", "75.00"), watchLog("BB101"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void closesOnAnEmptyWatchUrlOnPhone() throws Exception {
        closesOnAnEmptyWatchUrl();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void closesOnAnEmptyWatchUrlOnTablet() throws Exception {
        closesOnAnEmptyWatchUrl();
    }

    /** The server gives Jane no URL for an episode she may not watch: the player closes. */
    private void closesOnAnEmptyWatchUrl() throws Exception {
        QuarivexAPI.startPlayer(main, activity("VideoPlayerActivity"), map("sku", "BB103", "language", "English", "action", "watchurlandroid"));
        Activity player = launchNext();
        assertTrue(QuarivexServer.received("watchURL").path.contains("/sku/BB103/"));
        // Only the request and the finishing activity are checked; the player is expected to close
        // without playing anything.
        assertTrue(player.isFinishing());
    }
}
