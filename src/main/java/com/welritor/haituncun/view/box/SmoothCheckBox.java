/*
 * Draws a 22dp round check box entirely in onDraw from a single checked flag, with grey tones when
 * disabled.
 */
package com.welritor.haituncun.view.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked.
 * A tap toggles it unless the caller sets its own click listener (then the caller decides).
 */
public class SmoothCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable is set explicitly, so taps reach the toggle listener whatever the layout
        // attributes say.
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The view redraws only on a real change. No listener is notified, so callers read
        // isChecked themselves.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state only changes colours, so a redraw is forced here.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The box prefers a 22dp square, but resolveSize lets an exact or smaller parent size win.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is a twelfth of the width, at least 2px. Example: a 66px view gives stroke
        // 5.5 and ring radius 33 - 5.5 = 27.5.
        float stroke = Math.max(2f, getWidth() / 12f);
        float r = Math.min(cx, cy) - stroke;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isEnabled() ? 0xFFE8383D : 0xFFBBBBBB);
            // The fill reaches r plus half a stroke, the same outer edge as the unchecked ring, so
            // the size does not jump on toggle.
            canvas.drawCircle(cx, cy, r + stroke / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFFFFFFF);
            tick.reset();
            // The tick points are fractions of r, so the mark scales with the view: (-0.5r, 0),
            // then (-0.1r, +0.4r), then (+0.5r, -0.35r), measured from the centre.
            tick.moveTo(cx - r * 0.5f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
            tick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(isEnabled() ? 0xFF999999 : 0xFFDDDDDD);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
