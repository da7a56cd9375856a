package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;

/** The phone's player with video ads: the ad service answers no ads, so the episodes play. */
public class AdsPlayerTest extends QuarivexTestBase {

    private Activity player;
    private ShadowVideoView video;

    /** The player opens on BB101 of BB101,BB102, and the episode starts. */
    private void playFirstEpisode() throws Exception {
        signIn("jane@example.com", "secret1");
        QuarivexAPI.startPlayer(openMain(), "com.quarivex.android.ui.VideoPlayerWithAds.VideoAdsPlayerPhoneActivity",
                map("sku", "BB101", "language", "English", "action", "watchurlandroid", "skus", "BB101,BB102"));
        player = launchNext();
        assertTrue(QuarivexServer.received("watchURL").path.endsWith("/sku/BB101/language/English/cid/1001"));
        video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(api + "media/video/BB101_English.mp4", video.getVideoPath());

        // the VideoView's own player, with the VideoView's listeners, gets ready: the episode starts
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(video.getOnPreparedListener());
        mediaPlayer.setOnCompletionListener(video.getOnCompletionListener());
        mediaPlayer.setDataSource(video.getVideoPath());
        mediaPlayer.prepare();
        settle();
        assertEquals(State.STARTED, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void playsEpisodesAfterTheAdError() throws Exception {
        playFirstEpisode();
        play(LENGTH);
        assertEquals(api + "media/video/BB102_English.mp4", video.getVideoPath());

        shadowOf(player).clickMenuItem(R.id.action_media_close);
        assertTrue(player.isFinishing());
    }

    /** Offline, the next episode's link can't be had: the last episode does not play again. */
    @Test
    public void offlineTheNextEpisodeDoesNotReplayTheLast() throws Exception {
        playFirstEpisode();
        offline();
        play(LENGTH);
        assertEquals("", video.getVideoPath());
    }
}
