/*
 * A horizontal strip of equal-width bottom tabs with a thin divider drawn along its top edge.
 * setup, or bindFragmentHelper, must run first: it stores the TabController, reads the divider
 * size and colour, and creates or empties the tab list. addTab then inflates one TabView per
 * TabInfo. selectTab goes through checkTab, which asks the controller whether the tab's fragment
 * can be shown and, only if it can, checks that tab and unchecks the others.
 */
package com.welritor.haituncun.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.TabInfo;
import com.welritor.haituncun.fragment.BaseFragment;
import com.welritor.haituncun.controller.TabController;
import com.welritor.haituncun.navigation.FragmentHelper;
import com.welritor.haituncun.view.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选项卡布局
 */
public class TabLayout extends LinearLayout {
    private int dividerColor;
    private int dividerHeight;
    private TabController controller;
    private Paint dividerPaint;

    /**
     * One listener instance is shared by every tab addTab creates.
     */
    private OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * 选项卡集合
     */
    private List<TabView> tabs;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and this turns it back on so the divider is painted.
        setWillNotDraw(false);
    }

    /**
     * 设置选中的Tab
     */
    private void checkTab(TabView newTab) {
        // Selecting the tab that is already checked does nothing and does not consult the
        // controller.
        if (!newTab.isChecked()) {
            TabInfo newTabInfo = newTab.getTabInfo();
            // 转换fragment
            if (!controller.canSwitchTo(newTabInfo.getFragment())) {
                // When the controller refuses, every tab keeps its current checked state.
                return;
            }
            // 设置选中的Tab
            for (TabView tabView : tabs) {
                // Example: with three tabs and the middle one chosen, tabs 0 and 2 get false,
                // which is a no-op if they were already unchecked, and tab 1 gets true.
                tabView.setChecked(tabView == newTab);
            }
        }

    }

    public BaseFragment getCurrentFragment() {
        return controller.getFragment();
    }

    private Paint getDividerPaint() {
        // Built once at first draw, so the colour read by a later setup call does not reach the
        // cached paint.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setAntiAlias(true);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStyle(Paint.Style.FILL);
        }
        return dividerPaint;
    }

    /**
     * 选中第index个Tab
     */
    public void selectTab(int index) {
        // The index must be in range, or List.get throws IndexOutOfBoundsException.
        TabView tabView = tabs.get(index);
        checkTab(tabView);
    }

    /**
     * Index of the checked tab, -1 when none is checked.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the helper up as the tab controller (see setup) and lets it select tabs back.
     */
    public void bindFragmentHelper(FragmentHelper helper) {
        // setup runs before the helper receives the layout, so the tab list already exists by the
        // time the helper can select tabs.
        setup(helper);
        helper.setTabLayout(this);
    }

    /**
     * 绘制顶部分割线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so a child covering the top edge paints over
        // this strip.
        canvas.drawRect(0, 0, getMeasuredWidth(), dividerHeight, getDividerPaint());
    }

    /**
     * 添加选项卡
     */
    public void addTab(TabInfo tabInfo) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout's own params are dropped and replaced below.
        TabView tab = (TabView) inflater.inflate(R.layout.tab_view, null);
        Resources resource = getResources();
        int tabHeight = (int) resource.getDimension(R.dimen.bottom_tab_land);
        // Zero width with weight 1 makes all tabs share the width equally; four tabs each take a
        // quarter.
        LayoutParams layoutParams = new LayoutParams(0, tabHeight);
        layoutParams.weight = 1;
        tab.setLayoutParams(layoutParams);
        tab.setOnClickListener(tabClickListener);
        // Called after inflation because setTabInfo looks up the tab's child views.
        tab.setTabInfo(tabInfo);
        addView(tab);
        // setup must have run first, since this list is created there.
        tabs.add(tab);
    }

    public void setup(TabController controller) {
        this.controller = controller;
        Resources resource = getResources();
        dividerHeight = (int) resource.getDimension(R.dimen.divider_height);
        dividerColor = resource.getColor(R.color.divider_gray);
        // Calling setup again empties the list and removes every tab view, so the tabs have to be
        // added again afterwards.
        if (this.tabs == null) {
            this.tabs = new ArrayList<TabView>();
        } else {
            this.tabs.clear();
            this.removeAllViews();
        }
    }

}
