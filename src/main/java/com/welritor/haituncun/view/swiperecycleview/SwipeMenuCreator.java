package com.welritor.haituncun.view.swiperecycleview;

/**
 * Fills the left and right swipe menus of a row when SwipeMenuAdapter creates a row of the given
 * view type. A row whose two menus stay empty cannot be swiped.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
