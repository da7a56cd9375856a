/*
 * Callback contract that extends IBaseCastConsumer with events about the receiver application, the
 * remote media player's metadata and status, custom data messages, volume, application status and
 * text tracks. Of the methods it declares itself, only onApplicationConnectionFailed returns a
 * value, a boolean.
 */
package com.quarivex.android.castcompanionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.TextTrackStyle;

import java.util.Locale;

public interface IVideoCastConsumer extends IBaseCastConsumer {

    void onApplicationDisconnected(int errorCode);

    void onApplicationStopFailed(int errorCode);

    void onRemoteMediaPlayerMetadataUpdated();

    void onRemoteMediaPlayerStatusUpdated();

    void onDataMessageReceived(String message);

    void onDataMessageSendFailed(int errorCode);

    void onVolumeChanged(double value, boolean isMute);

    void onApplicationStatusChanged(String appStatus);

    void onTextTrackStyleChanged(TextTrackStyle textTrackStyle);

    void onApplicationConnected(ApplicationMetadata appMetadata, String applicationStatus,
            boolean wasLaunched);

    boolean onApplicationConnectionFailed(int errorCode);

    void onTextTrackLocaleChanged(Locale locale);

    void onTextTrackEnabledChanged(boolean isEnabled);

    void onRemovedNamespace();
}
