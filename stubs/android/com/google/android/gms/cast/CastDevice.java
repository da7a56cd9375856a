package com.google.android.gms.cast;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the Cast SDK's CastDevice, a receiver (a TV) on the local network. No such device
 * can be had here, so this is a plain simulated one: {@link Provider} publishes it to MediaRouter
 * as the remote playback route "Living Room TV", and once media is loaded it plays the content
 * with the platform MediaPlayer, muted and without a screen, reporting its position (which
 * advances while it plays) and its duration.
 */
public class CastDevice {
    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_DEVICE_ID";
    private static final HashMap<String, CastDevice> sDevices = new HashMap<>();

    private final String mDeviceId;
    private final String mFriendlyName;
    private MediaPlayer mPlayer;
    private boolean mPrepared;

    private CastDevice(String deviceId, String friendlyName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
    }

    /**
     * The device behind a route, from the route's extras; null for a route that is no cast device.
     */
    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : sDevices.get(extras.getString(EXTRA_DEVICE_ID));
    }

    /**
     * Replaces what the device plays: the content plays from position (ms), or waits there paused
     * when autoplay is false. Content that can't be opened leaves the device idle.
     */
    public void load(MediaInfo media, final int position, final boolean autoplay) {
        stop();
        mPlayer = new MediaPlayer();
        // The sound belongs to the TV, not to the phone this runs on.
        mPlayer.setVolume(0f, 0f);
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mp.seekTo(position);
            if (autoplay) {
                mp.start();
            }
        });
        try {
            mPlayer.setDataSource(media.getContentId());
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    /** Position in ms of the loaded media, 0 while none is ready. */
    public long getPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /** Duration in ms of the loaded media, 0 while none is ready. */
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Publishes the one device of this stand-in as a route of MediaRouter.
     */
    public static class Provider extends MediaRouteProvider {
        public Provider(Context context) {
            super(context);
            CastDevice device = new CastDevice("living-room-tv", "Living Room TV");
            CastDevice previous = sDevices.put(device.mDeviceId, device);
            if (previous != null) {
                previous.stop();
            }
            IntentFilter filter = new IntentFilter();
            filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            Bundle extras = new Bundle();
            extras.putString(EXTRA_DEVICE_ID, device.mDeviceId);
            setDescriptor(new MediaRouteProviderDescriptor.Builder()
                    .addRoute(new MediaRouteDescriptor.Builder(device.mDeviceId, device.mFriendlyName)
                            .addControlFilter(filter)
                            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                            .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                            .setEnabled(true)
                            .setExtras(extras)
                            .build())
                    .build());
        }
    }
}
