// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the ad service
// is not rebuilt, so no ad is ever loaded or shown.
package com.facebook.ads;

public class AdSettings {
    /** No ad is served, so there is no test device to register. */
    public static void addTestDevice(String deviceHash) {
    }
}
