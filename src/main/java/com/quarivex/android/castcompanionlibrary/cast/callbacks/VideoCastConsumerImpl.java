/*
 * Gives every video cast callback an empty body on top of BaseCastConsumerImpl, so a subclass
 * reacts only to the events it overrides. Nothing here keeps state, and
 * onApplicationConnectionFailed is the one callback in this class with a return value.
 */
package com.quarivex.android.castcompanionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.TextTrackStyle;

import java.util.Locale;

/**
 * An adapter class for the {@link IVideoCastConsumer} interface with empty implementations, so
 * consumers over-ride only the methods they need.
 */
public class VideoCastConsumerImpl extends BaseCastConsumerImpl implements IVideoCastConsumer {

    /**
     * VideoCastManager calls this on each consumer when a cast route is selected, passing null as
     * the status and true for wasLaunched.
     */
    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String applicationStatus,
            boolean wasLaunched) {
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
    }

    @Override
    public void onApplicationStopFailed(int errorCode) {
    }

    @Override
    public boolean onApplicationConnectionFailed(int errorCode) {
        // Like onConnectionFailed in the base adapter, every failure is reported as handled.
        return true;
    }

    /**
     * Subclasses that show remote playback state override these two, and left as they are, the
     * updates are dropped.
     */
    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
    }

    @Override
    public void onDataMessageReceived(String message) {
    }

    @Override
    public void onDataMessageSendFailed(int errorCode) {
    }

    @Override
    public void onVolumeChanged(double value, boolean isMute) {
    }

    @Override
    public void onApplicationStatusChanged(String appStatus) {
    }

    @Override
    public void onTextTrackStyleChanged(TextTrackStyle textTrackStyle) {
    }

    @Override
    public void onTextTrackLocaleChanged(Locale locale) {
    }

    @Override
    public void onTextTrackEnabledChanged(boolean isEnabled) {
    }

    @Override
    public void onRemovedNamespace() {
    }
}
