package com.welritor.haituncun.view.swiperecycleview;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A swipeable row made by SwipeMenuAdapter: the content view fills the row, the left menu lies
 * just left of it and the right menu just right of it. Dragging sideways scrolls the row so a
 * menu comes into view; on release it snaps open (past half the menu's width) or closed. A tap on
 * the content of an open row closes it.
 */
class SwipeMenuLayout extends ViewGroup implements SwipeCloseable {
    private static final int ANIMATION_DURATION = 200;

    private final SwipeMenuRecyclerView recyclerView;
    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;
    private ObjectAnimator animator;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.contentView = contentView;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The row takes the content's place in the list, with the layout params it was inflated with.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        setLayoutParams(params != null ? params
                : new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftMenuView = createMenuView(leftMenu);
        rightMenuView = createMenuView(rightMenu);
    }

    private LinearLayout createMenuView(final SwipeMenu menu) {
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return null;
        }
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            View itemView = items.get(i).createView();
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                    int adapterPosition = recyclerView.getChildAdapterPosition(SwipeMenuLayout.this);
                    if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(SwipeMenuLayout.this, adapterPosition, menu.getDirection(), menuPosition);
                    }
                }
            });
            menuView.addView(itemView);
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (leftMenuView != null) {
            leftMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        if (rightMenuView != null) {
            rightMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        if (leftMenuView != null) {
            leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        }
        if (rightMenuView != null) {
            rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // On an open row a touch on the content is taken here, to close the row.
                float x = ev.getX() + getScrollX();
                return getScrollX() != 0 && x >= 0 && x < getWidth();
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && startDragIfSideways(ev)) {
            int min = leftMenuView == null ? 0 : -leftMenuView.getMeasuredWidth();
            int max = rightMenuView == null ? 0 : rightMenuView.getMeasuredWidth();
            int scrollX = downScrollX - (int) (ev.getX() - downX);
            scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                settle();
                return true;
            }
            if (downScrollX != 0) {
                smoothCloseMenu();
                return true;
            }
        }
        // On an open row the gesture only closes it; on a closed one the row keeps its own press
        // and click handling.
        if (downScrollX == 0) {
            super.onTouchEvent(ev);
        }
        // Kept so the moves of a gesture that may become a swipe keep coming here.
        return true;
    }

    private void onDown(MotionEvent ev) {
        if (animator != null) {
            animator.cancel();
        }
        downX = ev.getX();
        downY = ev.getY();
        downScrollX = getScrollX();
        dragging = false;
    }

    /**
     * A move wider than the touch slop and wider than it is tall starts a swipe: the list stops
     * taking the gesture and the row's press is cancelled.
     */
    private boolean startDragIfSideways(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return dragging;
    }

    private void settle() {
        int scrollX = getScrollX();
        if (scrollX > 0 && rightMenuView != null && scrollX > rightMenuView.getMeasuredWidth() / 2) {
            smoothScrollTo(rightMenuView.getMeasuredWidth());
        } else if (scrollX < 0 && leftMenuView != null && -scrollX > leftMenuView.getMeasuredWidth() / 2) {
            smoothScrollTo(-leftMenuView.getMeasuredWidth());
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    @Override
    public void smoothCloseMenu() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    void closeMenuNow() {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }
}
