/*
 * Measures and draws a centred row of dots whose count and highlighted index are set by the
 * caller. Sizes are density-scaled, giving each dot a 3dp radius with 8dp gaps between dots.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of small dots under a banner pager, one per page; the dot of the selected page is filled
 * white, the others are translucent.
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCount(int count) {
        this.count = count;
        // An out-of-range selection is reset so the highlight stays on an existing dot when pages
        // are removed. requestLayout is needed because the measured width depends on count.
        if (selection >= count) {
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setSeletion(int position) {
        // There is no range check here, so a position outside 0..count-1 leaves every dot
        // translucent.
        this.selection = position;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots at density 2 give 4*12 + 3*16 = 96px plus padding. Math.max keeps a zero
        // count from subtracting a gap.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        // This is the centre of the first dot: the row of width total is centred in the view, then
        // shifted right by one radius.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
