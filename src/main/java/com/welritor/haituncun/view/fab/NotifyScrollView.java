/*
 * A ScrollView that turns each scroll change into a fraction of half the screen height. It passes
 * that fraction, with the offsets, to the one registered listener, for example a bar that fades in
 * as the page scrolls. Over-scroll is turned off, and below Honeycomb both fading edges are
 * zeroed.
 */
package com.welritor.haituncun.view.fab;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.welritor.haituncun.util.DisplayUtils;

public class NotifyScrollView extends ScrollView {

    public static interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt, float progress);
    }

    private boolean suppressFadingEdge = true;
    private OnScrollChangedListener listener;
    private int halfScreenHeight;

    public NotifyScrollView(Context context) {
        this(context, null);
    }

    public NotifyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The screen height sets the scale, not the view's own height, so progress reaches 1 once
        // the content has scrolled half a screen.
        halfScreenHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return (suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? 0f : super.getBottomFadingEdgeStrength();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return (suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? 0f : super.getTopFadingEdgeStrength();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int top = Math.abs(t);
        // Example: on a 1920 px tall screen halfScreenHeight is 960, so t = 480 gives 0.5 and any
        // t past 960 clamps to 1. The listener gets abs(t) as its t argument.
        float progress = (float) Math.min(top, halfScreenHeight) / halfScreenHeight;
        if (listener == null) return;
        listener.onScrollChanged(this, l, top, oldl, oldt, progress);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

}
