/*
 * Draws a horizontal dashed line, one stroke tall and as wide as the parent allows, by alternating
 * coloured and transparent segments of equal length.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashLineView extends View {
    private Paint paint;
    private int lineColor = 0x45979797;
    private int strokeWidth;
    private int dashLength;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Lengths scale with screen density and are cut to whole pixels; at density 1.5 a dash is
        // 6 pixels and the stroke 1.
        final float scale = getResources().getDisplayMetrics().density;
        dashLength = (int)(4 * scale);
        strokeWidth = (int)(1 * scale);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        // Only whole segments are drawn: width 100 with dash 6 gives 16 segments and leaves the
        // last 4 pixels blank.
        int n = width / dashLength;

        int startX = 0;
        for (int i = 0; i < n; i++) {
            int endX = startX + dashLength;
            if (i % 2 == 0) {
                paint.setColor(lineColor);
                // The stroke is centred at half its width so it fills the view's height from the
                // top.
                canvas.drawLine(startX, strokeWidth / 2f, endX, strokeWidth / 2f, paint);
            } else {
                paint.setColor(0x00000000);
                canvas.drawLine(startX, 0, endX, 0, paint);
            }

            startX = endX;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height always equals the stroke width, whatever the spec asks.
        setMeasuredDimension(width, strokeWidth);
    }
}
