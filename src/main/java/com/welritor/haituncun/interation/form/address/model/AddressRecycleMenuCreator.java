/*
 * Supplies the swipe menu for list rows: one delete item is added to the right-hand menu, and the
 * left menu is left untouched.
 */
package com.welritor.haituncun.interation.form.address.model;

import android.content.Context;
import android.view.ViewGroup;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenu;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuCreator;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuItem;

public class AddressRecycleMenuCreator implements SwipeMenuCreator {
    private Context mContext;

    public AddressRecycleMenuCreator(Context context) {
        mContext = context;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
        // Colours come from the application singleton's resources; mContext is used only to
        // construct the item.
        deleteItem.setBackground(HtcApplication.getInstance().getResources().getColor(R.color.red));
        // 90 dp is converted to pixels for the screen density, and MATCH_PARENT makes the item as
        // tall as its row.
        deleteItem.setWidth(DisplayUtils.dpToPx(90));
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        deleteItem.setTitle("删除");
        deleteItem.setTitleColor(HtcApplication.getInstance().getResources().getColor(R.color.white));
        rightMenu.addMenuItem(deleteItem);
    }
}
