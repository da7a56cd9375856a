package com.quarivex.android.castcompanionlibrary.cast;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

/**
 * Interface to signal when a device has been selected or detected
 */
public interface DeviceSelectionListener {

    /**
     * Called when a cast device has been selected
     */
    void onDeviceSelected(CastDevice device);

    /**
     * Called when a cast device has been detected, but not necessarily selected
     */
    void onCastDeviceDetected(final MediaRouter.RouteInfo info);
}
