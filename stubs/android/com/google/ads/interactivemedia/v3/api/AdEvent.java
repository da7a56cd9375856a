// Stand-in for com.google.ads.interactivemedia.v3.api.AdEvent (IMA, an ad service): an ad playback
// event; the stand-in plays no ads, so none is ever sent.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        AD_PROGRESS
    }
}
