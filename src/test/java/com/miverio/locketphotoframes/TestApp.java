package com.miverio.locketphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Test helpers: the device's answers (permissions, network, touches) and the promo lists from stubs/. */
final class TestApp {

    /** Clears the state the screens share, grants storage and points the promo lists at stubs/. */
    static void reset() throws Exception {
        AppData.firstPhoto = null;
        AppData.secondPhoto = null;
        ClipArt1.current = null;
        SplashScreen.interstitialAd = null;
        MainActivity.appList = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity.backAppsUrl = new File("stubs/backpf.xml").toURI().toURL().toString();
        MainActivity.newAppsUrl = new File("stubs/newapps.xml").toURI().toURL().toString();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch to view; x and y are in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Opens the photo dialog by its card or tab, checks its title and presses a person button: the picker it starts. */
    static ShadowActivity.IntentForResult pickPhoto(Activity activity, int opener, String title, int person) {
        activity.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_text_title)).getText().toString());
        dialog.findViewById(person).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
