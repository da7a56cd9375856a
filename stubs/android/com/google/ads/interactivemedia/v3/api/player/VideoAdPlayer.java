// Stand-in for com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer (IMA, an ad service): the
// app's player that ads would play on; the stand-in plays no ads, so it calls none of its members.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
