/*
 * Starts loading an interstitial ad only if a network is connected, and otherwise leaves
 * interstitialAd null. It then opens MainActivity at once, without waiting for the load.
 */
package com.miverio.locketphotoframes;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The launcher: loads the interstitial ad when online, then opens the main screen. */
public class SplashScreen extends AppCompatActivity {
    public static InterstitialAd interstitialAd;

    /**
     * Uses the system display density: at 1.5, 4 dp becomes 6 px and 3 dp becomes 4.5, rounded to
     * 5.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new NetworkChecker(this).isConnectingToInternet()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_id_save));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so back from the main screen doesn't
        // return here.
        finish();
    }
}
