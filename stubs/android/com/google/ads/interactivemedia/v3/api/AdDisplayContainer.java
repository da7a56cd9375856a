// Stand-in for com.google.ads.interactivemedia.v3.api.AdDisplayContainer (IMA, an ad service):
// where ads would show; no ad shows here.
package com.google.ads.interactivemedia.v3.api;

public class AdDisplayContainer {
    AdDisplayContainer() {
    }
}
