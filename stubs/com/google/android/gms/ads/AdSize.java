/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here. Only the members the app
 * calls; ads never load.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
