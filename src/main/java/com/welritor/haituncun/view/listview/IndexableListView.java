/*
 * A ListView that, when fast scroll is enabled, owns an IndexScroller and routes drawing, size
 * changes, adapter changes and touches through it. Touches on the index strip are taken from child
 * rows and handled by the scroller. Other touches scroll the list as usual, and a fling also shows
 * the index briefly. Disabling fast scroll hides and drops the scroller, and every hook skips it
 * when it is null.
 */
package com.welritor.haituncun.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled;
    private IndexScroller scroller;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sections are refreshed before the adapter notifies, so the index labels match the new data
     * when the list redraws.
     */
    public void notifyAdapterChanged(BaseAdapter adapter) {
        if (scroller != null) {
            scroller.updateSections();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void draw(Canvas canvas) {
        // The index is drawn after the rows so it sits on top of them.
        super.draw(canvas);

        if (scroller != null) {
            scroller.draw(canvas);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the event keeps child rows from the gesture, so a press on the index strip
        // reaches onTouchEvent.
        if (scroller != null && scroller.contains(ev.getX(), ev.getY())) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (scroller != null) {
            scroller.updateBounds(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (scroller != null) {
            intercepted = scroller.onTouchEvent(ev);
        }

        if (!intercepted) {
            // The detector is made on the first unhandled touch and reacts only to flings. The
            // list still handles the event normally.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (scroller != null) {
                            scroller.show();
                        }

                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }
            gestureDetector.onTouchEvent(ev);

            return super.onTouchEvent(ev);
        }

        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        if (scroller != null) {
            scroller.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;

        if (fastScrollEnabled) {
            if (scroller == null) {
                // The scroller reads the current adapter in its constructor, and later setAdapter
                // calls pass the new adapter on to it.
                scroller = new IndexScroller(getContext(), this);
            }
        }
        else {
            if (scroller != null) {
                scroller.hide();
                scroller = null;
            }
        }
    }
}
