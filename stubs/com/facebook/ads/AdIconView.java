/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry and not
 * rebuilt here): no ad ever loads, so the app goes on without ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where an ad's icon would show: a plain view. */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
