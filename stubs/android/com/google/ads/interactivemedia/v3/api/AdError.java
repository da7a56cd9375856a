// Stand-in for com.google.ads.interactivemedia.v3.api.AdError (IMA, an ad service): why no ad plays.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
