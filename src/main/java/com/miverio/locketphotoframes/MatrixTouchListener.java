/*
 * Keeps its own matrix and rebuilds it on each touch event from a baseline saved at the start of
 * the gesture plus the gesture so far, then sets it on the ImageView. One finger translates. A
 * second finger switches to scaling about the midpoint of the first two fingers. Lifting any
 * finger stops all changes until the next first-finger down.
 */
package com.miverio.locketphotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Moves a photo with one finger and zooms it with two, through its ImageView's image matrix. */
public class MatrixTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float startDistance;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from whatever matrix the image shows now, so a new gesture carries on
                // from the last one.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // A second finger closer than 10 px is ignored, since dividing by so small a start
                // distance would make the scale jump.
                if (startDistance > 10f) {
                    // The baseline now includes any drag made before the second finger landed.
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Set from the baseline each time instead of added to the last matrix, so
                    // steps don't pile up. Down at (10, 10), then moves to (25, 20) and (40, 30),
                    // leave a translation of (30, 20).
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Ratio of the finger spread now to the spread at the start: fingers 40 px
                    // apart moving to 80 px give scale 2.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
