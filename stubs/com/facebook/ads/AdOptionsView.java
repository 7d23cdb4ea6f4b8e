/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry and not
 * rebuilt here): no ad ever loads, so the app goes on without ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices button of an ad: a plain view. */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout adLayout) {
        super(context);
    }

    public void setIconColor(int color) {
    }
}
