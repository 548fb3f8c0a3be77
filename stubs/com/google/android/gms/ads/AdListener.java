/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here. Only the members the app
 * calls; ads never load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
