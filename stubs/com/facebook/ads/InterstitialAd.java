// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the ad service
// is not rebuilt, so no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad is served: the listener is told so at once. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill: the ad service is a stand-in"));
        }
    }

    /** The listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    /** There is never a loaded ad to show. */
    public boolean show() {
        return false;
    }
}
