// Stand-in for com.google.ads.interactivemedia.v3.api.ImaSdkSettings (IMA, an ad service):
// the SDK's settings.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    ImaSdkSettings() {
    }
}
