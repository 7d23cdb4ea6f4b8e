/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry and not
 * rebuilt here): no ad ever loads, so the app goes on without ads.
 */
package com.facebook.ads;

/** What an ad load may cache ahead; the stand-in caches nothing. */
public enum CacheFlag {
    VIDEO
}
