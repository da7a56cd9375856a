package com.quarivex.android.ui.VideoPlayerWithAds;

import android.media.AudioManager;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The player IMA plays ads on: the content's VideoView, at the volume of the AudioManager. The ad
 * SDK in this build loads no ads and calls no member of its player, so neither is kept and no
 * post-roll waits for the end of the content.
 */
public class VideoAdPlayerAdapter implements VideoAdPlayer {

    public VideoAdPlayerAdapter(VideoView videoView, AudioManager audioManager) {
    }

    /**
     * Tells IMA the content has ended so post-roll ads can be scheduled.
     */
    public void notifyImaOnContentCompleted() {
    }
}
