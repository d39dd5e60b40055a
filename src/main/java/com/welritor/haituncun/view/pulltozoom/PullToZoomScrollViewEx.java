/*
 * Lays out a vertical column inside a scroll view: a header frame holding the zoom view behind the
 * header view, then the content view. While the view is scrolled to its top, a downward drag in
 * onTouchEvent grows the header frame by half the finger's travel and scales the zoom view in
 * proportion through setZoom. On release, springBack animates the extra height back to zero.
 * headerHeight holds the frame's resting height, so all sizes are worked out as that base plus the
 * extra pull.
 */
package com.welritor.haituncun.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view with a header over a zoom view (a picture) and the scrolling content below. Pulling
 * down at the top stretches the header and zooms the picture; letting go springs it back.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    /**
     * The drag distance is divided by this, so a 100-pixel pull adds 50 pixels of header height.
     */
    private static final float FRICTION = 2.0f;

    private final LinearLayout root;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private int headerHeight;
    /**
     * -1 means no start position yet; it is reset on up or cancel, and a move that arrives without
     * a down takes its own Y as the start.
     */
    private float lastY = -1;
    /**
     * Stays true while a pull is enlarging the header, so moves back upward keep shrinking it
     * until the extra height reaches zero.
     */
    private boolean zooming;
    private ValueAnimator springAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Over-scroll glow is turned off, so only the header stretch shows at the top edge.
        setOverScrollMode(OVER_SCROLL_NEVER);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        // Index 0 puts the zoom view beneath the header view in the frame's drawing order, and it
        // fills the frame's size as the frame grows.
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        // Added after the header frame, so the content sits below it in the column.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getZoomView() {
        return zoomView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getPullRootView() {
        return contentView;
    }

    private void setZoom(int extra) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // The height is the base plus the extra; with headerHeight 300 and extra 60, the frame
        // becomes 360 tall and the scale is 1.2.
        params.height = headerHeight + extra;
        headerContainer.setLayoutParams(params);
        // This guard prevents dividing by zero before a base height has been captured.
        if (zoomView != null && headerHeight > 0) {
            float scale = 1f + (float) extra / headerHeight;
            // The pivot is at the top centre, so the picture grows downward and evenly to both
            // sides.
            zoomView.setPivotY(0);
            zoomView.setPivotX(zoomView.getWidth() / 2f);
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }

    private void springBack() {
        // This is the extra height still shown; nothing is animated when the header is at or below
        // its base.
        final int extra = headerContainer.getHeight() - headerHeight;
        if (extra <= 0) {
            return;
        }
        // The animator is kept so that a new pull can cancel it partway.
        ValueAnimator animator = springAnimator = ValueAnimator.ofInt(extra, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                // Pulls only start at the top of the scroll; once zooming, upward moves are
                // handled too, so the header follows the finger back down.
                if (getScrollY() == 0 && (dy > 0 || zooming)) {
                    if (!zooming) {
                        zooming = true;
                        // Cancelling keeps the earlier headerHeight, because the frame's current
                        // height still includes extra from the interrupted spring-back.
                        if (springAnimator != null && springAnimator.isRunning()) {
                            springAnimator.cancel();
                        } else {
                            headerHeight = headerContainer.getHeight();
                        }
                    }
                    // lastY is only set on down, so dy is the total pull and extra tracks it; it
                    // is clamped at zero.
                    int extra = (int) Math.max(0, dy / FRICTION);
                    setZoom(extra);
                    if (extra > 0) {
                        return true;
                    }
                    // Back at the base height, the pull ends and this move falls through to normal
                    // scrolling.
                    zooming = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    springBack();
                    // The release is consumed here instead of reaching the scroll view.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
