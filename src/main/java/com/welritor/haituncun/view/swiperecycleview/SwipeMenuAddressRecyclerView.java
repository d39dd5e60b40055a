/*
 * Adds no behaviour to SwipeMenuRecyclerView; its three constructors pass the context, attributes
 * and default style straight to the parent, so it can be named in layouts or created in code.
 */
package com.welritor.haituncun.view.swiperecycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address list's swipe-menu RecyclerView; it behaves as SwipeMenuRecyclerView.
 */
public class SwipeMenuAddressRecyclerView extends SwipeMenuRecyclerView {

    public SwipeMenuAddressRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuAddressRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuAddressRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
