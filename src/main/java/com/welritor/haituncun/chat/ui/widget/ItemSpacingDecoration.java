package com.welritor.haituncun.chat.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around RecyclerView items. With a span count (set, or taken from a GridLayoutManager)
 * the horizontal space is shared out so all columns stay equally wide; includeEdge also puts
 * space on the outer edges. Without columns every item gets the plain offsets.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean includeEdge;
    private int spanCount;

    public ItemSpacingDecoration(int left, int top, int right, int bottom, boolean includeEdge) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = spanCount;
        if (columns <= 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (columns <= 0 || position < 0) {
            outRect.set(left, top, right, bottom);
            return;
        }
        int column = position % columns;
        int horizontal = left + right;
        if (includeEdge) {
            outRect.left = horizontal - column * horizontal / columns;
            outRect.right = (column + 1) * horizontal / columns;
            outRect.top = position < columns ? top + bottom : 0;
            outRect.bottom = top + bottom;
        } else {
            outRect.left = column * horizontal / columns;
            outRect.right = horizontal - (column + 1) * horizontal / columns;
            outRect.top = position >= columns ? top + bottom : 0;
            outRect.bottom = 0;
        }
    }
}
