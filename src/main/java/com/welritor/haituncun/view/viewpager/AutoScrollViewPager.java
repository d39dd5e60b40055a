/*
 * Advances pages by posting scrollTask on a main-thread handler every INTERVAL milliseconds, and
 * the task reposts itself while autoScrolling is set. startAutoScroll and stopAutoScroll set the
 * flag and clear any pending post. Detaching from the window drops the post, and reattaching
 * restarts it if auto scroll is still on. dispatchTouchEvent tracks whether a finger is down, so a
 * tick skips its move while touching is set.
 */
package com.welritor.haituncun.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that moves to the next page every few seconds while auto scroll is on, wrapping
 * from the last page to the first. A touch holds it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrolling;
    private boolean touching;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With fewer than two pages, or with a finger down, this tick only reschedules.
            if (count > 1 && !touching) {
                int next = getCurrentItem() + 1;
                // On the last page (count 4, current 3), next is 4, so the pager jumps to page 0
                // without animation; every other move animates.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Removing first keeps repeated starts from stacking several tasks on the handler.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The touch state is tracked here, before any child handles the event, so touches on page
        // content also hold the pager.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }
}
