/*
 * Forwards a swipe-menu click to a CartPositionListener with the adapter position only. The
 * closeable, the direction and the menu index are dropped, so every menu button does the same
 * thing.
 */
package com.welritor.haituncun.interation.cart.adapter;

import com.welritor.haituncun.interation.cart.view.CartPositionListener;
import com.welritor.haituncun.view.swiperecycleview.OnSwipeMenuItemClickListener;
import com.welritor.haituncun.view.swiperecycleview.SwipeCloseable;

public class CartSwipeMenuClickListener implements OnSwipeMenuItemClickListener {

    private CartPositionListener listener;

    public CartSwipeMenuClickListener(CartPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(SwipeCloseable closeable, int adapterPosition, int direction, int menuPosition) {
        listener.onPositionChanged(adapterPosition);
    }
}
