/*
 * Draws a 36 by 20 grid of colour cells in a dialog, with a strip below showing the current colour
 * and an OK button. The inner ColorArea writes the dialog's colour and preview fields directly.
 * Each touch event maps to a cell, updates the strip and calls the one-argument listener method.
 * OK calls the two-argument one with true and then dismisses. If OK comes before any touch, the
 * colour given to the constructor is the one reported.
 */
package com.miverio.locketphotoframes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Picks a colour from an area of hues (left to right) that run from white at the top to black at
 * the bottom. Each touch reports the colour; OK reports it as confirmed and closes.
 */
public class ColorPickerDialog extends Dialog {
    private static final int COLUMNS = 36;
    private static final int ROWS = 20;
    private OnColorSelectedListener listener;
    private int color;
    ColorArea colorArea;
    View preview;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.color = initialColor;
        this.listener = listener;
    }

    /** The colour of the cell in column i, row j. */
    static int colorAt(int i, int j) {
        // Row centre as a fraction of the height, between 0 and 1. Saturation climbs to full by
        // the middle and value falls after it: row 0 gives y = 0.025, s = 0.05, v = 1, near white,
        // and row 19 gives y = 0.975, s = 1, v = 0.05, near black. Column 12 has hue 360 * 12 / 36
        // = 120, a green.
        float y = (j + 0.5f) / ROWS;
        float[] hsv = {360f * i / COLUMNS, Math.min(1f, 2 * y), Math.min(1f, 2 - 2 * y)};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the platform needs window features set before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        colorArea = new ColorArea(getContext());
        layout.addView(colorArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SplashScreen.dpToPx(200)));
        preview = new View(getContext());
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SplashScreen.dpToPx(24)));
        Button ok = new Button(getContext());
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color, true);
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean isOk);
    }

    class ColorArea extends View {
        private Paint paint = new Paint();

        ColorArea(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Float cell sizes let the 36 columns and 20 rows fill the view exactly, whatever its
            // size.
            float cellWidth = (float) getWidth() / COLUMNS;
            float cellHeight = (float) getHeight() / ROWS;
            for (int i = 0; i < COLUMNS; i++) {
                for (int j = 0; j < ROWS; j++) {
                    paint.setColor(colorAt(i, j));
                    canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Maps the touch to a cell and clamps it, so a drag past an edge keeps the edge cell.
            // For x just past a third of the width, (w / 3 + 1) * 36 / w is a bit over 12, giving
            // column 12. A y at a quarter of the height gives row 5: s = 0.55, v = 1, a light
            // green.
            int i = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
            int j = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight())));
            // Runs on every action, down, move and up alike, so a drag reports a stream of
            // colours.
            color = colorAt(i, j);
            preview.setBackgroundColor(color);
            listener.onColorSelected(color);
            return true;
        }
    }
}
