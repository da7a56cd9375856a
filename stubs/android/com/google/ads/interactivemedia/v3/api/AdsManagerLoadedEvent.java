// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent (IMA, an ad service): ads
// loaded; the stand-in loads none, so none is ever sent.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
