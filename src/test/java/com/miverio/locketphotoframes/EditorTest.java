/*
 * Drives Edit_Activity under Robolectric. Each test puts a 40 by 30 and a 30 by 40 bitmap in
 * AppData as the two photos before the editor is built. It then clicks tabs, list items and dialog
 * buttons, touches views, and checks what the screen, the static sticker and AppData hold
 * afterwards. The helpers find RecyclerView items by scrolling to them and letting the main looper
 * run, since a list creates an item's holder only once it is laid out.
 */
package com.miverio.locketphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Bitmap first, second;
    private Edit_Activity editor;

    @Before
    public void setUp() throws Exception {
        // Runs before the photos are set and the editor is built, the same first step AppStartTest
        // takes.
        TestApp.reset();
        first = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        AppData.firstPhoto = first;
        AppData.secondPhoto = second;
        // The photos go into AppData first because the editor shows them as soon as setup has run.
        editor = Robolectric.buildActivity(Edit_Activity.class).setup().get();
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private static Bitmap shown(View imageView) {
        // A drawable that isn't a BitmapDrawable throws ClassCastException here, which fails the
        // test.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static float weight(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }

    /** The item view at position in a RecyclerView, scrolled into sight and laid out. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestApp.idle();
        // findViewHolderForAdapterPosition gives null for a position not laid out, hence the
        // scroll and idle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapItem(RecyclerView list, int position) {
        View item = item(list, position);
        // The item's left and top are in the list's coordinates, so left + width / 2 and top +
        // height / 2 is its centre as the list sees the tap.
        TestApp.tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        // Lets any work posted by the tap run before the test checks the result.
        TestApp.idle();
    }

    private void typeAndConfirm(String text) {
        ((TextView) view(R.id.editext)).setText(text);
        view(R.id.oktext).performClick();
    }

    @Test
    public void opensWithBothPhotosAndShowsTheBarsOnTheFirstTap() {
        assertSame(first, shown(view(R.id.img1)));
        assertSame(second, shown(view(R.id.img2)));
        // Both bars start hidden, and the first tap on the frame shows them.
        assertEquals(View.INVISIBLE, view(R.id.toolbar12).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.bottm_lay).getVisibility());

        view(R.id.framlay).performClick();
        assertEquals(View.VISIBLE, view(R.id.toolbar12).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottm_lay).getVisibility());
        assertEquals("Edit", editor.getSupportActionBar().getTitle());
        // The up arrow is on when DISPLAY_HOME_AS_UP is among the action bar's display flags.
        assertTrue((editor.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void cameraAndGalleryTabsReplaceTheChosenPhoto() {
        // Choosing person2 under the camera tab targets the second photo. A camera result comes
        // back as a bitmap in the data extra and replaces that photo in AppData and img2, leaving
        // img1 alone.
        ShadowActivity.IntentForResult capture = TestApp.pickPhoto(editor, R.id.camera_lay, "Camera", R.id.person2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, AppData.secondPhoto);
        assertSame(photo, shown(view(R.id.img2)));
        assertSame(first, shown(view(R.id.img1)));

        // The gallery pick for the first photo uses request code 2 and the media store's external
        // images URI.
        ShadowActivity.IntentForResult pick = TestApp.pickPhoto(editor, R.id.gallery_lay, "Gallery", R.id.person1);
        assertEquals(2, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri picked = Uri.parse("file:///sdcard/DCIM/picked.jpg");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Robolectric's shadow bitmap records what it was decoded from, which shows img1 now holds
        // the picked file.
        assertEquals("Bitmap for " + picked, shadowOf(shown(view(R.id.img1))).getDescription());
        assertSame(photo, shown(view(R.id.img2)));
    }

    @Test
    public void framesTabSetsTheTappedFrameAndItsLayout() {
        view(R.id.frames_lay).performClick();
        assertEquals(View.VISIBLE, view(R.id.frames_lay_above).getVisibility());
        RecyclerView frames = (RecyclerView) view(R.id.recycle);
        // Frame positions count from 0 and the drawables from 1, so position 3 is locketframe_4.
        assertEquals(20, frames.getAdapter().getItemCount());

        tapItem(frames, 3);
        assertEquals(R.drawable.locketframe_4, shadowOf(view(R.id.framlay).getBackground()).getCreatedFromResId());
        // This frame switches to the other layout, whose own image views, img14 and img24, show
        // the same two photos.
        assertEquals(View.VISIBLE, view(R.id.linear_laydummy).getVisibility());
        assertEquals(View.GONE, view(R.id.linear_lay).getVisibility());
        assertSame(first, shown(view(R.id.img14)));
        assertSame(second, shown(view(R.id.img24)));

        tapItem(frames, 5);
        assertEquals(R.drawable.locketframe_6, shadowOf(view(R.id.framlay).getBackground()).getCreatedFromResId());
        // Frame 5 sets its own row weights; floats are compared within 0.001.
        assertEquals(0.82f, weight(view(R.id.lin_fmrh1)), 0.001f);
        assertEquals(1.23f, weight(view(R.id.lin_fmrh3)), 0.001f);
        assertEquals(View.VISIBLE, view(R.id.linear_lay).getVisibility());

        tapItem(frames, 10);
        // Frame 10 gives the two image cells weights 1.04 and 0.96.
        assertEquals(1.04f, weight(view(R.id.rel_image1)), 0.001f);
        assertEquals(0.96f, weight(view(R.id.rel_image2)), 0.001f);

        // the tapped frame's thumbnail stays the tall one, also after the text tab's colours are bound
        view(R.id.text_lay).performClick();
        TestApp.idle();
        view(R.id.frames_lay).performClick();
        // Compares the first child of each item view, the thumbnail, by its layout height.
        int tall = ((ViewGroup) item(frames, 10)).getChildAt(0).getLayoutParams().height;
        assertTrue(tall > ((ViewGroup) item(frames, 9)).getChildAt(0).getLayoutParams().height);

        view(R.id.cancel).performClick();
        // isShown is false once the panel or any of its parents is not visible.
        assertFalse(view(R.id.frames_lay_above).isShown());
    }

    @Test
    public void textTabStylesTheTextAndPutsItOnTheFrame() {
        view(R.id.text_lay).performClick();
        TestApp.idle();
        TextView text = (TextView) view(R.id.editext);
        assertEquals(View.VISIBLE, view(R.id.text_lay_above).getVisibility());
        // The text tab opens with its default text in white.
        assertEquals("Nova Labs", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        Spinner fonts = (Spinner) view(R.id.fstfont_spiner);
        assertEquals(22, fonts.getAdapter().getCount());
        // Each entry of the font spinner draws its sample in the matching typeface from
        // editor.fonts.
        TextView preview = (TextView) fonts.getAdapter().getView(8, null, fonts).findViewById(R.id.fonttext);
        assertSame(editor.fonts[8], preview.getTypeface());
        fonts.setSelection(8);
        // Spinner selections reach their listener through a posted message, so the looper must run
        // before the check.
        TestApp.idle();
        assertSame(editor.fonts[8], text.getTypeface());
        ((Spinner) view(R.id.regular_sppinr)).setSelection(3);
        TestApp.idle();
        // Style entry 3, selected just above, is bold italic.
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());

        // Both colour lists are clicked through each item's imagegall child. Item 2 of the first
        // list sets textColors[2], and item 4 of the second sets paletteColors[4].
        item((RecyclerView) view(R.id.recycle_font), 2).findViewById(R.id.imagegall).performClick();
        assertEquals(Color.parseColor(Edit_Activity.textColors[2]), text.getCurrentTextColor());
        item((RecyclerView) view(R.id.recycletext_regular), 4).findViewById(R.id.imagegall).performClick();
        assertEquals(Color.parseColor(Edit_Activity.paletteColors[4]), text.getCurrentTextColor());

        FrameLayout frame = (FrameLayout) view(R.id.framlay);
        // Confirming puts the text on the frame as the ClipArt1.current sticker and closes the
        // panel.
        typeAndConfirm("Anna");
        ClipArt1 sticker = ClipArt1.current;
        assertSame(frame, sticker.getParent());
        assertEquals(View.GONE, view(R.id.text_lay_above).getVisibility());
        Bitmap firstText = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // A second confirm keeps the same sticker and swaps in a new bitmap, so the frame still
        // holds exactly one sticker.
        typeAndConfirm("Anna and Tom");
        assertSame(sticker, ClipArt1.current);
        assertSame(frame, sticker.getParent());
        assertFalse(firstText == ((BitmapDrawable) sticker.getDrawable()).getBitmap());
        int stickers = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            stickers += frame.getChildAt(i) instanceof ClipArt1 ? 1 : 0;
        }
        assertEquals(1, stickers);

        // Empty text adds nothing and shows a toast instead.
        typeAndConfirm("");
        assertEquals("Please type text", ShadowToast.getTextOfLatestToast());

        view(R.id.text_lay).performClick();
        view(R.id.canceltext).performClick();
        assertEquals(View.GONE, view(R.id.text_lay_above).getVisibility());
    }

    @Test
    public void colourPickerEntryColoursTheText() {
        view(R.id.text_lay).performClick();
        TestApp.idle();
        // Item 0 of the first colour list opens the colour picker instead of setting a colour.
        item((RecyclerView) view(R.id.recycle_font), 0).findViewById(R.id.imagegall).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog lay out, so the colour area has a width and height to touch.
        TestApp.idle();
        View area = picker.colorArea;
        // Just past a third of the width is column 12, hue 120, and a quarter of the way down is
        // row 5, saturation 0.55 at full value. That is about (115, 255, 115), so green is more
        // than twice red and twice blue.
        TestApp.touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 3f + 1, area.getHeight() / 4f);
        int picked = ((TextView) view(R.id.editext)).getCurrentTextColor();
        assertTrue("a green, left a third of the way along the hues", Color.green(picked) > 2 * Color.red(picked)
                && Color.green(picked) > 2 * Color.blue(picked));
        ((ViewGroup) picker.colorArea.getParent()).getChildAt(2).performClick();
        // Child 2 of the dialog's layout is the OK button, added after the area and the preview.
        // OK closes the dialog and keeps the touched colour.
        assertFalse(picker.isShowing());
        assertEquals(picked, ((TextView) view(R.id.editext)).getCurrentTextColor());
    }

    @Test
    public void stickerMovesByDragAndATapOnTheFrameDropsItsSelection() {
        View frame = view(R.id.framlay);
        frame.performClick();
        view(R.id.text_lay).performClick();
        typeAndConfirm("Anna");
        // Idles so the new sticker is laid out and has a position to compare against.
        TestApp.idle();
        ClipArt1 sticker = ClipArt1.current;
        float x = sticker.getX();
        float y = sticker.getY();
        // A down adds the border. A move 30 right and 20 down then shifts the sticker by the same
        // amount, since ClipArt1 adds the step between raw positions.
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        assertNotNull(sticker.getBackground());
        TestApp.touch(sticker, MotionEvent.ACTION_MOVE, 35, 25);
        TestApp.touch(sticker, MotionEvent.ACTION_UP, 35, 25);
        assertEquals(x + 30, sticker.getX(), 0.01f);
        assertEquals(y + 20, sticker.getY(), 0.01f);

        // A tap on the frame away from the centred sticker clears its border.
        TestApp.tap(frame, 2, 2);
        assertNull(sticker.getBackground());
    }

    @Test
    public void photosMoveAndZoomByTouch() {
        ImageView photo1 = (ImageView) view(R.id.img1);
        // One finger from (10, 10) to (40, 30) leaves a translation of (30, 20).
        TestApp.touch(photo1, MotionEvent.ACTION_DOWN, 10, 10);
        TestApp.touch(photo1, MotionEvent.ACTION_MOVE, 40, 30);
        TestApp.touch(photo1, MotionEvent.ACTION_UP, 40, 30);
        float[] values = new float[9];
        photo1.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        ImageView photo2 = (ImageView) view(R.id.img2);
        TestApp.touch(photo2, MotionEvent.ACTION_DOWN, 20, 20);
        // Pointer index 1 goes into the action's index bits, so getActionMasked reads
        // ACTION_POINTER_DOWN for the second finger.
        pinch(photo2, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        // Fingers 40 px apart at the second down and 80 px apart at the move give scale 2 about
        // their midpoint.
        pinch(photo2, MotionEvent.ACTION_MOVE, 80);
        photo2.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
    }

    /** A two-finger event: one finger at (20, 20), the other at (20 + dx, 20). */
    private static void pinch(View view, int action, float dx) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 20 + i * dx;
            coords[i].y = 20;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, a precision of 1 in x and y, and device, edge
        // flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void saveWritesTheFrameAsAJpegAndShowsIt() {
        // delete succeeds only on an existing, empty folder, so the save folder is there and empty
        // when this test starts.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Locket Photo Frames");
        view(R.id.framlay).performClick();
        // With its folder gone the image can't be written: the editor says so and opens no final screen.
        assertTrue(folder.delete());
        view(R.id.save_lay).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Once the folder is recreated, the same save writes exactly one non-empty file, named as
        // digits followed by lockets.jpg.
        assertTrue(folder.mkdirs());
        view(R.id.save_lay).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+lockets\\.jpg"));
        assertTrue(saved[0].length() > 0);

        // The latest broadcast asks the media scanner to index the new file.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // The final screen gets the file's absolute path in the savedfile extra and decodes it
        // into its image view.
        Intent finalScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), finalScreen.getStringExtra("savedfile"));
        Activity shown = Robolectric.buildActivity(FinalScreenActivity.class, finalScreen).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.saved_image)).getDrawable());
    }

    @Test
    public void backAndTheUpArrowAskBeforeExiting() {
        // Back opens the exit dialog instead of finishing, and cancel closes it with the editor
        // still open.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) view(R.id.toolbar12);
        // The up arrow is drawn as an ImageButton in the toolbar, so each ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Dialog again = ShadowDialog.getLatestDialog();
        // The up arrow opens a new dialog instead of reusing the first one, and that dialog's exit
        // button finishes the editor.
        assertFalse(again == dialog);
        again.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }
}
