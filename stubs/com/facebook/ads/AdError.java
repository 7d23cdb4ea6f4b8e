/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry and not
 * rebuilt here): no ad ever loads, so the app goes on without ads.
 */
package com.facebook.ads;

/** Why an ad did not load. The stand-in only ever reports {@link #NO_FILL}. */
public class AdError {

    public static final AdError NO_FILL = new AdError();
}
