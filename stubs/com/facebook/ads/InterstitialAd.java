/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry and not
 * rebuilt here): no ad ever loads, so the app goes on without ads.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** A full-screen ad that never fills: loadAd reports NO_FILL, so it is never loaded or shown. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
    }

    /** Shows nothing: there is never an ad to show. */
    public boolean show() {
        return false;
    }
}
