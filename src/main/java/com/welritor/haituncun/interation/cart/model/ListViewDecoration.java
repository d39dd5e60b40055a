/*
 * Item decoration for a RecyclerView that reserves space under each item and paints a divider
 * drawable into that space. The drawable is loaded once, in the constructor, from the application
 * instance.
 */
package com.welritor.haituncun.interation.cart.model;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.view.swiperecycleview.DrawableLoader;

public class ListViewDecoration extends RecyclerView.ItemDecoration {
	private Drawable mDrawable;

	public ListViewDecoration() {
		mDrawable = DrawableLoader.loadDrawable(HtcApplication.getInstance(), R.drawable.divider_recycler);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item, the last one included, gets a bottom gap equal to the drawable's intrinsic
		// height.
		outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State
			state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		// The loop stops before the last attached child, so with five children dividers are drawn
		// under indices 0 to 3 only.
		for (int i = 0; i < childCount - 1; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDrawable.getIntrinsicHeight();

			mDrawable.setBounds(left, top, right, bottom);
			mDrawable.draw(c);
		}
	}
}
