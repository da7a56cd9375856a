package com.quarivex.android.castcompanionlibrary.cast.callbacks;

import com.google.android.gms.common.ConnectionResult;
import com.quarivex.android.castcompanionlibrary.cast.DeviceSelectionListener;

/**
 * Callbacks of the cast manager about devices and the connection to them. The device selection
 * callbacks come from DeviceSelectionListener.
 */
public interface IBaseCastConsumer extends DeviceSelectionListener {

    void onConnected();

    void onDisconnected();

    void onConnectionSuspended(int cause);

    boolean onConnectionFailed(ConnectionResult result);

    void onConnectivityRecovered();

    void onCastAvailabilityChanged(boolean castPresent);

    void onFailed(int resourceId, int statusCode);

    void onReconnectionStatusChanged(int status);

    void onUiVisibilityChanged(boolean visible);
}
