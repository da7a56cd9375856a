/*
 * Plays one episode full screen, either from a downloaded file whose leading bytes are skipped or
 * from a stream URL fetched from the server, and can hand playback to a Cast receiver. onCreate
 * reads the intent extras, loads the product, fills the stats maps and builds the MediaPlayer,
 * then startMediaPlayer fetches the URL and prepares the player on a background thread. onPrepared
 * sizes the surface and starts playback, and mDuration stays 0 until playback is confirmed, which
 * decides how pause, back, error and completion behave. Watch logs are saved through
 * CommonProvider at first frame size, on surface loss and at completion, and completion moves on
 * to the next sku in the episode list. The Cast consumer is registered in onResume; a connection
 * while PLAYING loads the remote media and closes this screen.
 */
package com.quarivex.android.activity.tablet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own MediaPlayer listener, surface callback and
 * VideoControllerView.MediaPlayerControl; onPrepared and onConfigurationChanged pass it to the
 * controller through setMediaPlayer(this).
 */
public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, VideoControllerView.MediaPlayerControl,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Used as the Context for the network check inside the loader thread.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();
    /**
     * Static, so it keeps its value across instances in the same process; startMediaPlayer calls
     * reset only when it is false and then sets it to false.
     */
    protected static boolean theFirstPlayer = true;

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;
    private VideoControllerView controller;
    private ProgressBar progressBar;

    /**
     * Created in onCreate; onDestroy releases it on a separate thread and then sets it to null.
     */
    private MediaPlayer mediaPlayer;

    private String sku;
    private String action;
    private String language;

    /**
     * A duration of 0 means "not yet playing". onPause, onError, onCompletion and onBackPressed
     * all branch on it.
     */
    private int mDuration;

    /**
     * Taken from the "currentposition" intent extra, 0 when absent.
     */
    protected long position;

    /**
     * The loader started by startMediaPlayer; a new call and onDestroy interrupt it and drop the
     * reference.
     */
    private Thread thread = null;
    private Handler handler = null;

    /**
     * Row returned by CommonProvider.getProductPlayer for the current sku; the code reads the keys
     * name, brandsId, hasBought, price and smallImage.
     */
    protected HashMap<String, String> product;

    protected AccountPreferences accountPref;
    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mCastConsumer;
    private MediaInfo mSelectedMedia;

    protected String urlVideo = "";
    protected String nameEpisode = "";

    private String strFile;
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    /**
     * Static watch-log record, replaced in onCreate, filled by initStats, and saved by
     * onVideoSizeChanged, surfaceDestroyed and finishStats; finishStats also clears it.
     */
    protected static HashMap<String, String> mStats;
    /**
     * Cast session record; it shares most fields with mStats, is completed in loadRemoteMedia and
     * handed to sessionMedia.createSession.
     */
    protected HashMap<String, String> sessionData;
    protected SessionMediaData sessionMedia;

    protected List<String> listEpisode;
    /**
     * Read-only handle on the downloaded file, opened and closed inside the loader thread.
     */
    protected RandomAccessFile out = null;

    /**
     * Byte count skipped at the start of a downloaded file, used as both the offset and the length
     * reduction in setDataSource.
     */
    protected int keyVideoQuarivexLengh = QuarivexAPI.keyVideoQuarivex.length;
    /**
     * Prefix joined to the watch_type values; initStats sets it for local playback.
     */
    protected String watchType = "";

    /**
     * Splits milliseconds into h:mm:ss without wrapping hours, e.g. 3725000 ms gives 3725 s, so 1
     * hour, 2 minutes, 5 seconds and "1:02:05". The shared builder is emptied first, or the
     * Formatter would append to the previous result.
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
     * Resets mDuration to 0, so the duration is worked out again for each episode, and writes the
     * same fields into both maps except device and the action entry. It needs sku, language,
     * action, product and accountPref set beforehand, because language.trim() and
     * action.equalsIgnoreCase throw on null.
     */
    private void initStats() {
        mDuration = 0;

        @SuppressLint("SimpleDateFormat")
        String datePlay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

        mStats.put("sku", sku);
        mStats.put("brand_id", product.get("brandsId"));
        mStats.put("email", accountPref.getOneKeyValue("email", ""));
        mStats.put("language", language.trim());
        mStats.put("command", "watchvideo");
        mStats.put("date_play", datePlay);
        mStats.put("device", "android");

        sessionData.put("sku", sku);
        sessionData.put("brand_id", product.get("brandsId"));
        sessionData.put("email", accountPref.getOneKeyValue("email", ""));
        sessionData.put("language", language.trim());
        sessionData.put("command", "watchvideo");
        sessionData.put("date_play", datePlay);
        sessionData.put("device", "androidPhoneChromeCast");
        sessionData.put("action", action);

        // A local file gives, for example, "download-purchased" instead of "purchased"; this line
        // only ever sets the prefix and never clears it.
        if (action.equalsIgnoreCase("localhost"))
            watchType = "download-";
        String hasBought = product.get("hasBought");
        // A product without hasBought throws a NullPointerException here, before any stats are
        // written.
        Objects.requireNonNull(hasBought);
        // A purchase only counts when the price parses above zero; otherwise an active
        // subscription is checked, where the defaults make missing keys count as not subscribed or
        // expired; everything else is a free episode.
        if (hasBought.equalsIgnoreCase("TRUE") && QuarivexAPI.parseDouble(product.get("price")) > 0) {
            mStats.put("watch_type", watchType + "purchased");
            sessionData.put("watch_type", watchType + "purchased");
        } else if (accountPref.getOneKeyValue("subscribed", "FALSE").equalsIgnoreCase("TRUE") && accountPref.getOneKeyValue("subscription_expired", "TRUE").equalsIgnoreCase("FALSE")) {
            mStats.put("watch_type", watchType + "subscription");
            sessionData.put("watch_type", watchType + "subscription");
        } else {
            mStats.put("watch_type", watchType + "freeEpisode");
            sessionData.put("watch_type", watchType + "freeEpisode");
        }
    }

    /**
     * Writes the completion record for the whole episode. When playback never started (mDuration
     * 0) it only clears the map, so no record is saved.
     */
    private void finishStats() {
        @SuppressLint("SimpleDateFormat")
        String endTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());

        if (mDuration == 0) {
            if (VideoPlayerActivity.mStats != null) {
                VideoPlayerActivity.mStats.clear();
            }
            return;
        }

        // Counts watched time as the part after the last forward seek plus the time the controller
        // reports as viewed. Example: mDuration 600000, forwardEnd 400000, viewedTime 100000 gives
        // 300000; with no viewed time the full duration is counted.
        int currentPosition = controller.getViewedTime() > 0 ? (mDuration - controller.getForwardEnd()) + controller.getViewedTime() : mDuration;
        currentPosition = Math.abs(currentPosition);
        // With the numbers above: 300000 / 600000 * 100 gives a percent_play of "50.00" and a
        // truetime_play of "300" seconds.
        float percent = mDuration > 0 ? ((currentPosition / (float) mDuration) * 100) : 0;

        if (VideoPlayerActivity.mStats != null) {
            VideoPlayerActivity.mStats.put("status", "complete");
            VideoPlayerActivity.mStats.put("end_play", endTime);
            VideoPlayerActivity.mStats.put("duration", stringForTime(mDuration));
            // Both duration and time_play get the full length here, while surfaceDestroyed puts
            // the current position into time_play.
            VideoPlayerActivity.mStats.put("time_play", stringForTime(mDuration));
            VideoPlayerActivity.mStats.put("truetime_play", "" + (currentPosition / 1000));
            VideoPlayerActivity.mStats.put("percent_play", String.format(Locale.US, "%.2f", percent));
            // Save log
            CommonProvider.getInstance().saveWatchlogs(VideoPlayerActivity.mStats);
            // Emptied after saving, so the next episode's initStats fills a fresh record.
            VideoPlayerActivity.mStats.clear();
        }
    }


    /**
     * Replaces any running loader and clears urlVideo, so a URL from the previous episode cannot
     * be played again if the new fetch fails.
     */
    public void startMediaPlayer() {
        if (this.thread != null) {
            thread.interrupt();
            this.thread = null;
        }
        urlVideo = "";
        // Network, file and prepare work run off the UI thread; the surface and the Cast handoff
        // are switched back through runOnUiThread.
        this.thread = new Thread() {
            @Override
            public void run() {
                try {

                    setPriority(Thread.MAX_PRIORITY);

                    //update url video link
                    try {
                        // The fetch is skipped without a network; local playback still works
                        // because its branch does not use urlVideo.
                        if (QuarivexAPI.isNetworkAvailable(instance)) {
                            // Request path built from sku and trimmed language, with the
                            // customer_id preference appended (default "0").
                            String urlImg = "index.php/api/androidproduct/watchURL/tmptype/tablet/sku/" + sku +
                                    "/language/" + language.trim();

                            String jsonUrlVideo = HttpClientFactory.getStringJsonAPI(urlImg +
                                    "/cid/" + accountPref.getOneKeyValue("customer_id", "0"), null);

                            // Only the first element of the response array is used. An empty array
                            // leaves urlVideo empty and mSelectedMedia unchanged.
                            JSONArray jsonObjectVideo = new JSONArray(jsonUrlVideo);
                            if (jsonObjectVideo.length() > 0) {
                                JSONObject jsonItemVideo = jsonObjectVideo.getJSONObject(0);
                                urlVideo = jsonItemVideo.getString("download_url");
                                // The download_url goes into the Cast session data as the stream,
                                // while the Cast MediaInfo built below uses the playlist URL.
                                sessionData.put("urlstream", urlVideo);// set for chromecast session data

                                // setCastSelectMedia requires video_url, mp4 and content_type; a
                                // missing JSON field throws before this and is caught by the
                                // handler below.
                                HashMap<String, String> mediaUtilities = new HashMap<>();
                                mediaUtilities.put("video_url", jsonItemVideo.getString("URL_PLAYM3U8"));
                                mediaUtilities.put("mp4", jsonItemVideo.getString("KEY_URLMP4"));
                                mediaUtilities.put("content_type", "application/x-mpegURL");
                                setCastSelectMedia(mediaUtilities);
                            }
                        }
                    } catch (Exception e) {
                        Log.v("Error", String.valueOf(e));
                    }
                    // A player that already played an episode has to go back to the idle state
                    // before setDataSource will accept a new source; a fresh player is already
                    // idle.
                    if (!theFirstPlayer) {
                        mediaPlayer.reset();
                    }
                    theFirstPlayer = false;

                    if (action.equalsIgnoreCase("localhost")) {
                        sessionData.put("urlstream", strFile);// set for chromecast session data
                        sessionMedia.saveOneKeySession("action", "localhost");// save for chromecast compability when disconnect from it
                        sessionMedia.saveOneKeySession("urlstream", strFile);
                        // Downloads are read from the app-specific external Movies directory.
                        File fileDownload = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                        if (fileDownload != null) {
                            String strPath = fileDownload.getAbsolutePath() + "/";
                            File strFiles = new File(strPath, strFile);
                            out = new RandomAccessFile(strFiles, "r");
                            try {
                                // skip the key header at the start of the downloaded file
                                mediaPlayer.setDataSource(out.getFD(), keyVideoQuarivexLengh, out.length() - keyVideoQuarivexLengh);
                                mediaPlayer.prepare();
                            } finally {
                                // Closing in finally releases the handle even when prepare throws;
                                // the player keeps using the source it was given in setDataSource.
                                out.close();
                            }
                            // surfaceView is checked because onDestroy may have set it to null
                            // while this thread was still running. When a Cast device is already
                            // connected, playback goes to it at once.
                            runOnUiThread(() -> {
                                if (surfaceView == null) return;
                                surfaceView.setVisibility(View.VISIBLE);
                                if (mCastManager.isConnected()) {
                                    loadRemoteMedia();
                                }
                            });
                        }else {
                            // Without an external files directory there is nothing to play, so the
                            // screen closes.
                            finish();
                        }

                    } else if (urlVideo.length() > 20) {
                        mediaPlayer.setDataSource(urlVideo);
                        // MP4 sources are prepared synchronously on this thread; others, such as
                        // HLS playlists, are prepared asynchronously and reach onPrepared later.
                        if (urlVideo.toLowerCase().contains(".mp4")) {
                            mediaPlayer.prepare();
                        } else {
                            mediaPlayer.prepareAsync();
                        }
                        runOnUiThread(() -> {
                            if (surfaceView == null) return;
                            surfaceView.setVisibility(View.VISIBLE);
                            if (mCastManager.isConnected()) {
                                loadRemoteMedia();
                            }
                        });
                    }else {
                        finish();
                    }
                } catch (Exception e) {
                    // Any error while opening the file, setting the source or preparing closes the
                    // screen.
                    Log.v("Error", "" + e.getMessage());
                    finish();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the cast manager and consumer are set up first, account preferences
        // and product must exist before initStats, and every listener is attached before
        // startMediaPlayer.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoplayer);

        sessionMedia = new SessionMediaData(getApplicationContext());
        sessionMedia.finalSession();
        // hide actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //initial cast
        mCastManager = QuarivexApp.getCastManager();
        setupCastListener();
        // Starting as PLAYING means a Cast connection that arrives once mSelectedMedia is set will
        // hand playback off.
        mPlaybackState = PlaybackState.PLAYING;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        position = getIntent().getLongExtra("currentposition", 0);

        // Prefixing with "" turns a missing sku extra into the text "null" instead of a null
        // reference.
        sku = "" + getIntent().getStringExtra("sku");
        // language and action are used without null checks later, so the caller has to supply both
        // extras.
        language = getIntent().getStringExtra("language");
        action = getIntent().getStringExtra("action");
        strFile = getIntent().getStringExtra("file");

        watchType = "";
        sessionData = new HashMap<>();
        mStats = new HashMap<>();

        // ask a running music player to pause
        final Intent i = new Intent("com.android.music.musicservicecommand");
        // Broadcasts a pause command to music players so their audio stops before the video
        // starts.
        i.putExtra("command", "pause");
        sendBroadcast(i);

        listEpisode = new ArrayList<>();
        totalEpisode = 0;

        // The comma-separated "skus" extra is used only when it is longer than 10 characters;
        // otherwise the list stays empty, and onCompletion finds no next episode and closes.
        if (getIntent().hasExtra("skus")) {
            String listSku = getIntent().getStringExtra("skus");
            if (listSku != null && listSku.length() > 10) {
                listEpisode = new ArrayList<>(Arrays.asList(listSku.split(",")));
                totalEpisode = listEpisode.size();
            }
        }


        accountPref = new AccountPreferences(this);

        product = CommonProvider.getInstance().getProductPlayer(sku);

        String name = product.get("name");
        Objects.requireNonNull(name);
        // "{}" in the stored name stands for an apostrophe in the displayed title.
        nameEpisode = name.replace("{}", "'");
        setTitle(nameEpisode);

        initStats();

        progressBar = findViewById(R.id.progressBar);

        // Create a new media players and set the listeners
        surfaceView = findViewById(R.id.videoSurface);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // The activity receives the surface callbacks, and surfaceCreated attaches the display to
        // the player.
        surfaceHolder.addCallback(this);

        //create player
        mediaPlayer = new MediaPlayer();
        //listener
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
        // The surface stays hidden and the progress bar visible until the loader shows the surface
        // and the first frame size arrives.
        surfaceView.setVisibility(View.GONE);
        surfaceView.setKeepScreenOn(true);
        surfaceView.requestFocus();
        startMediaPlayer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // register the cast callback of this activity with the cast manager
        mCastManager = QuarivexApp.getCastManager();
        // Registered on each resume and removed in onPause, and the UI counter is raised here and
        // lowered there, so the calls stay paired.
        mCastManager.addVideoCastConsumer(mCastConsumer);
        mCastManager.incrementUiCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCastManager.decrementUiCounter();
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        // After playback has started, leaving the screen only pauses; before that, the half-loaded
        // screen is closed.
        if (mDuration > 0) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } else {
            finish();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch-down toggles the controller; returning false leaves the event unconsumed.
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
    public void surfaceCreated(SurfaceHolder arg0) {
        // The display can be attached before or after the source is prepared; setDisplay accepts
        // either order.
        mediaPlayer.setDisplay(arg0);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Saves a progress record when the surface goes away during playback, without clearing
        // mStats, and uses the actual position rather than the full length.
        if (mediaPlayer != null && controller != null && mStats != null && mDuration > 0) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Example with no viewed time and a position of 120000 in a 600000 ms video:
            // playedTime 120000, truetime_play "120", time_play "0:02:00", percent_play "20.00".
            int playedTime = controller.getViewedTime() > 0 ? (currentPosition - controller.getForwardEnd()) + controller.getViewedTime() : currentPosition;
            playedTime = Math.abs(playedTime);
            float percent = (float) playedTime / (float) mDuration * 100;

            @SuppressLint("SimpleDateFormat")
            String endTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());

            mStats.put("status", "complete");
            mStats.put("end_play", endTime);
            mStats.put("duration", stringForTime(mDuration));
            mStats.put("time_play", stringForTime(currentPosition));
            mStats.put("truetime_play", "" + (playedTime / 1000));
            mStats.put("percent_play", String.format(Locale.US, "%.2f", percent));

            // Save log
            CommonProvider.getInstance().saveWatchlogs(mStats);
        }
    }
    /**
     * The first frame size is where the duration is first read, through getDuration, which returns
     * non-zero only once the player runs and its position is past 0. Each call made while
     * mDuration > 0 saves another "playing" record with a new begin time.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int i, int j) {
        //--get duration
        if (mDuration == 0) {
            mDuration = getDuration();
        }
        //save log
        if (mStats != null && mDuration > 0) {
            @SuppressLint("SimpleDateFormat")
            String beginTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            mStats.put("begin_play", beginTime);
            mStats.put("truetime_play", "0");
            mStats.put("duration", stringForTime(mDuration));
            mStats.put("percent_play", "0");
            mStats.put("status", "playing");

            // Save log
            CommonProvider.getInstance().saveWatchlogs(mStats);
        }
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // Same sizing as onPrepared; landscape fills the screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels > metrics.heightPixels) {//landscape
            videoWidth = metrics.widthPixels;
            videoHeight = metrics.heightPixels;
        } else {
            videoWidth = metrics.widthPixels;
            // Portrait keeps the video's aspect ratio across the screen width, e.g. width 1080 and
            // a 1920x1080 video give 1080/1920*1080 = 607. A 0x0 size gives NaN, which casts to 0
            // and falls back to 16:9 (0.5625 * width).
            videoHeight = (int) ((mediaPlayer.getVideoHeight() / (float) mediaPlayer.getVideoWidth()) * (float) metrics.widthPixels);
            if (videoHeight <= 200) {
                videoHeight = (int) (0.5625 * (float) metrics.widthPixels);
            }
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight));
        surfaceView.requestLayout();
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.setEnabled(true);
        surfaceHolder.setSizeFromLayout();
        super.onConfigurationChanged(configuration);
    }

    /**
     * Last computed surface size, written by onPrepared and onConfigurationChanged.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // After onDestroy the controller is null, so a prepare that finishes late does nothing.
        if(controller==null)return;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels > metrics.heightPixels) {//landscape
            videoWidth = metrics.widthPixels;
            videoHeight = metrics.heightPixels;
        } else {
            videoWidth = metrics.widthPixels;
            videoHeight = (int) ((mediaPlayer.getVideoHeight() / (float) mediaPlayer.getVideoWidth()) * (float) metrics.widthPixels);
            if (videoHeight <= 200)  {
                videoHeight = (int) (0.5625 * (float) metrics.widthPixels);
            }
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight));
        surfaceView.requestLayout();
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.setEnabled(true);
        surfaceHolder.setSizeFromLayout();

        // Playback starts right after sizing. mDuration is set only when a video width or a
        // position is already known; otherwise it stays 0 until onVideoSizeChanged or getDuration
        // sets it.
        mediaPlayer.start();
        mPlaybackState = PlaybackState.PLAYING;
        if (mediaPlayer.getVideoWidth() > 0) {
            mDuration = mediaPlayer.getDuration();
            progressBar.setVisibility(View.GONE);
        }else if (mediaPlayer.getCurrentPosition() > 0) {
            mDuration = mediaPlayer.getDuration();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {

        // Returning true marks the end of buffering as handled; the progress bar follows the
        // buffering start and end events.
        if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            progressBar.setVisibility(View.GONE);
            return true;

        } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return false;

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //errors are left unhandled while duration == 0 (video not played)
        return !(mDuration == 0);
    }

    @Override
    public void onDestroy() {
        // The loader is interrupted first. Release runs on its own thread, and views and callbacks
        // are then dropped; mDuration 0 makes any late completion or error a no-op.
        if (this.thread != null) {
            thread.interrupt();
            this.thread = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }).start();

        controller = null;
        surfaceView.destroyDrawingCache();
        surfaceHolder = null;
        surfaceView = null;
        mDuration = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onDestroy();
        System.gc();
    }

    /**
     * Number of entries in listEpisode, set in onCreate; onCompletion compares the next index
     * against it.
     */
    int totalEpisode;

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Saves the completion log, then moves to the next sku. Example: list [A,B,C] with sku B
        // gives index 1, and 2 is not 3, so C plays; at C, 3 equals totalEpisode and the screen
        // closes. A sku not in the list also closes it.
        if (mDuration == 0) return;//video was never played

        finishStats();

        if (listEpisode == null) {
            finish();
            return;
        }

        int positionSku = listEpisode.indexOf(sku);
        if (positionSku < 0 || positionSku + 1 == totalEpisode) {
            finish();
            return;
        }
        //update new sku
        sku = listEpisode.get(positionSku + 1);
        product = CommonProvider.getInstance().getProductPlayer(sku);
        if (product == null || !product.containsKey("name")) {
            finish();
            return;
        }

        // The next episode's downloaded file name for the same language decides local or streamed
        // playback below.
        strFile = CommonProvider.getInstance().getFileDownloaded(sku, language);

        // A downloaded file name ending in "quarivex" selects local playback. Any other value selects
        // streaming.
        if (strFile.endsWith("quarivex")) {
            action = "localhost";
        } else {
            action = "watchurlandroid";
        }

        //get the new video name
        String name = product.get("name");
        Objects.requireNonNull(name);
        nameEpisode = name.replace("{}", "'");
        setTitle(nameEpisode);

        // Resets mDuration and refills the stats that finishStats emptied; startMediaPlayer then
        // resets the player because theFirstPlayer is already false.
        initStats();
        //turn on a new video
        progressBar.setVisibility(View.VISIBLE);
        startMediaPlayer();
    }
    /**
     * Only a PLAYING state makes a new Cast connection hand playback off; onDisconnected sets
     * PAUSED.
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    // stream video
    private PlaybackState mPlaybackState;

    //-- control media player
    @Override
    public int getCurrentPosition() {
        // A released or null player throws, and this returns 0 instead.
        int n = 0;
        try {
            n = mediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            n = 0;
        }
        return n;
    }

    @Override
    public int getDuration() {
        // The cached value is returned once known. Otherwise the duration is read only while
        // playing with a position above 0, so calls made before the first frames get 0.
        if (mDuration > 0) return mDuration;
        if (mediaPlayer == null) return 0;
        //timer should start after player plays
        if (isPlaying()) {
            int temp = mediaPlayer.getCurrentPosition();
            if (temp > 0) {
                mDuration = mediaPlayer.getDuration();
                return mDuration;
            }
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            // A null or released player throws; reporting false lets the controller treat it as
            // not playing.
            return mediaPlayer.isPlaying();
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void pause() {
        // Pauses only while playing, so calling it on a paused or stopped player does nothing.
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void start() {
        // Also marks the state as PLAYING, so a later Cast connection will take over playback.
        mediaPlayer.start();
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public boolean isFullScreen() {
        // The controller is told full-screen, pause and both seek directions are always allowed.
        return true;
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
    public void stop() {

    }

    @Override
    public void onBackPressed() {
        // The player is stopped only when playback started; otherwise the screen simply closes.
        if (mDuration > 0) {
            mediaPlayer.stop();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public int getBufferPercentage() {
        // The controller always sees 0% buffered, since onBufferingUpdate does nothing with its
        // percent.
        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the Cast route button to the menu item action_mediaplayer_cast.
        getMenuInflater().inflate(R.menu.menu_mediaplayer, menu);
        mCastManager.addMediaRouterButton(menu, R.id.action_mediaplayer_cast);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_media_close) {
            // The close item stops local playback before finishing.
            mediaPlayer.stop();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Throws if the activity has no support action bar; the same applies to hideActionBar.
        Objects.requireNonNull(actionBar);
        actionBar.show();
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
    }

    private void loadRemoteMedia() {
        // Completes the Cast session record, with duration as raw milliseconds rather than the
        // h:mm:ss used in local logs, saves it through sessionMedia, then opens the Cast
        // controller with mSelectedMedia and the episode title.
        mPlaybackState = PlaybackState.PLAYING;

        String beginTime = QuarivexAPI.getTimeFormat().format(new Date());
        sessionData.put("begin_play", beginTime);
        sessionData.put("truetime_play", "0");
        sessionData.put("duration", "" + mDuration);
        sessionData.put("percent_play", "0");
        sessionData.put("status", "playing");
        sessionMedia.createSession(sessionData);

        mCastManager.startCastControllerActivity(this, mSelectedMedia, 0, true, nameEpisode);
    }

    protected void setCastSelectMedia(HashMap<String, String> mediaUtilities) {
        // Builds the Cast media from the keys filled by the loader: video_url is the content URL,
        // content_type its type, and the mp4 address goes in the metadata as KEY_URLMP4. A missing
        // key throws a NullPointerException.
        MediaMetadata movieMetadata = new MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.addImage(new WebImage(Uri.parse(product.get("smallImage"))));
        movieMetadata.addImage(new WebImage(Uri.parse(product.get("smallImage"))));
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, nameEpisode);
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, nameEpisode);
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_STUDIO, language);
        String mp4 = mediaUtilities.get("mp4");
        Objects.requireNonNull(mp4);
        movieMetadata.putString("KEY_URLMP4", mp4);

        String videoUrl = mediaUtilities.get("video_url");
        Objects.requireNonNull(videoUrl);
        String contentType = mediaUtilities.get("content_type");
        Objects.requireNonNull(contentType);


        mSelectedMedia = new MediaInfo.Builder(videoUrl)
                .setMetadata(movieMetadata)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .build();

    }

    private void setupCastListener() {
        // When a Cast app connects while local playback is PLAYING and media is already selected,
        // playback moves to the receiver and this screen closes; errors in the handoff are
        // ignored.
        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId, boolean wasLaunched) {
                if (null != mSelectedMedia) {
                    if (mPlaybackState == PlaybackState.PLAYING) {
                        try {
                            loadRemoteMedia();
                            finish();
                        } catch (Exception e) {
                        }
                    }

                }
            }

            @Override
            public void onDisconnected() {
                // PAUSED keeps a later reconnection from taking over until playback sets PLAYING
                // again.
                mPlaybackState = PlaybackState.PAUSED;
            }
        };
    }
}
