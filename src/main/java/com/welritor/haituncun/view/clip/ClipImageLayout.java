/*
 * Stacks a matrix-driven ImageView under a FrameView overlay and takes every touch itself, turning
 * pinch and one-finger drag into edits of one shared matrix. After each edit, keepFrameCovered
 * grows and shifts the picture so it still covers the centred square from frameRect. The overlay
 * and the final crop use that same square. onLayout sets the starting fit once per new picture or
 * size change.
 */
package com.welritor.haituncun.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Avatar cropper: shows a picture that can be moved and pinch-zoomed under a square frame, and
 * gives back the part inside the frame. The picture always covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    private final FrameView frameView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    private float lastX, lastY;
    /**
     * This flag is false after a new picture is set, telling the next layout to compute the
     * starting fit even if the size is unchanged.
     */
    private boolean matrixReady;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        frameView = new FrameView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is applied around the fingers' focus point, then coverage is
                // re-checked, so zooming out stops where the picture just fills the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** Loads the picture at the path, scaled down to at most about 1280px on its long side. */
    public void setImagePath(String path) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen before any pixels
        // are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the long side fits. Example: a 4000px side needs sample 4,
        // since 4000/2 = 2000 is still over 1280 and 4000/4 = 1000 is not.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        matrixReady = false;
        requestLayout();
    }

    /** The part of the picture inside the frame, as shown. Null when no picture is loaded. */
    public Bitmap getClippedBitmap() {
        if (imageView.getDrawable() == null || getWidth() == 0) {
            return null;
        }
        RectF frame = frameRect();
        // The image view is rendered at full layout size with its current matrix, so the crop
        // matches what the user sees rather than the source pixels.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        imageView.draw(canvas);
        // Coordinates are truncated to whole pixels. Example: a frame at left 20.5 and width 300.0
        // is cropped from x 20, 300 pixels wide.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    private RectF frameRect() {
        // The frame side is the smaller of the width minus 20dp on each side and the full height.
        // Example: 1080x1920 at density 3 gives 1080 - 120 = 960, placed at left 60 and top 480.
        float size = Math.min(getWidth() - 2 * horizontalPadding, getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Drawable drawable = imageView.getDrawable();
        // This runs only when a sized picture exists, and only after a size change or a new
        // picture. Ordinary relayouts therefore keep the user's zoom and pan.
        if ((changed || !matrixReady) && drawable != null && getWidth() > 0) {
            RectF frame = frameRect();
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // The larger ratio makes the picture cover the frame on both axes. Example: a
            // 2000x1000 picture and a 960 frame give max(0.48, 0.96) = 0.96, showing 1920x960.
            float scale = Math.max(frame.width() / dw, frame.height() / dh);
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
            imageView.setImageMatrix(matrix);
            matrixReady = true;
        }
    }

    /** Scales up and moves the picture so it never leaves part of the frame empty. */
    private void keepFrameCovered() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF frame = frameRect();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // A side shorter than the frame is grown around the frame's centre. The bounds are then
        // mapped again so the shift below uses the new size.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            float grow = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        float dx = 0, dy = 0;
        // Each test shifts the picture just far enough to close the gap at that frame edge.
        // Example: a picture's left edge at 80 with the frame's at 60 gives dx = -20.
        if (rect.left > frame.left) dx = frame.left - rect.left;
        if (rect.right < frame.right) dx = frame.right - rect.right;
        if (rect.top > frame.top) dy = frame.top - rect.top;
        if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the image view and overlay, so all
        // gestures reach onTouchEvent here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with several fingers down. The last point
                // is still updated, so the next pan starts from the current touch without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to one that stays: index 1 if the lifted
                // finger was index 0, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /** Dims everything outside the square frame and draws the frame's border. */
    private class FrameView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // frameRect is computed from the outer layout's size. The overlay fills that layout,
            // so the same coordinates apply here.
            RectF frame = frameRect();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xAA000000);
            // Four rectangles, above, below, left and right of the frame, dim the rest of the view
            // without covering the frame itself.
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(frame, paint);
        }
    }
}
