/*
 * Draws a countdown as three boxed two-digit fields for hours, minutes and seconds, with a colon
 * between each pair, at a fixed size worked out from the paint and padding. setTime splits a time
 * value into the three strings and asks for a redraw. onMeasure sets the view size and the bounds
 * of the three box backgrounds that onDraw later paints, so drawing relies on a measure pass
 * having run first.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.TimeUtils;

public class CountdownView extends TextView {
    private int digitWidth;
    private int colonWidth;
    /**
     * Converted from 11sp to pixels once; it sets the paint size and also serves as the text
     * height when measuring and placing the baseline.
     */
    private int textSize = DisplayUtils.sp2px(11.0F);
    private int digitPadding = DisplayUtils.dp2px(3.0F);
    private int colonPadding = DisplayUtils.dp2px(5.0F);
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";
    private Drawable hourBackground;
    private Drawable minuteBackground;
    private Drawable secondBackground;
    private Paint paint;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFF333333);
            paint.setTextSize(textSize);
        }

        // Each digit box is sized to the width of "00" in this paint, so the view keeps the same
        // size as the numbers change.
        this.digitWidth = (int)paint.measureText("00");
        this.colonWidth = (int)paint.measureText(":");

        // Each box gets its own Drawable because each one keeps the separate bounds set in
        // onMeasure.
        if (hourBackground == null) {
            hourBackground = context.getResources().getDrawable(R.drawable.bg_time);
        }
        if (minuteBackground == null) {
            minuteBackground = context.getResources().getDrawable(R.drawable.bg_time);
        }
        if (secondBackground == null) {
            secondBackground = context.getResources().getDrawable(R.drawable.bg_time);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int digitWholeWidth = digitWidth + digitPadding * 2;
        int colonWholeWidth = colonWidth + colonPadding * 2;

        int x = digitPadding;
        // The baseline sits one text size plus half a padding below the top, inside a box that is
        // textSize plus two paddings tall.
        int y = digitPadding / 2 + textSize;

        // Backgrounds are painted first so the digits and colons land on top of them.
        hourBackground.draw(canvas);
        minuteBackground.draw(canvas);
        secondBackground.draw(canvas);

        canvas.drawText(":", digitWholeWidth + colonPadding, y, paint);
        canvas.drawText(":", digitWholeWidth * 2 + colonWholeWidth + colonPadding, y, paint);
        canvas.drawText(hours, x, y, paint);
        canvas.drawText(minutes, digitWholeWidth + colonWholeWidth + x, y, paint);
        canvas.drawText(seconds, digitWholeWidth * 2 + colonWholeWidth * 2 + x, y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int digitWholeWidth = digitWidth + digitPadding * 2;
        int colonWholeWidth = colonWidth + colonPadding * 2;

        // Parent specs are ignored. For example, digit width 20, colon width 5, digit padding 6
        // and colon padding 10 give boxes of 32 and 25, so width 32*3+25*2=146.
        int measuredWidth = digitWholeWidth * 3 + colonWholeWidth * 2;
        int measuredHeight = textSize + digitPadding * 2;

        hourBackground.setBounds(0, 0, digitWholeWidth, measuredHeight);
        minuteBackground.setBounds(digitWholeWidth + colonWholeWidth, 0, digitWholeWidth * 2 + colonWholeWidth, measuredHeight);
        secondBackground.setBounds(digitWholeWidth * 2 + colonWholeWidth * 2, 0, measuredWidth, measuredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setTime(long time) {
        this.hours = TimeUtils.formatHours(time);
        this.minutes = TimeUtils.formatMinutes(time);
        this.seconds = TimeUtils.formatSeconds(time);

        LogUtils.log("time", hours + " " + minutes + " " + seconds + "  " + time);

        // A redraw is enough, since the size never depends on the digit values.
        invalidate();
    }
}
