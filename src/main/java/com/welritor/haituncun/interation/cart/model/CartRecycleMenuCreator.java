/*
 * Builds the swipe menu for cart rows. Rows of view type 1 or 6 get a single red delete item on
 * the right, 90 dp wide; other types get no menu.
 */
package com.welritor.haituncun.interation.cart.model;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenu;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuCreator;
import com.welritor.haituncun.view.swiperecycleview.SwipeMenuItem;

public class CartRecycleMenuCreator implements SwipeMenuCreator {
	private Context mContext;

	public CartRecycleMenuCreator(Context context) {
		this.mContext = context;
	}

	@Override
	public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
			int viewType) {
		// 仅指定类型的条目才有删除菜单
		if (viewType == 1 || viewType == 6) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
			// Both colors come from the application's resources, not from the context given to the
			// constructor.
			deleteItem.setBackground(HtcApplication.getInstance().getResources().getColor(R.color.red));
			deleteItem.setWidth(DisplayUtils.dpToPx(90));
			deleteItem.setHeight(-1);
			deleteItem.setTitle("删除");
			deleteItem.setTitleColor(HtcApplication.getInstance().getResources().getColor(R.color.white));
			rightMenu.addMenuItem(deleteItem);
		}
	}

}
