/*
 * Robolectric tests drive MainActivity through its storage-permission flow, its cards, the options
 * menu, the exit dialog and the banner, checking the intents it starts and the static fields it
 * fills, such as AppData's photos, MainActivity.appList and AppData.newApps. Before each test,
 * TestApp.reset clears that shared static state, grants storage, points the promo-list URLs at
 * local stub XML files and makes AsyncTasks run inline, so each test starts from known lists.
 * Offline cases call TestApp.goOffline and then build a new activity, whose connectivity check
 * then finds no active network.
 */
package com.miverio.locketphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters: assertArrayEquals compares this array with the permissions the activity
     * requests, in the order requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        // Static fields outlive each test in the same JVM, so without this reset one test's photos
        // or lists would leak into the next.
        TestApp.reset();
    }

    private MainActivity start() {
        // setup() drives the activity through create, start and resume, so views and the banner
        // exist once this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> names(ArrayList<AppItem> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (AppItem app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void storagePermissionIsAskedForThenTheScreenIsBuilt() {
        // Denying storage before the start makes the activity ask for it instead of building the
        // screen, which is why card_camera is still absent below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1111, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(main.findViewById(R.id.card_camera));

        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With no rationale to show, a refusal is taken as final and the user is sent to this
        // app's details page in Settings.
        main.onRequestPermissionsResult(1111, STORAGE, refused);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Once a rationale is due, the same refusal asks again, which yields a new request object,
        // so the check compares by reference.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // Drops the Settings intent queued by the first refusal.
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(1111, STORAGE, refused);
        assertFalse(request == shadowOf(main).getLastRequestedPermission());

        // Granting both permissions is what finally builds the screen and sets the action bar
        // title.
        main.onRequestPermissionsResult(1111, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(main.findViewById(R.id.card_camera));
        assertEquals("Locket Photo Frames", main.getSupportActionBar().getTitle());
    }

    @Test
    public void cameraCardPutsTheCapturedPhotoInTheChosenSlot() {
        MainActivity main = start();
        // pickPhoto opens the dialog titled "Camera" and presses person2, which targets the second
        // slot; request code 1 marks the camera and 2 the gallery.
        ShadowActivity.IntentForResult capture = TestApp.pickPhoto(main, R.id.card_camera, "Camera", R.id.person2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The captured photo arrives as the "data" extra; assertSame shows that very Bitmap is
        // stored in secondPhoto while firstPhoto stays empty.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, AppData.secondPhoto);
        assertNull(AppData.firstPhoto);
        assertEquals(Edit_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryCardReadsThePickedImage() {
        Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        MainActivity main = start();
        ShadowActivity.IntentForResult pick = TestApp.pickPhoto(main, R.id.card_gallery, "Gallery", R.id.person1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Robolectric's MediaStore stands in for the device's gallery: the bitmap names the uri it was read from.
        assertEquals("Bitmap for " + picked, shadowOf(AppData.firstPhoto).getDescription());
        assertNull(AppData.secondPhoto);
        assertEquals(Edit_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewFilesCardListsSavedImagesNewestFirst() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.card_viewfiles).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewFilesActivity.class.getName(), open.getComponent().getClassName());
        // This activity is built from the intent the card click started; with no saved images yet,
        // its grid adapter holds nothing.
        GridView empty = (GridView) Robolectric.buildActivity(ViewFilesActivity.class, open).setup().get().findViewById(R.id.files_grid);
        assertEquals(0, empty.getAdapter().getCount());

        File folder = new File(Environment.getExternalStorageDirectory(), "Locket Photo Frames");
        File older = new File(folder, "1000lockets.jpg");
        File newer = new File(folder, "2000lockets.jpg");
        for (File file : new File[]{older, newer}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Modification times of 1,000,000 and 2,000,000 ms make the second file the newer one.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // A new activity is built so the files written above are listed; the newer file must come
        // first.
        GridView grid = (GridView) Robolectric.buildActivity(ViewFilesActivity.class, open).setup().get().findViewById(R.id.files_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
    }

    @Test
    public void rateUsCardOpensThisAppsStorePage() {
        MainActivity main = start();
        main.findViewById(R.id.card_rateus).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by this app's own package name.
        assertEquals("market://details?id=com.miverio.locketphotoframes", store.getDataString());
    }

    @Test
    public void moreMenuSearchesTheStoreOnlineAndSaysSoOffline() {
        MainActivity main = start();
        // clickMenuItem returns true when the activity handles the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.more));
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(main).getNextStartedActivity().getDataString());

        TestApp.goOffline();
        MainActivity offline = start();
        shadowOf(offline).clickMenuItem(R.id.more);
        // Offline, no store intent starts; an alert with the no-connection message appears
        // instead.
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals("Sorry No Internet Connection please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void promoListsLeaveOutInstalledApps() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.love.frames";
        // Registering example.love.frames as installed must remove it from both promo lists read
        // from the stub XML files.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        start();
        // reset makes background work run inline; idling the main looper runs what it posted
        // there, after which both lists are filled.
        TestApp.idle();
        assertEquals(Arrays.asList("Photo Collage", "Face Stickers", "Frame Maker", "Text Art"), names(MainActivity.appList));
        assertEquals(Arrays.asList("Snow Frames", "Garden Frames"), names(AppData.newApps));
    }

    @Test
    public void backShowsThePromoExitDialogOnlineAndFinishesOffline() {
        MainActivity main = start();
        // Idles first so the promo lists are loaded before the exit dialog reads its names from
        // them.
        TestApp.idle();
        main.onBackPressed();
        Dialog exit = main.exitDialog;
        assertTrue(exit.isShowing());
        assertEquals("Photo Collage", text(exit, R.id.firstText));
        assertEquals("Text Art", text(exit, R.id.fourthText));
        // Tapping the first promo image opens that app's store page.
        exit.findViewById(R.id.firstImage).performClick();
        assertEquals("market://details?id=example.photo.collage", shadowOf(main).getNextStartedActivity().getDataString());
        // Cancel only dismisses the dialog; the activity keeps running until a second back press
        // and the exit button.
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());

        TestApp.goOffline();
        MainActivity offline = start();
        offline.onBackPressed();
        // Offline, back finishes at once with no promo dialog.
        assertTrue(offline.isFinishing());
    }

    @Test
    public void resumeShowsTheBanner() {
        MainActivity main = start();
        // The stub AdView never loads an ad, so only its placement as the banner frame's first
        // child, inside a visible banner_lay, is checked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_lay).getVisibility());
        FrameLayout banner = (FrameLayout) main.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
