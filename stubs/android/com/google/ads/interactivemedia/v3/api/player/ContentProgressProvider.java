// Stand-in for com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider (IMA, an ad
// service): the content's progress, which ad breaks are timed against.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
