package com.quarivex.android.castcompanionlibrary.cast.callbacks;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;

/**
 * An adapter class for the {@link IBaseCastConsumer} interface that provides default implementation
 * methods for the interface. This is just for convenience and consumers should cherry-pick which method
 * to over-ride.
 */
public class BaseCastConsumerImpl implements IBaseCastConsumer {
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }


    @Override
    public boolean onConnectionFailed(ConnectionResult result) {
        // The default reports true for every failure result; a subclass overrides this to return a
        // different value.
        return true;
    }

    @Override
    public void onConnectivityRecovered() {
    }

    @Override
    public void onCastAvailabilityChanged(boolean castPresent) {
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
    }

    @Override
    public void onReconnectionStatusChanged(int status) {
    }

    @Override
    public void onDeviceSelected(CastDevice device) {
    }

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    /**
     * Left empty like the others, so visibility changes are ignored unless a subclass overrides
     * this.
     */
    @Override
    public void onUiVisibilityChanged(boolean visible) {
        
    }
}
