// Stand-in for com.google.ads.interactivemedia.v3.api.Ad (IMA, an ad service): an ad; the stand-in
// loads none.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    Object[] getUniversalAdIds();
}
