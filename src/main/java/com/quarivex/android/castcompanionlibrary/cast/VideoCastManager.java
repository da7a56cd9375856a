package com.quarivex.android.castcompanionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.quarivex.android.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.quarivex.android.castcompanionlibrary.cast.player.SessionMediaData;
import com.quarivex.android.castcompanionlibrary.widgets.MiniController;
import com.quarivex.android.castcompanionlibrary.widgets.QuarivexMediaRouteButton;
import com.quarivex.android.provider.CommonProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the connection to a cast device. MediaRouter lists the devices that match the selector
 * (the cast devices are published by CastDevice.Provider); selecting one connects it and tells
 * the consumers, and the media loaded there is followed through its position and duration.
 */
public class VideoCastManager {
    private static VideoCastManager sInstance;

    private final Context mContext;
    private final String mApplicationId;
    private final MediaRouter mMediaRouter;
    private final MediaRouteSelector mMediaRouteSelector;
    private final MediaRouterCallback mMediaRouterCallback;
    private final Set<IVideoCastConsumer> mVideoConsumers = new CopyOnWriteArraySet<>();
    private final Set<MiniController> mMiniControllers = new HashSet<>();
    private CastDevice mSelectedCastDevice;
    private boolean mStopOnDisconnect;
    private int mVisibilityCounter;
    // True while MediaRouter lists a cast device.
    public boolean hasDevice;

    private VideoCastManager(Context context, String applicationId) {
        mContext = context;
        mApplicationId = applicationId;
        mMediaRouter = MediaRouter.getInstance(context);
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        mMediaRouter.addProvider(new CastDevice.Provider(context));
        mMediaRouterCallback = new MediaRouterCallback();
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback);
        hasDevice = isDeviceAvailable();
    }

    /**
     * Creates the manager once; later calls return the same one. The target activity and the
     * data namespace are not used.
     */
    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context, applicationId);
        }
        return sInstance;
    }

    /**
     * The optional features (notifications, lock screen, ...) are not offered here, so the
     * capabilities are not kept.
     */
    public void enableFeatures(int capabilities) {
    }

    /**
     * With true, disconnecting also stops the media on the device.
     */
    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        mStopOnDisconnect = stopOnDisconnect;
    }

    public boolean isConnected() {
        return mSelectedCastDevice != null;
    }

    /**
     * Position in ms of the media on the connected device, 0 when not connected.
     */
    public long getCurrentPosition() {
        return isConnected() ? mSelectedCastDevice.getPosition() : 0;
    }

    /**
     * Duration in ms of the media on the connected device, 0 when not connected.
     */
    public long getMediaDuration() {
        return isConnected() ? mSelectedCastDevice.getDuration() : 0;
    }

    public void addVideoCastConsumer(IVideoCastConsumer listener) {
        mVideoConsumers.add(listener);
    }

    public void removeVideoCastConsumer(IVideoCastConsumer listener) {
        mVideoConsumers.remove(listener);
    }

    /**
     * Counts the screens that show cast controls; the first one makes MediaRouter scan actively
     * for devices.
     */
    public synchronized void incrementUiCounter() {
        if (mVisibilityCounter++ == 0) {
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                    MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
    }

    /**
     * When the last of those screens goes, MediaRouter goes back to passive discovery.
     */
    public synchronized void decrementUiCounter() {
        if (--mVisibilityCounter == 0) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback);
        }
    }

    /**
     * The controller shows the current progress at once; a disconnect resets it.
     */
    public void addMiniController(MiniController miniController) {
        mMiniControllers.add(miniController);
        miniController.updateSeekbar((int) getCurrentPosition(), getMediaDuration());
    }

    public void removeMiniController(MiniController miniController) {
        mMiniControllers.remove(miniController);
    }

    /**
     * The menu item's MediaRouteActionProvider lists the devices of this manager.
     */
    public void addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem mediaRouteMenuItem = menu.findItem(menuResourceId);
        MediaRouteActionProvider mediaRouteActionProvider =
                (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
    }

    public void addMediaRouterButton(QuarivexMediaRouteButton button) {
        button.setRouteSelector(mMediaRouteSelector);
    }

    /**
     * Loads the media on the connected device at position (ms) and, with autoPlay, plays it. The
     * title is not used. Does nothing without a device or media.
     */
    public void startCastControllerActivity(Context context, MediaInfo mediaInfo, int position,
            boolean autoPlay, String title) {
        if (mediaInfo == null || !isConnected()) {
            return;
        }
        mSelectedCastDevice.load(mediaInfo, position, autoPlay);
    }

    /**
     * Saves the cast watch log of the session's episode, as the phone player saves its own: the
     * session's fields, completed at the device's position.
     */
    public void saveVideoCastStats() {
        SessionMediaData session = new SessionMediaData(mContext);
        if (!isConnected() || session.getOneKeyValue("sku") == null) {
            return;
        }
        long position = getCurrentPosition();
        long duration = getMediaDuration();
        HashMap<String, String> stats = new HashMap<>();
        for (String key : new String[]{"sku", "brand_id", "email", "language", "command",
                "date_play", "device", "watch_type", "begin_play"}) {
            stats.put(key, session.getOneKeyValue(key));
        }
        float percent = duration > 0 ? position * 100f / duration : 0;
        stats.put("status", "complete");
        stats.put("end_play", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        stats.put("duration", stringForTime(duration));
        stats.put("time_play", stringForTime(position));
        stats.put("truetime_play", "" + (position / 1000));
        stats.put("percent_play", String.format(Locale.US, "%.2f", percent));
        CommonProvider.getInstance().saveWatchlogs(stats);
    }

    /**
     * Ends the connection, if any: the consumers are told and the phone becomes the selected
     * route again.
     */
    public void disconnect() {
        if (!isConnected()) {
            return;
        }
        if (mStopOnDisconnect) {
            mSelectedCastDevice.stop();
        }
        mSelectedCastDevice = null;
        for (MiniController miniController : mMiniControllers) {
            miniController.updateSeekbar(0, 0);
        }
        for (IVideoCastConsumer consumer : mVideoConsumers) {
            consumer.onDisconnected();
        }
        if (!mMediaRouter.getSelectedRoute().isDefault()) {
            mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
        }
    }

    private boolean isDeviceAvailable() {
        return mMediaRouter.isRouteAvailable(mMediaRouteSelector,
                MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
    }

    private static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60,
                totalSeconds % 60);
    }

    private class MediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            hasDevice = isDeviceAvailable();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            hasDevice = isDeviceAvailable();
        }

        /**
         * Selecting a cast device connects it, and the consumers learn that the receiver
         * application runs there.
         */
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            if (device == null || device == mSelectedCastDevice) {
                return;
            }
            mSelectedCastDevice = device;
            for (IVideoCastConsumer consumer : mVideoConsumers) {
                consumer.onApplicationConnected(new ApplicationMetadata(mApplicationId), null, true);
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (CastDevice.getFromBundle(route.getExtras()) == mSelectedCastDevice) {
                disconnect();
            }
        }
    }
}
