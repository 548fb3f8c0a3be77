package com.miverio.locketphotoframes;

/** Moves and zooms the second photo, as MatrixTouchListener does the first. */
public class SecondPhotoTouchListener extends MatrixTouchListener {
}
