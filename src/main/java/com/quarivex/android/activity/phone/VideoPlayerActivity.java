/*
 * Plays one catalogue video on the phone, either streamed from a URL fetched from the server or
 * read from a downloaded file, and can hand playback off to a Cast receiver. onCreate reads the
 * intent, loads the product record, fills both stats maps through initStats and calls
 * startMediaPlayer, whose worker thread sets the MediaPlayer source. The MediaPlayer callbacks
 * then drive the UI and stats through the shared mDuration, which stays 0 until a length is known
 * and gates stats logging, pausing and error handling. On completion the activity moves to the
 * next sku in the episode list, or finishes at the end of the list.
 */
package com.quarivex.android.activity.phone;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;
import com.quarivex.android.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.quarivex.android.castcompanionlibrary.cast.player.SessionMediaData;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.VideoControllerView;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        VideoControllerView.MediaPlayerControl, SeekBar.OnSeekBarChangeListener {

    /**
     * Playback inputs taken from the intent; onCompletion overwrites sku, strFile and action when
     * it advances to the next episode.
     */
    private String language, strFile, sku, action, nameEpisode = "";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private VideoControllerView controller;
    private ProgressBar progressBar;
    private Thread thread = null;
    private Handler handler = null;
    private QuarivexApp instance;

    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    protected String urlVideo = "";
    protected List<String> listEpisode;
    protected int totalEpisode;
    /**
     * Stores the session for the Cast controller; onCreate calls finalSession on it first, then
     * loadRemoteMedia creates a new session from sessionData.
     */
    protected SessionMediaData sessionMedia;
    /**
     * Key/value record describing this playback for the Cast session, filled by initStats,
     * startMediaPlayer and loadRemoteMedia.
     */
    protected HashMap<String, String> sessionData;
    protected HashMap<String, String> product;
    /**
     * Watch-log row sent to CommonProvider.saveWatchlogs at play start, on surface destruction and
     * at completion, then cleared by finishStats.
     */
    protected HashMap<String, String> mStats;
    protected AccountPreferences accountPref;
    protected long position;
    /**
     * Variables for stats
     */
    private int mDuration;
    protected String watchType = "";
    /**
     * The downloaded file held open only while the local source is set and prepared.
     */
    protected RandomAccessFile out = null;
    /**
     * Byte count skipped at the start of a downloaded file and removed from the length passed to
     * setDataSource.
     */
    protected int keyVideoQuarivexLengh = QuarivexAPI.keyVideoQuarivex.length;
    protected boolean isStreamError;
    protected int positionError;
    /***
     *  Cast
     */
    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mCastConsumer;
    private MediaInfo mSelectedMedia;
    /**
     * True until the first start, so reset() runs only when an episode replaces an earlier one on
     * the same player.
     */
    private boolean theFirstPlayer = true;

    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Set to PLAYING when playback starts locally or remotely and to PAUSED on Cast disconnect;
     * onApplicationConnected hands off only while it is PLAYING.
     */
    private PlaybackState mPlaybackState;
    /**
     * Formats milliseconds as h:mm:ss by reusing the one shared builder, which is emptied before
     * each call; for example 3725000 ms is 3725 s, giving hours 1, minutes 62 % 60 = 2 and seconds
     * 5, so "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Resets mDuration and writes the common fields into both maps, with the device value telling
     * local and Cast logs apart. Needs sku, language, action, product and accountPref set
     * beforehand, so it runs after getProductPlayer in onCreate and onCompletion.
     */
    private void initStats() {
        mDuration = 0;
        String begin_play = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        //Click stats
        mStats.put("sku", sku);
        mStats.put("brand_id", product.get("brandsId"));
        mStats.put("email", accountPref.getOneKeyValue("email", ""));
        mStats.put("language", this.language.trim());
        mStats.put("command", "watchvideo");

        mStats.put("date_play", begin_play);
        mStats.put("device", "android");

        //Session for Chromecast
        sessionData.put("sku", sku);
        sessionData.put("brand_id", product.get("brandsId"));
        sessionData.put("email", accountPref.getOneKeyValue("email", ""));
        sessionData.put("language", this.language.trim());
        sessionData.put("command", "watchvideo");

        sessionData.put("date_play", begin_play);
        sessionData.put("device", "androidPhoneChromeCast");
        sessionData.put("action", action);

        // A "download-" prefix marks local playback in the watch type.
        if (action.equalsIgnoreCase("localhost")) {
            this.watchType = "download-";
        } else {
            this.watchType = "";
        }

        // Watch type: a bought item with a positive price counts as purchased; otherwise an
        // active, unexpired subscription counts as subscription; anything else is freeEpisode. For
        // example, a local file of a bought item priced above 0 gives "download-purchased".
        if (product.get("hasBought").equalsIgnoreCase("TRUE") && QuarivexAPI.parseDouble(product.get("price")) > 0) {
            mStats.put("watch_type", this.watchType + "purchased");
            sessionData.put("watch_type", this.watchType + "purchased");
        } else {
            String autoRenewalEnabled = accountPref.getOneKeyValue("subscribed", "FALSE");
            String subscription_expired = accountPref.getOneKeyValue("subscription_expired", "TRUE");
            if (autoRenewalEnabled.equalsIgnoreCase("TRUE") && subscription_expired.equalsIgnoreCase("FALSE")) {
                mStats.put("watch_type", this.watchType + "subscription");
                sessionData.put("watch_type", this.watchType + "subscription");
            } else {
                mStats.put("watch_type", this.watchType + "freeEpisode");
                sessionData.put("watch_type", this.watchType + "freeEpisode");
            }
        }

    }

    /**
     * Writes the final watch-log row when an episode completes and then clears mStats. If no
     * duration was ever learned, it only clears the map and logs nothing.
     */
    private void finishStats() {
        String end_play = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        if (mDuration == 0) {
            if (mStats != null) {
                mStats.clear();
            }
            return;
        }
        // With a positive viewed time from the controller, watched time is that value plus the
        // span from the controller's forward end to the end of the video; otherwise the whole
        // duration counts. For example, duration 600000, viewed 300000 and forward end 500000 give
        // 400000 ms, so truetime 400 and percent 66.67.
        int curTime = Math.abs((controller.getViewedTime() > 0) ? controller.getViewedTime() + (mDuration - controller.getForwardEnd()) : mDuration);
        float percent = 0;
        if (mDuration > 0) {
            percent = (curTime / (float) mDuration) * 100;
        }

        if (mStats != null) {
            mStats.put("status", "complete");
            mStats.put("end_play", end_play);
            mStats.put("duration", stringForTime(mDuration));
            mStats.put("time_play", stringForTime(mDuration));
            mStats.put("truetime_play", "" + (curTime / 1000));
            mStats.put("percent_play", String.format(Locale.US, "%.2f", percent));

            CommonProvider.getInstance().saveWatchlogs(mStats);
            mStats.clear();
        }
    }

    /**
     * Interrupts any earlier loader and clears mDuration and urlVideo so that values from the
     * previous episode cannot leak into this one. A new background thread then prepares the
     * source, because both the HTTP request and a synchronous prepare block.
     */
    public void startMediaPlayer() {
        if (null != this.thread) {
            this.thread.interrupt();
            this.thread = null;
        }
        mDuration = 0;
        urlVideo = "";

        this.thread = new Thread() {
            public void run() {
                try {
                    this.setPriority(MAX_PRIORITY);
                    try {
                        // Without a network the URL stays empty; a local file still plays, but a
                        // stream reaches finish() below.
                        if (QuarivexAPI.isNetworkAvailable(instance)) {
                            String api = "index.php/api/androidproduct/watchURL/tmptype/phone/sku/" + sku
                                    + "/language/" + language.trim();
                            String apiCid = api + "/cid/" + accountPref.getOneKeyValue("customer_id", "0");
                            Log.v("watchURL", apiCid);
                            String json = HttpClientFactory.getStringJsonAPI(apiCid, null);
                            JSONArray jsonArray = new JSONArray(json);
                            // Only the first element is used. An empty array leaves urlVideo empty,
                            // and the length check below then closes the player.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                urlVideo = jsonObject.getString("download_url");
                                sessionData.put("urlstream", urlVideo);

                                HashMap<String, String> urls = new HashMap<>();
                                urls.put("video_url", jsonObject.getString("URL_PLAYM3U8"));
                                urls.put("mp4", jsonObject.getString("KEY_URLMP4"));
                                urls.put("content_type", "application/x-mpegURL");
                                // Builds the Cast MediaInfo from the HLS and MP4 URLs now, so
                                // mSelectedMedia is ready before any receiver connects.
                                setCastSelectMedia(urls);
                            }
                        }
                    } catch (Exception e) {
                        Log.v("Error", String.valueOf(e));
                    }
                    if (!theFirstPlayer) {
                        mediaPlayer.reset();
                    }
                    theFirstPlayer = false;
                    // The local branch uses strFile inside the app's external Movies directory and
                    // ignores the fetched URL for local playback.
                    if (action.equalsIgnoreCase("localhost")) {
                        sessionData.put("urlstream", strFile);
                        sessionMedia.saveOneKeySession("action", "localhost");
                        sessionMedia.saveOneKeySession("urlstream", strFile);

                        final File file;
                        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                        if (externalFilesDir != null) {
                            // When the external files directory is unavailable there is nothing to
                            // read, so the activity finishes.
                            file = new File(externalFilesDir.getAbsolutePath() + "/", strFile);
                            out = new RandomAccessFile(file, "r");
                            try {
                                // Skip the key header at the start of the downloaded file
                                mediaPlayer.setDataSource(out.getFD(), keyVideoQuarivexLengh, out.length() - keyVideoQuarivexLengh);
                                mediaPlayer.prepare();
                            } finally {
                                // Closing in finally releases the file even when setDataSource or
                                // prepare throws, whose exception then reaches the outer catch and
                                // finishes the activity.
                                out.close();
                            }
                            // Views are touched only on the UI thread; the null check covers
                            // onDestroy having already cleared surfaceView. With a Cast device
                            // already connected, playback is sent to the receiver straight away.
                            runOnUiThread(() -> {
                                if (null == surfaceView) {
                                    return;
                                }
                                surfaceView.setVisibility(View.VISIBLE);
                                if (mCastManager.isConnected()) {
                                    loadRemoteMedia();
                                }
                            });
                        } else {
                            finish();
                        }
                    } else {
                        // Any URL of 20 characters or fewer, including the empty default, is
                        // treated as missing and closes the player.
                        if (urlVideo.length() > 20) {
                            mediaPlayer.setDataSource(urlVideo);
                            // MP4 URLs are prepared synchronously on this thread; other URLs use
                            // prepareAsync, and both paths end in onPrepared.
                            if (urlVideo.toLowerCase().contains(".mp4")) {
                                mediaPlayer.prepare();
                            } else {
                                //Streaming
                                mediaPlayer.prepareAsync();
                            }
                            runOnUiThread(() -> {
                                if (null == surfaceView) {
                                    return;
                                }
                                surfaceView.setVisibility(View.VISIBLE);
                                if (mCastManager.isConnected()) {
                                    loadRemoteMedia();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.v("Error", String.valueOf(e.getMessage()));
                    finish();
                }
            }
        };
        this.thread.start();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoplayer);

        /***
         *  Cast init
         */
        sessionMedia = new SessionMediaData(getApplicationContext());
        sessionMedia.finalSession();
        isStreamError = false;
        positionError = 0;

        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        mCastManager = QuarivexApp.getCastManager();
        setupCastListener();

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        position = getIntent().getLongExtra("currentposition", 0);
        // The string concatenation turns a missing sku extra into the text "null" instead of a
        // null reference.
        sku = "" + getIntent().getStringExtra("sku");
        language = getIntent().getStringExtra("language");
        action = getIntent().getStringExtra("action");
        strFile = getIntent().getStringExtra("file");
        listEpisode = new ArrayList<>();
        totalEpisode = 0;
        if (getIntent().hasExtra("skus")) {
            String skus = getIntent().getStringExtra("skus");
            // The list of episode skus is split on commas only when the extra is longer than 10
            // characters; otherwise listEpisode stays empty, so onCompletion finds no next
            // episode.
            if (skus != null && skus.length() > 10) {
                listEpisode = new ArrayList<>(Arrays.asList(skus.split(",")));
                totalEpisode = listEpisode.size();
            }
        }

        instance = QuarivexApp.getInstance();
        accountPref = new AccountPreferences(instance);
        sessionData = new HashMap<>();
        mStats = new HashMap<>();
        watchType = "";
        // Asks a running music player to pause so its audio does not overlap the video.
        Intent localIntent = new Intent("com.android.music.musicservicecommand");
        localIntent.putExtra("command", "pause");
        sendBroadcast(localIntent);

        product = CommonProvider.getInstance().getProductPlayer(sku);
        setTitle(nameEpisode = product.get("name").replace("{}", ""));
        initStats();
        progressBar = this.findViewById(R.id.progressBar);
        surfaceView = findViewById(R.id.videoSurface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // The display is attached in surfaceCreated, which can run before or after the source is
        // prepared.
        surfaceHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        controller = new VideoControllerView(this);
        controller.setTitleVideo(nameEpisode);
        progressBar.setVisibility(View.VISIBLE);
        // The surface stays hidden behind the progress bar until the loader thread shows it.
        surfaceView.setVisibility(View.GONE);
        surfaceView.setKeepScreenOn(true);
        surfaceView.requestFocus();
        startMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCastManager = QuarivexApp.getCastManager();
        // Registered here and removed in onDestroy; the UI counter is incremented here and
        // decremented in onPause, so the two calls stay paired.
        mCastManager.addVideoCastConsumer(mCastConsumer);
        mCastManager.incrementUiCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCastManager.decrementUiCounter();

        // A known duration means playback began, so the player only pauses; before that, leaving
        // the screen ends the activity.
        if (mDuration > 0) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (null != mediaPlayer && null != controller && null != mStats && mDuration > 0) {
            int curTime = mediaPlayer.getCurrentPosition();
            // Same watched-time formula as finishStats, but the current position replaces the
            // duration; for example, position 120000 with viewed 90000 and forward end 100000
            // gives 110000 ms.
            curTime = Math.abs((controller.getViewedTime() > 0) ? controller.getViewedTime() + (curTime - controller.getForwardEnd()) : curTime);
            float percent = ((float) curTime / mDuration) * 100;
            String end_play = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            mStats.put("status", "complete");
            mStats.put("end_play", end_play);
            mStats.put("duration", stringForTime(mDuration));
            mStats.put("time_play", stringForTime(mediaPlayer.getCurrentPosition()));
            mStats.put("truetime_play", "" + (curTime / 1000));
            mStats.put("percent_play", String.format(Locale.US, "%.2f", percent));
            CommonProvider.getInstance().saveWatchlogs(mStats);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mDuration == 0) {
            mDuration = getDuration();
        }
        if (mStats != null && mDuration > 0) {
            String begin_play = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            mStats.put("begin_play", begin_play);
            mStats.put("truetime_play", "0");
            mStats.put("duration", stringForTime(mDuration));
            mStats.put("percent_play", "0");
            mStats.put("status", "playing");

            CommonProvider.getInstance().saveWatchlogs(mStats);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        if (null == controller) {
            return;
        }
        surfaceView.requestLayout();
        controller.setMediaPlayer(this);
        controller.setAnchorView((ViewGroup) this.findViewById(R.id.videoSurfaceContainer));
        controller.setEnabled(true);
        surfaceHolder.setSizeFromLayout();
        mediaPlayer.start();

        mPlaybackState = PlaybackState.PLAYING;

        // The duration is taken when video frames exist or the position has already moved;
        // otherwise it stays 0 and getDuration tries again later.
        if (mediaPlayer.getVideoWidth() > 0) {
            mDuration = mediaPlayer.getDuration();
            progressBar.setVisibility(View.GONE);
        } else if (mediaPlayer.getCurrentPosition() > 0) {
            mDuration = mediaPlayer.getDuration();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception ee) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mDuration > 0) {
            return mDuration;
        }
        if (mediaPlayer != null) {
            int curTime = 0;
            if (isPlaying()) {
                curTime = mediaPlayer.getCurrentPosition();
                if (curTime > 0) {
                    mDuration = mediaPlayer.getDuration();
                    return mDuration;
                }
            }
        }
        return 0;
    }

    /*
     * Seek the MediaPlayer to the given position
     */
    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception ee) {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /*
     * The player is always shown full screen
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void toggleFullScreen() {
    }

    @Override
    public void stop() {
        // NOTHING
    }

    @Override
    public void start() {
        mediaPlayer.start();
        mPlaybackState = PlaybackState.PLAYING;
    }

    /*
     * The following SeekBar and MediaPlayer callbacks are not used
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // NOTHING
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // NOTHING
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // NOTHING
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
        // NOTHING
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaplayer) {
        // NOTHING
    }

    /**
     * Shows the spinner while the player buffers and hides it when buffering ends; only the end
     * event is reported as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int what, int i1) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            progressBar.setVisibility(View.GONE);
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progressBar.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        if (mDuration == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        if (null != this.thread) {
            this.thread.interrupt();
            this.thread = null;
        }
        final Thread t = new Thread(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
        t.start();
        controller = null;
        mDuration = 0;

        surfaceView.destroyDrawingCache();
        surfaceHolder = null;
        surfaceView = null;

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mDuration == 0) {
            return;
        }
        finishStats();

        if (listEpisode == null) {
            this.finish();
            return;
        }
        final int pos = listEpisode.indexOf(sku);
        // Advances only when the current sku is in the list and is not the last entry; for
        // example, with [a, b, c] a finish on b plays c, while a finish on c or on an unlisted sku
        // ends the activity.
        if (pos >= 0 && pos + 1 != totalEpisode) {
            sku = listEpisode.get(pos + 1);
            product = CommonProvider.getInstance().getProductPlayer(sku);
            if (product != null && product.containsKey("name")) {
                // The next episode is checked for a downloaded copy in the same language, which
                // decides between local and streamed playback.
                strFile = CommonProvider.getInstance().getFileDownloaded(sku, language);
                // A file name ending in "quarivex" is played from local storage; anything else
                // streams.
                if (strFile.endsWith("quarivex")) {
                    action = "localhost";
                } else {
                    action = "watchurlandroid";
                }
                setTitle(nameEpisode = product.get("name").replace("{}", ""));
                // initStats refills the maps that finishStats just cleared before the next load
                // starts.
                initStats();
                progressBar.setVisibility(View.VISIBLE);
                startMediaPlayer();
            } else {
                finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The player is stopped only after playback has begun.
        if (mDuration > 0) {
            mediaPlayer.stop();
        }
        this.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_mediaplayer, menu);
        // Adds the Cast route button into the menu item declared in the inflated menu.
        mCastManager.addMediaRouterButton(menu, R.id.action_mediaplayer_cast);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        final int id = menuitem.getItemId();
        if (id == R.id.action_media_close) {
            mediaPlayer.stop();
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void showActionBar() {
        if (null != this.getSupportActionBar()) {
            this.getSupportActionBar().show();
        }
    }

    @Override
    public void hideActionBar() {
        if (null != this.getSupportActionBar()) {
            this.getSupportActionBar().hide();
        }
    }

    /***
     *  Cast
     */

    private void loadRemoteMedia() {
        mPlaybackState = PlaybackState.PLAYING;
        String begin_play = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        sessionData.put("begin_play", begin_play);
        sessionData.put("truetime_play", "0");
        sessionData.put("duration", "" + mDuration);
        sessionData.put("percent_play", "0");
        sessionData.put("status", "playing");

        sessionMedia.createSession(sessionData);
        mCastManager.startCastControllerActivity(this, mSelectedMedia, 0, true, nameEpisode);
    }

    /**
     * Builds the MediaInfo sent to the Cast receiver, keyed by the playlist URL with the buffered
     * stream type. The MP4 URL travels as an extra metadata string, and the product image is added
     * twice.
     */
    protected void setCastSelectMedia(HashMap<String, String> infoVideo) {
        MediaMetadata movieMetadata = new MediaMetadata(
                MediaMetadata.MEDIA_TYPE_MOVIE);
        Uri smallImage = Uri
                .parse(product.get("smallImage"));
        movieMetadata.addImage(new WebImage(smallImage));
        movieMetadata.addImage(new WebImage(Uri.parse(product.get("smallImage"))));
        movieMetadata.putString(MediaMetadata.KEY_TITLE, nameEpisode);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                nameEpisode);
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, language);
        movieMetadata.putString("KEY_URLMP4", infoVideo.get("mp4"));
        MediaInfo.Builder builderBody = new MediaInfo.Builder(
                infoVideo.get("video_url"))
                .setMetadata(movieMetadata)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builderBody.setContentType(infoVideo.get("content_type"));
        mSelectedMedia = builderBody.build();
    }

    private void setupCastListener() {

        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                                               boolean wasLaunched) {
                // When a receiver connects while media is ready and playing, playback moves to
                // Cast and this activity closes. If the hand-off throws, the exception is
                // swallowed and the activity stays open.
                if (mSelectedMedia != null && mPlaybackState == PlaybackState.PLAYING) {
                    try {
                        loadRemoteMedia();
                        VideoPlayerActivity.this.finish();
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onDisconnected() {
                mPlaybackState = PlaybackState.PAUSED;
            }
        };
    }
}
