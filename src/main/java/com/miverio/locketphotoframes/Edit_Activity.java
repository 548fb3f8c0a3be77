/*
 * Runs the locket editor, where two photos are set into a chosen decorative frame, text stickers
 * can be added, and the composed view is saved as a JPEG. Photos come from camera or gallery
 * activities started from a dialog. onActivityResult stores each one in the static AppData slot
 * picked by selectedPerson, then redraws both image views. Frame list taps set selectedFrame,
 * reweight the frame rows through framechange and swap the container background. The save branch
 * snapshots saveLayout into appDirectory, may show an interstitial, and ends in startIntent, which
 * needs savedFile already set.
 */
package com.miverio.locketphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Also serves as the click listener for the five bottom tabs, so every tab tap arrives in onClick
 * and is told apart by view id.
 */
public class Edit_Activity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Screen size in pixels, written in onCreate and read by the dialogs and list adapters for
     * sizing. emptyPhotoSlot records which AppData slot was empty at start, and 2 wins when both
     * are.
     */
    static int screenWidth, screenHeight, emptyPhotoSlot;
    /**
     * Set to the running editor in onCreate. onDestroy clears it only if it still points at this
     * object, so a newer editor's reference survives an older one being destroyed.
     */
    public static Edit_Activity instance;
    LinearLayout frameRow1, frameRow2, frameRow3;
    RelativeLayout frameImage1, frameImage2;
    /**
     * selectedPerson picks which AppData slot the next camera or gallery result fills: 1 or 2,
     * while the initial 0 fills neither. selectedFrame indexes frameDrawables and the cases of
     * framechange.
     */
    int selectedPerson, selectedFrame;
    ImageView photoView1, photoView2, photoOverlay1, photoOverlay2;
    Toolbar topToolbar;
    /**
     * Holds the last picked photo. During saving it holds the drawing-cache bitmap owned by
     * saveLayout.
     */
    Bitmap currentBitmap;
    RecyclerView framesList, textColorList, regularColorList;
    FrameLayout frameContainer;
    Spinner fontSpinner, styleSpinner;
    RelativeLayout bottomLayout, framesPanel, textPanel, saveLayout;
    File savedFile;
    EditText textInput;
    ImageView okTextButton, cancelTextButton;
    ImageView framesIcon, cameraIcon, galleryIcon, textIcon, saveIcon;
    Bitmap textBitmap;
    ClipArt1 clipArt;
    /**
     * Entry 0 is never parsed as a color: TextColorAdapter draws the picker icon at that position
     * and opens the color picker instead.
     */
    public static String[] textColors = {
            "",
            "#5d84c2",
            "#e74c5f",
            "#e72638",
            "#800080",
            "#FF00FF",
            "#2b9bff",
            "#00aff0",
            "#8b0000",
            "#81d8d0",
            "#ffff66",
            "#20abff",
            "#6fa1f2",
            "#a9a8a8"
    };
    /**
     * Every entry is parsed with Color.parseColor by ColorAdapter, so each must stay a valid hex
     * color.
     */
    public static String[] paletteColors = {
            "#fada5e",
            "#590059",
            "#ff0000",
            "#4e5368",
            "#f6546a",
            "#2ccbdc",
            "#9fedd7",
            "#fce181",
            "#ffc3a0",
            "#915c4c",
            "#be00ff",
            "#d04251",
            "#8b7d6b",
            "#034e94",
            "#fd9898",
            "#66a6ff",
            "#b78338"
    };
    /**
     * Output folder on external storage, named after the app name string and created in onCreate
     * if missing.
     */
    public File appDirectory;
    FrameAdapter frameAdapter;
    InterstitialAd interstitialAd;
    NetworkChecker connectionDetector;
    /**
     * Shared LayoutParams objects: framechange mutates their weights and then reapplies them to
     * the three rows and the two photo boxes.
     */
    LinearLayout.LayoutParams row1Params, row3Params, row2Params,
            image1Params, image2Params;
    LinearLayout textFontLayout, textRegularLayout, fontLayout,
            fontLayoutBelow, regularLayout, regularLayoutBelow, photoLayout, overlayLayout;
    /**
     * Order matches tabLayouts. Each id is bound to this activity as click listener in onCreate.
     */
    int[] tabIds = {R.id.camera_lay,
            R.id.gallery_lay, R.id.frames_lay,
            R.id.text_lay, R.id.save_lay};
    LinearLayout[] tabLayouts = new LinearLayout[5];
    /**
     * Filled in onCreate with one Typeface per fontPaths entry at the same index, so spinner
     * position i selects fonts[i].
     */
    Typeface[] fonts = new Typeface[23];
    String[] styleNames = {"Normal", "Italic", "Bold", "Bold Italic"};
    /**
     * Twenty frame backgrounds. The index is the frame number used by framechange cases 0 through
     * 19 and by FrameAdapter's count and binding.
     */
    int[] frameDrawables = {R.drawable.locketframe_1,
            R.drawable.locketframe_2,
            R.drawable.locketframe_3,
            R.drawable.locketframe_4,
            R.drawable.locketframe_5,
            R.drawable.locketframe_6,
            R.drawable.locketframe_7,
            R.drawable.locketframe_8,
            R.drawable.locketframe_9,
            R.drawable.locketframe_10,
            R.drawable.locketframe_11,
            R.drawable.locketframe_12,
            R.drawable.locketframe_13,
            R.drawable.locketframe_14,
            R.drawable.locketframe_15,
            R.drawable.locketframe_16,
            R.drawable.locketframe_17,
            R.drawable.locketframe_18,
            R.drawable.locketframe_19,
            R.drawable.locketframe_20,

    };

    /**
     * Each path is loaded from the app's assets in onCreate, and its position is the font spinner
     * position.
     */
    String[] fontPaths = {"fonts/f14.ttf", "fonts/f15.ttf",
            "fonts/f17.ttf", "fonts/f18.otf", "fonts/f19.ttf", "fonts/f20.otf", "fonts/Filxgirl.TTF",
            "fonts/AvenirLTStdRoman.otf",
            "fonts/Breakable.otf",
            "fonts/f1.otf",
            "fonts/f2.otf",
            "fonts/f3.ttf",
            "fonts/f4.ttf",
            "fonts/f5.ttf",
            "fonts/f6.ttf",
            "fonts/f7.ttf",
            "fonts/f8.ttf",
            "fonts/f9.ttf",
            "fonts/f10.ttf",
            "fonts/f11.ttf",
            "fonts/f12.ttf",
            "fonts/f13.ttf"};
    /**
     * True until the first tap on frameContainer reveals the toolbars. onResume reads it to decide
     * whether the bars stay hidden.
     */
    boolean firstTap = true;

    /**
     * Renders the text at 40 px onto a bitmap sized to its bounds. Width is measureText plus 1,
     * truncated. Height runs from ascent to descent plus 1. With an ascent of -37.2 and a descent
     * of 9.6, baseline is 37.2 and height is (int)(37.2 + 9.6 + 1) = 47. The +1 keeps the width at
     * least 1, and createBitmap rejects a zero width.
     */
    private Bitmap createTextBitmap(String text, int color, Typeface fs) {

        int TEXT_SIZE = 40;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(color);
        textPaint.setDither(true);

        //custom fonts
        textPaint.setTypeface(fs);

        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 1.0f); // round
        int height = (int) (baseline + textPaint.descent() + 1.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // Drawing at y = baseline puts the top of the tallest glyph at row 0 and the descenders at
        // the bottom edge.
        canvas.drawText(text, 0, baseline, textPaint); //the X and the baseline of the text you draw on the bitmap

        return image;
    }

    /**
     * Asks the media scanner to index the new file so gallery apps can list it. It is sent only
     * after the JPEG has been written and closed.
     */
    private void scanMediaFile(File file) {

        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaIntent);
    }

    /**
     * Loads the typeface from assets on every call and applies it to the given view.
     */
    public static void applyFont(TextView textView, Activity activity) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Filxgirl.TTF");
        textView.setTypeface(font);
    }

    /**
     * Any exception from building or loading the request is printed and ignored. If the ad is not
     * loaded by save time, the save branch goes straight to startIntent.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ColorPickerDialog at the given color. Both callback forms only recolor the EditText,
     * so the color reaches a sticker only when the OK text button renders it.
     */
    private void showColorPicker(int color) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, color, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                textInput.setTextColor(color);
            }

            @Override
            public void onColorSelected(int color, Boolean isOk) {
                textInput.setTextColor(color);
            }
        });

        colorPickerDialog.show();
    }

    /**
     * Every TextView child up to and including the title one gets size 24 and white. The title
     * view also gets the asset font, and the loop stops there, so TextViews after it are left as
     * they were.
     */
    public static void changeToolbarFont(Toolbar toolbar, Activity activity) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(24);
                tv.setTextColor(Color.WHITE);
                if (tv.getText().equals(toolbar.getTitle())) {
                    applyFont(tv, activity);
                    break;
                }
            }
        }
    }

    /**
     * Shows the person dialog for one source: type 1 launches the camera with request code 1, type
     * 2 the gallery with code 2. Each person button first sets selectedPerson, which
     * onActivityResult reads to pick the AppData slot. With any other type the title stays unset
     * and the buttons only close the dialog.
     */
    public void choosePerson(final int type) {
        final Dialog dialog = new Dialog(Edit_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagelay);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_text_title);
        RelativeLayout linear_title = (RelativeLayout) dialog.findViewById(R.id.linearlaytitle);
        Button person1button = (Button) dialog.findViewById(R.id.person1);

        Button person2button = (Button) dialog.findViewById(R.id.person2);

        Button closebutton = (Button) dialog.findViewById(R.id.close);
        // The title strip is a tenth of the screen height, e.g. 192 px on a 1920 px tall screen.
        linear_title.getLayoutParams().height = screenHeight / 10;
        Display display = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The dialog is about 71% of the display width and a third of its height: a 1080 x 1920
        // display gives (int)771.4 = 771 by 640 px.
        double dialogWidth = outMetrics.widthPixels / 1.4;
        double dialogHeight = outMetrics.heightPixels / 3.0;
        dialog.getWindow().setLayout((int) dialogWidth, (int) dialogHeight);
        // Square buttons a tenth of the screen width, 108 px on a 1080 px wide screen.
        person1button.getLayoutParams().width = screenWidth / 10;
        person1button.getLayoutParams().height = screenWidth / 10;
        person2button.getLayoutParams().width = screenWidth / 10;
        person2button.getLayoutParams().height = screenWidth / 10;

        if (type == 1) {
            title.setText("Camera");
        } else if (type == 2) {
            title.setText("Gallery");
        }

        // The slot choice is stored before the activity starts, because the result arrives later
        // in onActivityResult.
        person1button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPerson = 1;
                if (type == 1) {
                    Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam, 1);
                    dialog.cancel();
                } else if (type == 2) {
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, 2);
                }
                dialog.cancel();
            }
        });
        person2button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPerson = 2;
                if (type == 1) {
                    Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam, 1);
                    dialog.cancel();
                } else if (type == 2) {
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, 2);
                }
                dialog.cancel();
            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows a similar dialog where the two buttons choose the source: the first opens the camera
     * (code 1), the second the gallery (code 2). selectedPerson is not changed here, so the result
     * lands in whichever slot was chosen last. The person argument only sets the title.
     */
    public void chooseSource(final int person) {
        final Dialog dialog = new Dialog(Edit_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagelaydummy);
        TextView title = (TextView) dialog.findViewById(R.id.texttitle);
        RelativeLayout linear_title = (RelativeLayout) dialog.findViewById(R.id.linearlaytitle);
        Button person1button = (Button) dialog.findViewById(R.id.person1);
        Button person2button = (Button) dialog.findViewById(R.id.person2);
        Button closebutton = (Button) dialog.findViewById(R.id.close);
        linear_title.getLayoutParams().height = screenHeight / 10;
        Display display = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        double dialogWidth = outMetrics.widthPixels / 1.4;
        double dialogHeight = outMetrics.heightPixels / 3.0;
        dialog.getWindow().setLayout((int) dialogWidth, (int) dialogHeight);
        person1button.getLayoutParams().width = screenWidth / 10;
        person1button.getLayoutParams().height = screenWidth / 10;
        person2button.getLayoutParams().width = screenWidth / 10;
        person2button.getLayoutParams().height = screenWidth / 10;

        if (person == 1) {
            title.setText("Select person One");
        } else if (person == 2) {
            title.setText("Select person Two");
        }

        // Camera, using the same request code 1 that onActivityResult treats as a camera result.
        person1button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cam, 1);
                dialog.cancel();
            }
        });
        // Gallery, using request code 2, which onActivityResult reads through the returned URI.
        person2button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, 2);
                dialog.cancel();
            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation dialog at 1/1.2 of the screen width, e.g. 900 px on a 1080 px screen. It is
     * made non-cancelable, so back presses and outside touches don't close it and only its two
     * buttons act.
     */
    public void exit() {

        final Dialog dialog = new Dialog(Edit_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        int width = (int) (screenWidth / 1.2);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        dialog.setCancelable(false);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Do you want to exit?");
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText("Cancel");


        Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("Exit");
        // finish ends the editor, and onDestroy then clears the shared photos and sticker state.
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Sets the three row weights, and for frames 10 and 17 the two photo box weights, to fit the
     * chosen frame art. In every case the row weights sum to 3.0 and the photo weights to 2.0, so
     * only the split changes. Frame 3 uses the overlay views and returns before touching any
     * weight, so the previous weights stay. Values outside 0 to 19 change nothing.
     */
    public void framechange(int value) {

        switch (value) {
            case 0:
                row1Params.weight = 0.95f;
                row2Params.weight = 1f;
                row3Params.weight = 1.05f;
                break;
            case 1:
                row1Params.weight = 0.75f;
                row2Params.weight = 1.05f;
                row3Params.weight = 1.2f;
                break;
            case 2:
                row1Params.weight = 0.9f;
                row2Params.weight = 1.05f;
                row3Params.weight = 1.05f;
                break;
            case 3:
                // Copies the current photos into the overlay pair and gives them the same touch
                // handlers as the main pair. The frames list click has already made the overlay
                // layout visible before this runs.
                photoOverlay1.setImageBitmap(AppData.firstPhoto);
                photoOverlay2.setImageBitmap(AppData.secondPhoto);
                photoOverlay1.setOnTouchListener(new MatrixTouchListener());
                photoOverlay2.setOnTouchListener(new SecondPhotoTouchListener());
                return;
            case 4:
                row1Params.weight = 0.9f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.2f;
                break;
            case 5:
                row1Params.weight = 0.82f;
                row2Params.weight = 0.95f;
                row3Params.weight = 1.23f;
                break;
            case 6:
                row1Params.weight = 0.7f;
                row2Params.weight = 1f;
                row3Params.weight = 1.3f;
                break;
            case 7:
                row1Params.weight = 0.82f;
                row2Params.weight = 1.05f;
                row3Params.weight = 1.13f;
                break;
            case 8:
                row1Params.weight = 0.84f;
                row2Params.weight = 0.92f;
                row3Params.weight = 1.24f;
                break;
            case 9:
                row1Params.weight = 0.75f;
                row2Params.weight = 1f;
                row3Params.weight = 1.25f;
                break;
            case 10:
                row1Params.weight = 0.9f;
                row2Params.weight = 0.72f;
                row3Params.weight = 1.38f;
                // Photo box weights 1.04 and 0.96 still total 2.0. The reset below skips this
                // frame and frame 17, so these values are kept.
                image1Params.weight = 1.04f;
                image2Params.weight = 0.96f;
                break;
            case 11:
                row1Params.weight = 0.8f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.3f;
                break;
            case 12:
                row1Params.weight = 0.9f;
                row2Params.weight = 0.8f;
                row3Params.weight = 1.3f;
                break;
            case 13:
                row1Params.weight = 0.8f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.3f;
                break;
            case 14:
                row1Params.weight = 0.8f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.3f;
                break;
            case 15:
                row1Params.weight = 0.9f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.2f;
                break;
            case 16:
                row1Params.weight = 0.9f;
                row2Params.weight = 0.9f;
                row3Params.weight = 1.2f;
                break;
            case 17:
                row1Params.weight = 0.7f;
                row2Params.weight = 1.0f;
                row3Params.weight = 1.3f;
                image1Params.weight = 1.1f;
                image2Params.weight = 0.9f;
                break;
            case 18:
                row1Params.weight = 0.95f;
                row2Params.weight = 0.95f;
                row3Params.weight = 1.1f;
                break;
            case 19:
                row1Params.weight = 0.95f;
                row2Params.weight = 0.95f;
                row3Params.weight = 1.1f;
                break;
            default:
                return;
        }

        // frames 10 and 17 keep their own image weights
        if (value != 10 && value != 17) {
            // Every other frame returns the photo boxes to an even split, undoing frame 10 or 17
            // if one was picked before.
            image1Params.weight = 1.0f;
            image2Params.weight = 1.0f;
        }
        // Reapplying the mutated params makes each view request a new layout. Changing the weight
        // field alone would not re-measure the views.
        frameRow1.setLayoutParams(row1Params);
        frameRow2.setLayoutParams(row2Params);
        frameRow3.setLayoutParams(row3Params);
        frameImage1.setLayoutParams(image1Params);
        frameImage2.setLayoutParams(image2Params);


    }

    /**
     * Request code 1 is a camera result and code 2 a gallery result, matching the intents started
     * by choosePerson and chooseSource. A cancelled result or a null intent changes no slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Bundle extras = data.getExtras();
            // Without an output URI the camera returns only a small preview bitmap in the "data"
            // extra, and that bitmap is what goes into the slot.
            currentBitmap = (Bitmap) extras.get("data");
            Log.e("bitmap", currentBitmap + "");
            // When selectedPerson is 0 nothing is stored, though the bitmap stays in
            // currentBitmap.
            if (this.selectedPerson == 1) {
                AppData.firstPhoto = currentBitmap;
            } else if (this.selectedPerson == 2) {
                AppData.secondPhoto = currentBitmap;
            }
        }
        // Request code 2 comes from the gallery picker. If reading the URI throws, both slots keep
        // the photos they had.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();
            try {
                // Loads the full-size picked image into memory through the content resolver.
                currentBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e) {
                return;
            }
            if (this.selectedPerson == 1) {
                AppData.firstPhoto = currentBitmap;
            } else if (this.selectedPerson == 2) {
                AppData.secondPhoto = currentBitmap;
            }
        }

        // Both views are refreshed after every result, including cancelled ones, so they always
        // mirror AppData. A gallery read that failed changed nothing and returned above.
        this.photoView1.setImageBitmap(AppData.firstPhoto);
        this.photoView2.setImageBitmap(AppData.secondPhoto);


    }

    /**
     * Back opens the exit confirmation instead of closing the editor directly.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Camera and gallery fall through to the tail, which resets the frames, text and save icons.
     * The other tabs set all five icons themselves and return early. galleryIconId starts as the
     * plain gallery icon and is switched to the pressed one only for the gallery tab.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int galleryIconId = R.mipmap.galleryedit;
        switch (id) {
            case R.id.camera_lay:
                choosePerson(1);
                // The camera tab is the only branch that sets campress. Every other branch sets
                // camepress.
                cameraIcon.setImageResource(R.mipmap.campress);
                break;
            case R.id.frames_lay:
                cameraIcon.setImageResource(R.mipmap.camepress);
                galleryIcon.setImageResource(R.mipmap.galleryedit);
                framesIcon.setImageResource(R.drawable.ic_filter_frames_white_48dp);
                textIcon.setImageResource(R.drawable.ic_title_pink_100_48dp);
                saveIcon.setImageResource(R.mipmap.save);
                // A new adapter is made on each tap. The frames list click handler calls
                // notifyDataSetChanged on this field, so it must already be assigned when a frame
                // item is tapped, and the list only gets items from this line on.
                frameAdapter = new FrameAdapter();
                // Tapping the tab toggles the panel. The cancel button sets it INVISIBLE, which
                // also fails this check, so the next tap shows it again.
                if (framesPanel.getVisibility() == View.VISIBLE) {
                    framesPanel.setVisibility(View.GONE);
                } else {
                    framesPanel.setVisibility(View.VISIBLE);
                }
                textPanel.setVisibility(View.GONE);
                // One row that scrolls horizontally.
                StaggeredGridLayoutManager framesLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                framesList.setLayoutManager(framesLayoutManager);
                framesList.setAdapter(frameAdapter);
                return;
            case R.id.gallery_lay:
                choosePerson(2);
                cameraIcon.setImageResource(R.mipmap.camepress);
                // Only this branch swaps in the pressed gallery icon before the shared tail
                // applies galleryIconId.
                galleryIconId = R.mipmap.gallpress;
                break;
            case R.id.save_lay:
                cameraIcon.setImageResource(R.mipmap.camepress);
                galleryIcon.setImageResource(R.mipmap.galleryedit);
                framesIcon.setImageResource(R.drawable.ic_filter_frames_pink_100_48dp);
                textIcon.setImageResource(R.drawable.ic_title_pink_100_48dp);
                saveIcon.setImageResource(R.mipmap.savepress);
                // Both panels are hidden so they don't cover the area being captured.
                framesPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                try {
                    // This runs before the capture, so whatever it changes on the stickers is what
                    // the snapshot shows. Any exception is swallowed so saving goes on.
                    if (ClipArt1.current != null) {
                        ClipArt1.disableAll();
                    }
                } catch (Exception e) {

                }
                // The drawing cache is a bitmap of saveLayout as currently drawn. That bitmap
                // belongs to the view and is invalid after destroyDrawingCache, so both paths
                // below compress it before destroying the cache.
                this.saveLayout.setDrawingCacheEnabled(true);
                currentBitmap = this.saveLayout.getDrawingCache();
                // The name is the current time in milliseconds followed by lockets.jpg, e.g.
                // 12345lockets.jpg, so saves made in different milliseconds get different files.
                savedFile = new File(appDirectory.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + "lockets.jpg");
                // A failure here is only logged. FileOutputStream below creates the file itself
                // when needed, so the write alone decides whether saving worked.
                if (!savedFile.exists()) {
                    try {
                        savedFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // If the file can't be opened or closed, it is deleted and the editor stays open and
                // says so, instead of showing a picture that isn't there.
                try {
                    FileOutputStream out = new FileOutputStream(this.savedFile);
                    // 100 is the highest JPEG quality setting.
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    savedFile.delete();
                    saveLayout.destroyDrawingCache();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after the write and close succeeded, so the scanner sees a complete
                // file.
                scanMediaFile(savedFile);
                saveLayout.destroyDrawingCache();
                // When offline, or with no interstitial loaded, the final screen opens at once.
                // Otherwise a loaded ad is shown and its close handler opens the final screen.
                if (connectionDetector.isConnectingToInternet()) {
                    // The ad loaded by SplashScreen takes priority. When it closes, the shared
                    // reference is cleared so it is not shown again, and startIntent runs.
                    if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                        SplashScreen.interstitialAd.show();
                        SplashScreen.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                                SplashScreen.interstitialAd = null;
                                startIntent();

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                            }
                        });
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // This ad exists only when onCreate found no splash ad. Its listener, set
                        // in onCreate, calls startIntent when the ad closes.
                        interstitialAd.show();
                    } else {
                        startIntent();
                    }
                } else {
                    startIntent();
                }
                return;
            case R.id.text_lay:
                cameraIcon.setImageResource(R.mipmap.camepress);
                galleryIcon.setImageResource(R.mipmap.galleryedit);
                framesIcon.setImageResource(R.drawable.ic_filter_frames_pink_100_48dp);
                textIcon.setImageResource(R.drawable.ic_title_white_48dp);
                saveIcon.setImageResource(R.mipmap.save);
                framesPanel.setVisibility(View.GONE);
                // Opening the text tab always hides the frames panel, so only one panel is on
                // screen.
                textPanel.setVisibility(View.VISIBLE);
                // Each opening resets the input to a fixed sample text in white and discards
                // earlier edits. The typeface chosen in the spinners is not reset.
                textInput.setText("Nova Labs");
                textInput.setTextColor(Color.WHITE);
                // Both color lists get new adapters each time the tab opens.
                TextColorAdapter textColorAdapter = new TextColorAdapter(textColors);
                StaggeredGridLayoutManager textColorLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                textColorList.setLayoutManager(textColorLayoutManager);
                textColorList.setAdapter(textColorAdapter);
                Log.e("recycle", textColorAdapter.getItemCount() + "");
                Log.e("recycle", textColorList.getChildCount() + "");
                ColorAdapter paletteAdapter = new ColorAdapter(paletteColors);
                StaggeredGridLayoutManager paletteLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                regularColorList.setLayoutManager(paletteLayoutManager);
                regularColorList.setAdapter(paletteAdapter);
                return;
            default:
                return;
        }
        galleryIcon.setImageResource(galleryIconId);
        framesIcon.setImageResource(R.drawable.ic_filter_frames_pink_100_48dp);
        textIcon.setImageResource(R.drawable.ic_title_pink_100_48dp);
        saveIcon.setImageResource(R.mipmap.save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Raw pixel size of the display area. Most sizes set below are fractions of these two
        // values.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        topToolbar = (Toolbar) findViewById(R.id.toolbar12);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottm_lay);
        // Both bars start hidden and appear on the first tap on frameContainer.
        topToolbar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        instance = this;

        // The hidden toolbar still becomes the action bar, so the title and up button are in place
        // once it is shown.
        setSupportActionBar(topToolbar);

        getSupportActionBar().setTitle("Edit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Runs after the title is set, so a child TextView holding that text exists to be matched.
        changeToolbarFont(topToolbar, this);


        connectionDetector = new NetworkChecker(getApplicationContext());


        // When online and SplashScreen left no ad, the editor loads its own save-time
        // interstitial. If a splash ad exists, the save branch reuses it instead.
        if (connectionDetector.isConnectingToInternet()) {
            if (SplashScreen.interstitialAd == null) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
                loadInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                        // Clearing the field stops the save branch from showing this ad again,
                        // then the final screen opens.
                        interstitialAd = null;
                        startIntent();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });
            }
        }
        // The up arrow asks for confirmation the same way the back key does.
        topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exit();
            }
        });

        // If both slots are empty the second check wins and emptyPhotoSlot ends as 2. With both
        // filled it keeps whatever value it already had.
        if (AppData.firstPhoto == null) {
            emptyPhotoSlot = 1;
        }
        if (AppData.secondPhoto == null) {
            emptyPhotoSlot = 2;

        }
        // Panels are sized as screen fractions: the frames panel is full width and a third of the
        // height, e.g. 1080 x 640 on a 1080 x 1920 screen.
        framesPanel = (RelativeLayout) findViewById(R.id.frames_lay_above);
        framesPanel.getLayoutParams().width = screenWidth;
        framesPanel.getLayoutParams().height = screenHeight / 3;

        fontLayoutBelow = (LinearLayout) findViewById(R.id.font_laybellow);
        fontLayoutBelow.getLayoutParams().width = screenWidth / 2;
        fontLayoutBelow.getLayoutParams().height = screenHeight / 10;

        fontLayout = (LinearLayout) findViewById(R.id.font_lay);
        fontLayout.getLayoutParams().width = screenWidth / 3;
        fontLayout.getLayoutParams().height = screenHeight / 10;

        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);

        regularLayout = (LinearLayout) findViewById(R.id.regular_lay);
        regularLayout.getLayoutParams().width = screenWidth / 3;
        regularLayout.getLayoutParams().height = screenHeight / 12;

        regularLayoutBelow = (LinearLayout) findViewById(R.id.regular_bellow);
        regularLayoutBelow.getLayoutParams().width = screenWidth / 2;
        regularLayoutBelow.getLayoutParams().height = screenHeight / 12;

        textPanel = (RelativeLayout) findViewById(R.id.text_lay_above);
        textPanel.getLayoutParams().width = screenWidth;
        textPanel.getLayoutParams().height = screenHeight / 4;

        textFontLayout = (LinearLayout) findViewById(R.id.text_font_lay);
        textFontLayout.getLayoutParams().width = screenWidth;
        textFontLayout.getLayoutParams().height = screenHeight / 4;

        // Returning true consumes every touch on the text panel, so touches there don't reach the
        // frame and photos beneath it.
        textPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // Only one of these two layouts is visible at a time. Frame 3 shows the overlay layout and
        // every other frame shows the photo layout.
        photoLayout = (LinearLayout) findViewById(R.id.linear_lay);
        overlayLayout = (LinearLayout) findViewById(R.id.linear_laydummy);

        cameraIcon = (ImageView) findViewById(R.id.cam);
        galleryIcon = (ImageView) findViewById(R.id.gallery);
        textIcon = (ImageView) findViewById(R.id.text);
        saveIcon = (ImageView) findViewById(R.id.save);
        framesIcon = (ImageView) findViewById(R.id.Frames);
        frameRow1 = (LinearLayout) findViewById(R.id.lin_fmrh1);
        frameRow2 = (LinearLayout) findViewById(R.id.lin_fmrh2);
        frameRow3 = (LinearLayout) findViewById(R.id.lin_fmrh3);
        frameImage1 = (RelativeLayout) findViewById(R.id.rel_image1);
        frameImage2 = (RelativeLayout) findViewById(R.id.rel_image2);
        // All five params start at weight 1.0. That keeps the rows at a 3.0 total and the photo
        // boxes at 2.0, as every frame in framechange does.
        row1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        row1Params.weight = 1.0f;
        image1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image1Params.weight = 1.0f;
        image2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image2Params.weight = 1.0f;

        row3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        row3Params.weight = 1.0f;
        row2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        row2Params.weight = 1.0f;

        frameRow1.setLayoutParams(row1Params);
        frameRow2.setLayoutParams(row2Params);
        frameRow3.setLayoutParams(row3Params);
        frameImage1.setLayoutParams(image1Params);
        frameImage2.setLayoutParams(image2Params);
        frameContainer = (FrameLayout) findViewById(R.id.framlay);


        // The first tap reveals both bars with slide animations. Later taps just show them. The
        // listener then removes itself, so from then on taps on the container run only the touch
        // listener set below, which drops the sticker's selection.
        frameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first reveal plays the slide animations.
                if (firstTap) {
                    topToolbar.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_down);
                    topToolbar.setAnimation(animation);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_up);
                    bottomLayout.setAnimation(animation1);
                    firstTap = false;
                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                    topToolbar.setVisibility(View.VISIBLE);
                }
                frameContainer.setOnClickListener(null);
                frameContainer.setClickable(false);
            }
        });
        textRegularLayout = (LinearLayout) findViewById(R.id.text_regular_lay);
        textRegularLayout.getLayoutParams().width = screenWidth;
        textRegularLayout.getLayoutParams().height = screenHeight / 4;

        okTextButton = (ImageView) findViewById(R.id.oktext);
        cancelTextButton = (ImageView) findViewById(R.id.canceltext);

        // App folder under the external storage root. mkdirs runs only when the folder is missing.
        appDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        // Empty input only shows a toast. Otherwise the text is rendered in the EditText's current
        // color and typeface. With no current sticker a new ClipArt1 wraps the bitmap; otherwise
        // the existing one gets it through ClipArt1.change. The panel closes either way.
        okTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!textInput.getText().toString().isEmpty()) {
                    textBitmap = createTextBitmap(textInput.getText().toString(), textInput.getCurrentTextColor(), textInput.getTypeface());
                    if (ClipArt1.current == null) {
                        clipArt = new ClipArt1(Edit_Activity.this, textBitmap);
                    } else {
                        // The view is removed before the addView below because a view that already
                        // has a parent can't be added again. This relies on clipArt still holding
                        // the sticker added earlier.
                        frameContainer.removeView(clipArt);
                        ClipArt1.change(textBitmap);
                    }
                    frameContainer.addView(clipArt);
                } else {
                    Toast.makeText(getApplicationContext(), "Please type text", Toast.LENGTH_SHORT).show();
                }
                textPanel.setVisibility(View.GONE);
            }
        });

        cancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
            }
        });
        // Returning false leaves the touch unconsumed, so the container's click listener also gets
        // the tap while it is still set.
        frameContainer.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (ClipArt1.current != null) {
                    ClipArt1.disableAll();
                }
                return false;
            }

        });
        fontSpinner = (Spinner) findViewById(R.id.fstfont_spiner);
        styleSpinner = (Spinner) findViewById(R.id.regular_sppinr);
        // Each path is loaded once here, so the spinner and the adapter read ready Typefaces by
        // index.
        for (int i = 0; i < fontPaths.length; i++)
            fonts[i] = Typeface.createFromAsset(getAssets(), fontPaths[i]);
        FontAdapter fontAdapter = new FontAdapter(this, R.layout.font_lay, fontPaths);
        fontSpinner.setAdapter(fontAdapter);

        ImageView cancelButton = (ImageView) findViewById(R.id.cancel);
        // INVISIBLE keeps the panel's space in the layout. The frames tab treats it as hidden and
        // shows it on the next tap.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framesPanel.setVisibility(View.INVISIBLE);
            }
        });
        // Positions 0 to 3 of these names match the four branches of the style listener below.
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(this,
                R.layout.regulerfont, styleNames);
        styleSpinner.setAdapter(styleAdapter);
        // The bottom bar is full width and an eighth of the screen height.
        bottomLayout.getLayoutParams().width = screenWidth;
        bottomLayout.getLayoutParams().height = screenHeight / 8;
        // All five tab layouts send their clicks to onClick above.
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i] = (LinearLayout) findViewById(tabIds[i]);
            tabLayouts[i].setOnClickListener(this);
        }
        textColorList = (RecyclerView) findViewById(R.id.recycle_font);
        regularColorList = (RecyclerView) findViewById(R.id.recycletext_regular);
        framesList = (RecyclerView) findViewById(R.id.recycle);
        textInput = (EditText) findViewById(R.id.editext);

        RelativeLayout templateLayout = (RelativeLayout) findViewById(R.id.first);


        templateLayout.setVisibility(View.VISIBLE);
        this.photoView1 = (ImageView) findViewById(R.id.img1);
        this.photoView2 = (ImageView) findViewById(R.id.img2);
        this.photoOverlay1 = (ImageView) findViewById(R.id.img14);
        this.photoOverlay2 = (ImageView) findViewById(R.id.img24);


        // Shows whatever the shared slots already hold. A null slot leaves its view empty.
        this.photoView1.setImageBitmap(AppData.firstPhoto);
        this.photoView2.setImageBitmap(AppData.secondPhoto);


        this.photoView1.setOnTouchListener(new MatrixTouchListener());
        this.photoView2.setOnTouchListener(new SecondPhotoTouchListener());

        this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Replaces the typeface with the base font for this position, so a style picked
                // earlier is not kept.
                textInput.setTypeface(Edit_Activity.this.fonts[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        this.styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each style is applied on top of the current typeface, so picking a font
                // afterwards drops it again.
                if (position == 0) {
                    textInput.setTypeface(
                            textInput.getTypeface(), Typeface.NORMAL);
                }
                if (position == 1) {
                    textInput.setTypeface(
                            textInput.getTypeface(), Typeface.ITALIC);
                }
                if (position == 2) {
                    textInput.setTypeface(
                            textInput.getTypeface(), Typeface.BOLD);
                }
                if (position == 3) {
                    textInput.setTypeface(
                            textInput.getTypeface(), Typeface.BOLD_ITALIC);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Frame list taps: frame 3 swaps the photo layout for the overlay layout and every other
        // frame swaps back. Then the weights change, the background changes, and the adapter
        // rebinds so the newly selected thumbnail is drawn taller.
        framesList.addOnItemTouchListener(new RecyclerItemClickListener(this, framesList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                selectedFrame = position;
                if (selectedFrame == 3) {
                    overlayLayout.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.GONE);

                } else {
                    overlayLayout.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.VISIBLE);
                }
                framechange(selectedFrame);
                // The position indexes frameDrawables directly. This stays in bounds because
                // FrameAdapter counts and binds from the same array.
                frameContainer.setBackgroundResource(frameDrawables[selectedFrame]);
                frameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Clears the shared photo and clip-art state so the next editor starts empty, and lets go of
     * instance so the closed editor isn't kept.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Clearing this makes the next editor's OK text button create a new sticker instead of
        // changing one from this activity.
        ClipArt1.current = null;
        AppData.secondPhoto = null;
        AppData.firstPhoto = null;


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bars stay hidden until the first tap. After that, every resume shows them again,
        // including the return from the camera, the gallery or the final screen.
        if (firstTap) {
            topToolbar.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);

        } else {
            topToolbar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * savedFile is assigned only by the save branch, and every call here comes from that branch or
     * from an ad closed after it.
     */
    public void startIntent() {
        Intent intent = new Intent(Edit_Activity.this, FinalScreenActivity.class);
        // The final screen reads the saved image path under the "savedfile" key.
        intent.putExtra("savedfile", savedFile.getAbsolutePath());
        startActivity(intent);

    }

    /**
     * Spinner adapter that shows the same sample text in each font. Rows take fonts[position],
     * which matches fontPaths by index.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        private Activity activity;
        private String[] items;
        LayoutInflater inflater;

        public FontAdapter(Edit_Activity edit_activity, int font_lay, String[] paths) {

            super(edit_activity, font_lay, paths);
            this.activity = edit_activity;
            this.items = paths;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * A fresh row is inflated for each call, so no recycled view brings back the font of
         * another position.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = inflater.inflate(R.layout.font_lay, null);
            TextView label = (TextView) row.findViewById(R.id.fonttext);
            label.setText("Nova Labs");
            label.setTypeface(fonts[position]);
            return row;
        }

        /**
         * The open dropdown and the closed spinner use the same row.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

    /**
     * One swatch per entry of the given array. With textColors, position 0 is the custom color
     * entry.
     */
    public class TextColorAdapter extends RecyclerView.Adapter<Edit_Activity.TextColorAdapter.TextColorViewHolder> {

        private String[] colors;

        public TextColorAdapter(String[] colorList) {
            this.colors = colorList;

        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public void onBindViewHolder(final TextColorViewHolder t, final int pos) {
            // The swatch is made visible on every bind, so a recycled row always shows it.
            if (t != null) {
                t.itemView.findViewById(R.id.imagegall).setVisibility(View.VISIBLE);

            }
            if (pos == 0) {
                // Position 0 gets the picker icon instead of a tint, so its string is never passed
                // to parseColor.
                t.colorView.setBackgroundResource(R.drawable.color_picker_icon);
            } else {
                // MULTIPLY tints the swatch's background drawable by the color, so a white
                // background shows the color itself.
                t.colorView.getBackground().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
            }


            t.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pos == 0) {
                        // Opens the picker seeded with blue. The chosen color goes straight to the
                        // EditText.
                        Edit_Activity.this.showColorPicker(Color.BLUE);
                    } else {
                        // Uses the holder's position at tap time rather than the pos captured at
                        // binding.
                        textInput.setTextColor(Color.parseColor(colors[t.getPosition()]));
                    }

                }
            });


        }

        @Override
        public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater inflater = (LayoutInflater) Edit_Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.filtergal_xml, parent, false);
            return new TextColorViewHolder(view);
        }

        public class TextColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;


            public TextColorViewHolder(View v) {
                super(v);

                colorView = (ImageView) v.findViewById(R.id.imagegall);


            }


        }

    }


    /**
     * Thumbnail list of frameDrawables in which the item equal to selectedFrame is drawn taller.
     */
    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        LayoutInflater inflater;
        int selectedPosition = -1;


        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            inflater = (LayoutInflater) Edit_Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.filtergal_xml, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder f, int pos) {
            // Sizes are set again on every bind because holders are recycled. A thumbnail is a
            // third of the screen wide and a quarter high, or a third high when selected: 360 x
            // 480 or 360 x 640 on a 1080 x 1920 screen.
            f.imageView.getLayoutParams().width = screenWidth / 3;
            f.imageView.getLayoutParams().height = screenHeight / 4;
            f.linearView.getLayoutParams().width = screenWidth / 3;
            f.linearView.getLayoutParams().height = screenHeight / 3;
            try {
                f.imageView.setImageResource(frameDrawables[pos]);

            } catch (Exception e) {
                f.imageView.setImageResource(frameDrawables[pos]);
            }
            f.imageView.setId(pos);
            f.imageView.setBackgroundResource(R.drawable.transparent);
            // selectedFrame starts at 0, so frame 0 is shown enlarged before any pick.
            if (selectedFrame == pos) {
                f.imageView.getLayoutParams().width = screenWidth / 3;
                f.imageView.getLayoutParams().height = screenHeight / 3;
                Log.e("iff", "");
            } else {
                Log.e("else", "");
                f.imageView.getLayoutParams().width = screenWidth / 3;
                f.imageView.getLayoutParams().height = screenHeight / 4;

            }
        }

        @Override
        public int getItemCount() {

            // The count comes from the same array the bind reads, so every position has a
            // drawable.
            return frameDrawables.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout linearView;

            public FrameViewHolder(View v) {
                super(v);

                imageView = (ImageView) v.findViewById(R.id.imagegall);
                linearView = (LinearLayout) v.findViewById(R.id.linearlay);


            }


        }
    }

    /**
     * Plain palette where each swatch is tinted with its hex color and, when tapped, sets the
     * EditText's text color. It has no picker entry, so every entry is parsed as a color.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        private String[] colors;

        public ColorAdapter(String[] colorList) {
            this.colors = colorList;

        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder t, final int pos) {
            if (t != null) {
                t.itemView.findViewById(R.id.imagegall).setVisibility(View.VISIBLE);

            }
            // The same MULTIPLY tint as the text color list, applied at every position.
            t.colorView.getBackground().setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY);
            t.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the holder's position at tap time rather than the pos captured at
                    // binding.
                    textInput.setTextColor(Color.parseColor(colors[t.getPosition()]));


                }
            });


        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtergal_xml, parent, false);
            return new ColorViewHolder(view);
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;

            public ColorViewHolder(View v) {
                super(v);
                colorView = (ImageView) v.findViewById(R.id.imagegall);
            }
        }
    }
}
