/*
 * Draws a confetti piece from a bitmap. The piece's size is the bitmap's size, and each frame it
 * is moved to (x, y) and turned about the bitmap's centre, which is worked out once in the
 * constructor.
 */
package com.welritor.haituncun.interation.luckypage.confetti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A piece drawn as a bitmap, turned about its centre.
 */
public class BitmapConfettiPiece extends ConfettiPiece {

    private final Bitmap bitmap;
    private final float centerX;
    private final float centerY;

    public BitmapConfettiPiece(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.centerX = bitmap.getWidth() / 2f;
        this.centerY = bitmap.getHeight() / 2f;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawInternal(Canvas canvas, Matrix matrix, Paint paint, float x, float y,
                                float rotation, float percentAnimated) {
        // The translate is pre-concatenated first and the rotate second, so each point is rotated
        // about (centerX, centerY) before it is moved to (x, y). A 40×20 bitmap turns about (20,
        // 10).
        matrix.preTranslate(x, y);
        matrix.preRotate(rotation, centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
