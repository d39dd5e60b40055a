/*
 * Paints a coupon shape behind its children: a rounded rectangle over the whole view, a separately
 * coloured rounded stub across the left part, and a column of small circles centred on the stub's
 * right edge. Stub and background colours come from resources unless attributes override them,
 * while sizes and the circle colour are fixed.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;

public class CouponLayout extends RelativeLayout {
    private int stubWidth;
    private int stubColor;
    private int holeRadius;
    private int holeSpacing;
    private int holeColor;
    private int backgroundColor;
    private int cornerRadius;
    private Paint paint;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // A layout skips onDraw unless told otherwise; the coupon shape is drawn there.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        cornerRadius = DisplayUtils.dp2px(3.0F);
        stubWidth = DisplayUtils.dp2px(96.0F);
        stubColor = context.getResources().getColor(R.color.bg_red);
        backgroundColor = context.getResources().getColor(R.color.bg);

        holeRadius = DisplayUtils.dp2px(3.0F);
        holeSpacing = DisplayUtils.dp2px(12.0F);
        holeColor = context.getResources().getColor(R.color.bg_grey_light);

        // Index 0 of the styleable overrides the stub colour and index 1 the background colour; an
        // absent attribute keeps the resource colour.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CouponLayout);
        stubColor = array.getColor(0, stubColor);
        backgroundColor = array.getColor(1, backgroundColor);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup runs onDraw before drawing its children, so everything painted here lies
        // beneath them.
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        paint.setColor(backgroundColor);
        RectF backgroundRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        paint.setColor(stubColor);
        // Drawn after the background so the stub covers its left part.
        RectF stubRect = new RectF(0, 0, stubWidth, height);
        canvas.drawRoundRect(stubRect, cornerRadius, cornerRadius, paint);

        paint.setColor(holeColor);
        // Circle centres step down from the top edge. For example, height 100, spacing 24 and
        // radius 6 give centres 0, 24, 48, 72 and 96; 120 ends the loop since it is not below 106.
        // The first circle is cut in half by the top edge.
        for (int i = 0; i < height + holeRadius; i += holeSpacing) {
            canvas.drawCircle(stubWidth, i, holeRadius, paint);
        }
    }
}
