package com.welritor.haituncun.view.swiperecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView whose rows (made by a SwipeMenuAdapter) can be swiped sideways to show the menus
 * the SwipeMenuCreator gives them; taps on menu buttons go to the OnSwipeMenuItemClickListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /** Direction of the left menu (shown by swiping right). */
    public static final int LEFT_DIRECTION = 1;
    /** Direction of the right menu (shown by swiping left). */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before the rows are created (before the adapter lays out its first rows).
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    /**
     * Closes the open swipe menu(s) with a short animation.
     */
    public void smoothCloseMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeCloseable) {
                ((SwipeCloseable) child).smoothCloseMenu();
            }
        }
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }
}
