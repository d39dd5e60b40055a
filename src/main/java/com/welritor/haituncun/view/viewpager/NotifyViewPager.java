/*
 * Pager that tells a listener of each mostly horizontal swipe and can stop the user from swiping
 * between pages. dispatchTouchEvent stores the touch-down point. On each move it asks the parent
 * not to intercept while the drag is more horizontal than vertical, so a vertically scrolling
 * parent keeps vertical drags. On release it passes the start and end x to the listener. The
 * paging switch gates only intercept and touch handling, so the listener still hears swipes with
 * paging off.
 */
package com.welritor.haituncun.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotifyViewPager extends ViewPager {
    /** Told of each mostly horizontal swipe, with the x where it started and where it ended. */
    public interface ScrollListener {
        void onScroll(float downX, float upX);
    }

    private float downX;
    private float downY;
    private ScrollListener listener;
    private boolean pagingEnabled = true;

    public NotifyViewPager(Context context) {
        this(context, null);
    }

    public NotifyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 2 is View.OVER_SCROLL_NEVER: no edge glow past the first or last page.
        setOverScrollMode(2);
    }

    /**
     * Ties count as vertical: from (0,0), a move to (30,10) is horizontal, one to (20,20) is not.
     */
    private boolean isHorizontalDrag(MotionEvent motionEvent) {
        return Math.abs(motionEvent.getX() - this.downX) > Math.abs(motionEvent.getY() - this.downY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_DOWN: later events are measured from this point.
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                break;
            // ACTION_UP: the listener is called only for a horizontal release.
            case 1:
                if (this.listener != null && isHorizontalDrag(motionEvent)) {
                    this.listener.onScroll(this.downX, motionEvent.getX());
                }
                // falls through: releasing the touch also lets the parent intercept again
            case 3:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            // ACTION_MOVE is judged anew each time, so a drag that turns vertical hands
            // interception back to the parent.
            case 2:
                if (isHorizontalDrag(motionEvent)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setListener(ScrollListener swipeListener) {
        this.listener = swipeListener;
    }

    /** With paging disabled the user can't swipe between pages; setCurrentItem still works. */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, both this and onTouchEvent return false, so the pager neither takes
        // touches from its children nor moves.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
