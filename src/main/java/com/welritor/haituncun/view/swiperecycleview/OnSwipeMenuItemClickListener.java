package com.welritor.haituncun.view.swiperecycleview;

/**
 * Told when a swipe menu button is tapped: the row (closeable), its adapter position, the menu
 * side (SwipeMenuRecyclerView.LEFT_DIRECTION / RIGHT_DIRECTION) and the button's index in the menu.
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(SwipeCloseable closeable, int adapterPosition, int direction, int menuPosition);
}
