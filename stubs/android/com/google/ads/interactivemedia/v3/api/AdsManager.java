// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManager (IMA, an ad service): plays loaded
// ads; the stand-in loads none.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void discardAdBreak();

    void destroy();

    Ad getCurrentAd();
}
