/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here. Only the members the app
 * calls; ads never load.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so it is never shown and its listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
