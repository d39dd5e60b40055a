package com.welritor.haituncun.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Pager whose side pages (shown next to the current one through a negative page margin) are
 * drawn smaller; while swiping, the incoming page grows and the outgoing page shrinks. The
 * adapter registers each page view with setObjectForPosition.
 */
public class JazzyViewPager extends ViewPager {
    private static final float SIDE_SCALE = 0.85f;

    private final SparseArray<View> pages = new SparseArray<View>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                View left = pages.get(position);
                View right = pages.get(position + 1);
                if (left != null) {
                    left.setPivotX(left.getWidth());
                    left.setPivotY(left.getHeight() / 2f);
                    scale(left, 1f - (1f - SIDE_SCALE) * positionOffset);
                }
                if (right != null) {
                    right.setPivotX(0);
                    right.setPivotY(right.getHeight() / 2f);
                    scale(right, SIDE_SCALE + (1f - SIDE_SCALE) * positionOffset);
                }
            }
        });
    }

    private static void scale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /** Registers the view shown for the position (from instantiateItem). */
    public void setObjectForPosition(View view, int position) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.valueAt(i) == view) {
                pages.removeAt(i);
            }
        }
        pages.put(position, view);
    }

    public View findViewFromObject(int position) {
        return pages.get(position);
    }

    /** Shrinks a page lying right of the current one, towards its left edge. */
    public void shrinkNextPage(View view) {
        view.setPivotX(0);
        view.setPivotY(view.getHeight() / 2f);
        scale(view, SIDE_SCALE);
    }

    /** Shrinks a page lying left of the current one, towards its right edge. */
    public void shrinkPreviousPage(View view) {
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        scale(view, SIDE_SCALE);
    }
}
