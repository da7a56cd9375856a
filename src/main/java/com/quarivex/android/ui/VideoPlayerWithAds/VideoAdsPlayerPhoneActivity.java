/*
 * Plays a product's video full screen with IMA ads around it, moving through a list of episodes.
 * onCreate reads the sku, language and episode list from the intent, sets the title and calls
 * startVideoPlayer. startVideoPlayer builds a fresh ads loader, fetches the content and VAST URLs
 * on a background thread, then on the UI thread sets the video path and requests ads. Ad events
 * pause content by saving its position and stopping it, and resume it by reloading the path and
 * seeking back. When content completes, the next sku in the list restarts the cycle, while a
 * failed lookup or the last episode closes the activity.
 */
package com.quarivex.android.ui.VideoPlayerWithAds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.quarivex.android.R;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content player and the ads share one VideoView, so content is stopped and reloaded around
 * each ad break rather than kept playing underneath.
 */
public class VideoAdsPlayerPhoneActivity extends AppCompatActivity {
    private static final String LOGTAG = "VAST";

    /**
     * Background fetch of the stream URLs; each startVideoPlayer call interrupts and drops the
     * previous one before starting a new one.
     */
    private Thread thread = null;

    private ProgressBar progressBar;

    private MediaController mediaController;
    private VideoView videoPlayer;
    /**
     * Both URLs are written by the fetch thread and read later on the UI thread, here and in
     * resumeContent; they are reset to "" at each start so a failed fetch never replays the
     * previous episode.
     */
    private String videoURL = "";
    private String vastURL = "";

    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;

    private VideoAdPlayerAdapter videoAdPlayerAdapter;

    /**
     * Content position in milliseconds, captured just before an ad break; resumeContent seeks only
     * when it is above 0.
     */
    private int savedPosition = 0;

    protected long position;

    protected String nameEpisode = "";
    private String sku;
    private String language;
    private String action;
    private String strFile;
    /**
     * Set only when the "skus" extra is longer than 10 characters; otherwise it stays 0 and
     * listEpisode stays empty, so indexOf in the completion handler returns -1 and the player
     * closes.
     */
    protected int totalEpisode;
    protected List<String> listEpisode;
    protected HashMap<String, String> product;
    protected RandomAccessFile out = null;
    protected AccountPreferences accountPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must stay on through long videos, because there is no touch input while the
        // content plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keep the player in immersive fullscreen whenever the system UI visibility changes
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // The system can clear immersive mode, for example after a swipe; this listener puts
            // the same three flags back each time visibility changes.
            int newVis = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(newVis);
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.videoadsplayer);

        position = getIntent().getLongExtra("currentposition", 0);
        // Concatenation turns a missing extra into the text "null" instead of a null reference, so
        // later string building never throws on sku.
        sku = ""+getIntent().getStringExtra("sku");
        language = getIntent().getStringExtra("language");
        action = getIntent().getStringExtra("action");
        strFile = getIntent().getStringExtra("file");
        listEpisode = new ArrayList<>();
        accountPref = new AccountPreferences(this);

        if (getIntent().hasExtra("skus")) {
            String strEpisode = getIntent().getStringExtra("skus");
            // Example: "A1,B2,C3,D4" is 11 characters, so it splits into 4 episodes and
            // totalEpisode becomes 4.
            if (strEpisode != null && strEpisode.length() > 10) {
                listEpisode = new ArrayList<>(Arrays.asList(strEpisode.split(",")));
                totalEpisode = listEpisode.size();
            }
        }

        product = CommonProvider.getInstance().getProductPlayer(sku);
        // Throws if the product map has no "name" entry, and that exception is not caught. A "{}"
        // placeholder is then stripped, so "Show {}" becomes the title "Show ".
        String title = Objects.requireNonNull(product.get("name"));
        nameEpisode = title.replace("{}", "");
        setTitle(nameEpisode);

        // Keeps the action bar, which holds the close item, in step with the playback controls: it
        // shows and hides together with them.
        mediaController = new MediaController(this) {
            @Override
            public void show() {
                super.show();
                getSupportActionBar().show();
                Log.v("mediaController", "show");
            }

            @Override
            public void hide() {
                super.hide();
                getSupportActionBar().hide();
                Log.v("mediaController", "hide");
            }
        };
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        videoPlayer = (VideoView)findViewById(R.id.videoView);
        mediaController.setAnchorView(videoPlayer);
        videoPlayer.setMediaController(mediaController);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The adapter lets the IMA SDK drive the same VideoView for ad playback. It must exist
        // before startVideoPlayer, because adsInit passes it to the ad display container.
        videoAdPlayerAdapter = new VideoAdPlayerAdapter(videoPlayer, audioManager);
        startVideoPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mediaplayer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Stops playback before finish so the stream is not left playing while the activity
        // closes.
        if (id == R.id.action_media_close) {
            videoPlayer.stopPlayback();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs once in onCreate and again for each following episode; every call builds a new ads
     * loader and a new fetch thread.
     */
    private void startVideoPlayer() {
        adsInit();
        progressBar.setVisibility(View.VISIBLE);
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        videoURL = "";
        vastURL = "";
        thread = new Thread() {
            public void run() {
                try {
                    // The fetch has top priority, because nothing plays until the URLs arrive.
                    setPriority(Thread.MAX_PRIORITY);
                    if (QuarivexAPI.isNetworkAvailable(VideoAdsPlayerPhoneActivity.this)) {
                        // Anything thrown here, including trim() on a missing language, lands in
                        // the catch below. In that case the UI step is skipped, and the player
                        // closes.
                        String url = "index.php/api/androidproduct/watchURL/tmptype/phone/sku/"+sku+"/language/"+language.trim();
                        // The customer id falls back to "0" when it is not stored; the result is
                        // expected to be a JSON array whose first object holds both URLs.
                        String mResult = HttpClientFactory.getStringJsonAPI(url +"/cid/"+accountPref.getOneKeyValue("customer_id", "0"), null);
                        Log.v(LOGTAG, mResult);

                        JSONArray mArray = new JSONArray(mResult);
                        // On an empty array the URLs stay "", as they are with no network, so
                        // the previous episode is not played again.
                        if (mArray.length() > 0) {
                            JSONObject mObject = mArray.getJSONObject(0);
                            videoURL = mObject.getString("download_url");
                            vastURL = mObject.getString("vast_url");
                        }
                    }
                    // Views and the ads loader may only be used on the UI thread. This runs even
                    // without a network, so an empty path and ad tag are then passed on.
                    VideoAdsPlayerPhoneActivity.this.runOnUiThread(() -> {
                        videoPlayer.setVideoPath(videoURL);
                        requestAds(vastURL);
                    });
                } catch (Exception e) {
                    Log.v("Error", String.valueOf(e.getMessage()));
                    // Any parse, network or lookup failure closes the player rather than leaving
                    // an empty screen.
                    finish();
                }
            }
        };
        thread.start();
    }

    /**
     * Replaces adsLoader and sdkFactory on each call; listeners are attached to the new loader, so
     * events from a previous episode's loader no longer drive this one.
     */
    private void adsInit() {
        ViewGroup adUiContainer = (ViewGroup) findViewById(R.id.videoPlayerContainer);
        sdkFactory = ImaSdkFactory.getInstance();
        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer, videoAdPlayerAdapter);

        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        adsLoader = sdkFactory.createAdsLoader(this, settings, adDisplayContainer);

        // A loader-level error, such as a bad or empty ad tag, skips all ads and starts the
        // content straight away through resumeContent.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                Log.i(LOGTAG, "Ad Error: " + adErrorEvent.getError().getMessage());
                resumeContent();
            }
        });

        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
                // events for ad playback and errors.
                adsManager = adsManagerLoadedEvent.getAdsManager();

                // Attach event and error event listeners.
                adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    // An error in a loaded manager drops only the current ad break and leaves the
                    // manager active for later breaks.
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        Log.e(LOGTAG, "Ad Error: " + adErrorEvent.getError().getMessage());
                        Log.i(LOGTAG, "Discarding the current ad break with universal ad Ids: "
                                + Arrays.toString(adsManager.getCurrentAd().getUniversalAdIds()));
                        adsManager.discardAdBreak();
                    }
                });
                adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        // AD_PROGRESS fires continuously during an ad, so it is left out of the
                        // log.
                        if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS) Log.i(LOGTAG, "Event: " +
                                adEvent.getType());

                        // Pause the content during ad playback and resume it afterwards.
                        switch (adEvent.getType()) {
                            case LOADED:
                                // AdEventType.LOADED will be fired when ads are ready to be played.
                                // AdsManager.start() begins ad playback.
                                adsManager.start();
                                break;
                            case CONTENT_PAUSE_REQUESTED:
                                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                                // ad is played.
                                pauseContentForAds();
                                break;
                            case CONTENT_RESUME_REQUESTED:
                                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                                // and you should start playing your content.
                                resumeContent();
                                break;
                            case ALL_ADS_COMPLETED:
                                // Nulling the field after destroy marks that no manager is active
                                // until the next ads request loads one.
                                adsManager.destroy();
                                adsManager = null;
                                break;
                            default:
                                break;
                        }
                    }
                });

                // Get ads rendering settings
                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance()
                        .createAdsRenderingSettings();

                // Initialize the ads manager.
                adsManager.init(adsRenderingSettings);
            }

        });
    }

    /**
     * The position must be read before stopPlayback, since stopping releases the player and its
     * position. The controller is detached so its controls do not overlay the ad.
     */
    private void pauseContentForAds() {
        // 1. Save video state
        savedPosition = videoPlayer.getCurrentPosition();
        // 2. Stop the original video
        videoPlayer.stopPlayback();
        // 3. Clear the original video's media controller
        videoPlayer.setMediaController(null);

        // The spinner is hidden because the ad is now drawn in the player area.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The video path has to be set again because pauseContentForAds released the player, and
     * playback begins only in the prepared listener registered here.
     */
    private void resumeContent() {
        // 1. Reload the original video
        videoPlayer.setVideoPath(videoURL);

        // 2. Install the original video's media controller
        videoPlayer.setMediaController(mediaController);

        // 3. Register an event listener for when the original video is prepared
        videoPlayer.setOnPreparedListener((MediaPlayer mp) -> {
            // 4. When the video is prepared, seek to where it was saved
            if (savedPosition > 0) mp.seekTo(savedPosition);
            // 5. And resume regular playback
            mp.start();

            // Hides the spinner that was shown while the URLs were fetched or the episode was
            // switched.
            progressBar.setVisibility(View.GONE);
        });

        // 6. When the original video is done playing, notify the ads SDK and move on to the
        // next episode, or close the player if there is none
        videoPlayer.setOnCompletionListener((MediaPlayer mp) -> {
            // Tells the SDK that content is done, so that it can play any ads scheduled after the
            // content.
            videoAdPlayerAdapter.notifyImaOnContentCompleted();
            if (listEpisode == null) finish();
            else {
                // Trace: with list [A,B,C] and sku B, index 1 becomes 2, which is not totalEpisode
                // 3, so C plays next. With sku C, 3 equals 3 and the player closes.
                int nextEp = listEpisode.indexOf(sku);
                if (nextEp >= 0) {
                    ++nextEp;
                    if (nextEp != totalEpisode) {
                        sku = listEpisode.get(nextEp);
                        product = CommonProvider.getInstance().getProductPlayer(sku);
                        // A next episode with no product entry or no name ends playback instead of
                        // throwing at the title lookup below.
                        if (product == null || !product.containsKey("name")) finish();
                        else {
                            strFile = CommonProvider.getInstance().getFileDownloaded(sku, language);
                            // A downloaded file ending in "quarivex" marks a local copy, so it is
                            // mapped to "localhost". Anything else maps to "watchurlandroid".
                            if (strFile.endsWith("quarivex")) action = "localhost";
                            else action = "watchurlandroid";
                            String title = Objects.requireNonNull(product.get("name"));
                            nameEpisode = title.replace("{}", "");
                            setTitle(nameEpisode);
                            // The spinner covers the gap while the next episode's URLs are
                            // fetched.
                            progressBar.setVisibility(View.VISIBLE);
                            startVideoPlayer();
                        }
                    }
                    else finish();
                } else finish();
            }
        });
    }

    /**
     * The content progress provider lets the SDK see where the content is, so it can time the ad
     * breaks.
     */
    private void requestAds(String adTagUrl) {
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setContentProgressProvider(() -> {
            // Before the video is prepared the duration is not positive, so the SDK is told the
            // time is not ready yet.
            if (videoPlayer.getDuration() <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
        });
        adsLoader.requestAds(request);
    }
}
