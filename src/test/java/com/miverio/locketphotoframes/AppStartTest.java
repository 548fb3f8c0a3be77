/*
 * Launches the app with the launcher intent the package manager gives and checks that the splash
 * screen finishes and hands over to MainActivity. It then builds MainActivity from that very
 * intent and checks its four menu cards.
 */
package com.miverio.locketphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: `mvn test -Dtest=AppStartTest` is the README's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithFourCards() throws Exception {
        TestApp.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // setup runs onCreate, where the splash finishes itself, so it is already finishing here.
        // The intent it started is kept by its shadow instead of being run.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Each card id must resolve to a CardView; a missing id gives null, which fails
        // instanceof.
        for (int id : new int[]{R.id.card_camera, R.id.card_gallery, R.id.card_viewfiles, R.id.card_rateus}) {
            assertTrue(main.findViewById(id) instanceof CardView);
        }
        // Printed for the run's output only; nothing asserts the title or the promo count.
        System.out.println("Shown: " + main.getClass().getSimpleName() + " \"" + main.getSupportActionBar().getTitle()
                + "\", promo apps loaded: " + MainActivity.appList.size());
    }
}
