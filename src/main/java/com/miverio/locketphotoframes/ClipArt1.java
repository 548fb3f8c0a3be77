/*
 * Builds a text sticker as a wrap-content ImageView centred in a FrameLayout with 4 dp padding,
 * and keeps the newest in a static field so change and disableAll reach it without a reference. A
 * touch down gives it a 2 dp white border, and each move shifts it by how far the finger moved on
 * screen.
 */
package com.miverio.locketphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The text sticker on the frame: it shows its bitmap, moves where it is dragged and is selected,
 * with a border, while it is touched.
 */
public class ClipArt1 extends ImageView {
    /** The sticker made last. */
    public static ClipArt1 current;
    /**
     * Screen position of the previous touch event, so each move adds only the step since then.
     */
    private float lastX, lastY;

    public ClipArt1(Context context, Bitmap bitmap) {
        super(context);
        current = this;
        setImageBitmap(bitmap);
        int padding = SplashScreen.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void change(Bitmap bitmap) {
        current.setImageBitmap(bitmap);
    }

    /** Drops the selection border. */
    public static void disableAll() {
        current.setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                GradientDrawable border = new GradientDrawable();
                border.setStroke(SplashScreen.dpToPx(2), Color.WHITE);
                setBackground(border);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves under the finger and its
                // local ones would shift with it; raw (100, 200) then (130, 220) moves the sticker
                // 30 right and 20 down.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        // Stored after every event, a down too, so the first move measures from where the finger
        // landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
