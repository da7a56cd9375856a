package com.quarivex.android.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.quarivex.android.databinding.MediaControllerBinding;
import com.quarivex.android.databinding.MediaTitleVideoBinding;

import java.util.Formatter;
import java.util.Locale;

/**
 * Playback controls laid over the video of the player screens: the title on top (layout
 * media_title_video) and, at the bottom, play/pause, rewind, fast forward, a seek bar with the
 * current and total time, and the volume (layout media_controller). The player is reached
 * through MediaPlayerControl. Showing and hiding the controls also shows and hides the player's
 * action bar.
 *
 * For the watch statistics it keeps the time watched before the last forward skip
 * (getViewedTime) and the position that skip landed on (getForwardEnd): time played is then
 * viewedTime + (position - forwardEnd).
 */
public class VideoControllerView extends FrameLayout {
    private static final int REWIND_MS = 5000;
    private static final int FAST_FORWARD_MS = 15000;
    private static final int PROGRESS_STEPS = 1000;

    /**
     * What the controls need from the player; both VideoPlayerActivity classes implement it.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        void stop();

        void seekTo(int pos);

        int getDuration();

        int getCurrentPosition();

        int getBufferPercentage();

        boolean isPlaying();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        void showActionBar();

        void hideActionBar();
    }

    private final MediaControllerBinding controls;
    private final MediaTitleVideoBinding titleBar;
    private final AudioManager audioManager;
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private MediaPlayerControl player;
    private ViewGroup anchor;
    private boolean showing;
    private boolean dragging;
    private int viewedTime;
    private int forwardEnd;

    /**
     * Refreshes the seek bar and times once a second while the controls show.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        titleBar = MediaTitleVideoBinding.inflate(inflater);
        controls = MediaControllerBinding.inflate(inflater);
        addView(titleBar.getRoot(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(controls.getRoot(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The action bar holds the cast button, and the player has no episode list to step through.
        titleBar.chromecast.setVisibility(GONE);
        controls.next.setVisibility(GONE);
        controls.prev.setVisibility(GONE);
        titleBar.stopVideo.setOnClickListener(v -> player.stop());
        controls.pause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updatePausePlay();
        });
        controls.rew.setOnClickListener(v -> seekTo(player.getCurrentPosition() - REWIND_MS));
        controls.ffwd.setOnClickListener(v -> seekTo(player.getCurrentPosition() + FAST_FORWARD_MS));
        controls.fullscreen.setOnClickListener(v -> player.toggleFullScreen());

        controls.mediacontrollerProgress.setMax(PROGRESS_STEPS);
        controls.mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    controls.timeCurrent.setText(stringForTime(positionOf(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            // The player seeks once, where the thumb is let go.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                seekTo(positionOf(seekBar.getProgress()));
            }
        });
        controls.volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        controls.volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /**
     * The view the controls are laid over; setting it again (after a rotation) moves them there.
     */
    public void setAnchorView(ViewGroup view) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor = view;
        if (showing) {
            anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitleVideo(String title) {
        titleBar.titleVideo.setText(title);
    }

    /**
     * Does nothing until the player is prepared, that is before setMediaPlayer and setAnchorView.
     */
    public void show() {
        if (showing || anchor == null || player == null) {
            return;
        }
        showing = true;
        anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controls.pause.setEnabled(player.canPause());
        controls.rew.setEnabled(player.canSeekBackward());
        controls.ffwd.setEnabled(player.canSeekForward());
        controls.volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        updatePausePlay();
        post(progressUpdater);
        player.showActionBar();
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        removeCallbacks(progressUpdater);
        anchor.removeView(this);
        player.hideActionBar();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Time watched, in ms, before the last forward skip; 0 when there was none.
     */
    public int getViewedTime() {
        return viewedTime;
    }

    /**
     * Position, in ms, where the last forward skip landed; 0 when there was none.
     */
    public int getForwardEnd() {
        return forwardEnd;
    }

    /**
     * Seeks the player. A forward skip first adds the time watched since the previous skip to
     * the viewed time.
     */
    private void seekTo(int position) {
        int current = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            position = Math.min(position, duration);
        }
        position = Math.max(0, position);
        if (position > current) {
            viewedTime += current - forwardEnd;
            forwardEnd = position;
        }
        player.seekTo(position);
        updateProgress();
    }

    private int positionOf(int progress) {
        return (int) ((long) player.getDuration() * progress / PROGRESS_STEPS);
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            controls.mediacontrollerProgress.setProgress((int) ((long) PROGRESS_STEPS * position / duration));
        }
        controls.mediacontrollerProgress.setSecondaryProgress(player.getBufferPercentage() * PROGRESS_STEPS / 100);
        controls.time.setText(stringForTime(duration));
        controls.timeCurrent.setText(stringForTime(position));
    }

    private void updatePausePlay() {
        controls.pause.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * 65000 ms gives "01:05", 3725000 ms "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
