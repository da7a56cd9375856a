// Stand-in for com.google.ads.interactivemedia.v3.api.AdsRenderingSettings (IMA, an ad service):
// how ads would render; no ad renders here.
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {
    AdsRenderingSettings() {
    }
}
