// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the ad service
// is not rebuilt, so no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view in the ad container: it loads nothing and takes no room. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
