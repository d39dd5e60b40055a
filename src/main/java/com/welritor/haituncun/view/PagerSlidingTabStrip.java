/*
 * Builds a horizontally scrolling row of equal-width text tabs from a ViewPager's adapter and
 * keeps it in step through a page-change listener. Swipe callbacks feed the position and offset
 * that onDraw uses to slide the underline between tabs. A page selection recolours the tab texts
 * and scrolls the chosen tab toward the centre. setViewPager must come first, since
 * notifyDataSetChanged does nothing without a pager.
 */
package com.welritor.haituncun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.entity.BaseData;

/**
 * Row of tabs over a ViewPager, one per page, with an underline under the selected tab that
 * follows the swipe. A tab shows the adapter's page title, or the name of the adapter's tab
 * data (see notifyDataSetChanged). Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapters whose tabs come from data rather than page titles. */
    public interface TabDataProvider {
        BaseData getTabData(int position);
    }

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFE8383D;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    /**
     * currentPosition and currentOffset follow the live swipe and drive only the underline.
     * selectedPosition is the settled page and drives only the text colours.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch across the full width.
        // setWillNotDraw(false) is needed, or this ViewGroup skips onDraw, which paints the
        // underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter must already be attached, because the tabs are built from it right away
        // below.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on each frame of a swipe. position is the page on the left and
                // positionOffset the fraction toward the next one, so halfway from page 2 to 3
                // gives 2 and 0.5.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged(pager.getAdapter() instanceof TabDataProvider);
    }

    /**
     * Rebuilds the tabs from the pager's adapter: from its tab data when fromTabData is set and
     * the adapter is a TabDataProvider, else from its page titles.
     */
    public void notifyDataSetChanged(boolean fromTabData) {
        if (pager == null) {
            return;
        }
        // Each call discards and recreates all tab views, so styles and click listeners come only
        // from addTab and updateTabStyles.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title;
            if (fromTabData && adapter instanceof TabDataProvider) {
                BaseData data = ((TabDataProvider) adapter).getTabData(i);
                // A null data entry gives an empty tab rather than failing, which keeps tab
                // indices aligned with pages.
                title = data == null ? "" : data.getName();
            } else {
                title = adapter.getPageTitle(i);
            }
            addTab(i, title);
        }
        // Rebuilding resets the underline to the pager's current page with no offset, so it is not
        // left mid-swipe.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentOffset = 0;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // A width of 0 with weight 1 shares the container's width equally among all tabs.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // This centres the tab. Example: a 100px tab at left 400 in a 300px strip scrolls to
            // 400 - 100 = 300; tabs near the start are clamped at 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        // No tab exists at this index before tabs are built or when the adapter is empty, so
        // nothing is drawn.
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The underline edges move linearly toward the next tab's edges. Example: offset 0.25
        // between tabs spanning 0-100 and 100-250 gives left 25 and right 137.5.
        if (currentOffset > 0f && next != null) {
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
