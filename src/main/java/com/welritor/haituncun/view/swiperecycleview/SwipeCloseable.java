package com.welritor.haituncun.view.swiperecycleview;

/**
 * A row whose swipe menu can be closed; handed to OnSwipeMenuItemClickListener with the click.
 */
public interface SwipeCloseable {
    void smoothCloseMenu();
}
